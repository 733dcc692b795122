package com.meldetro.precepts.mottonote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.drafts.ActivityDraftBox;
import com.meldetro.precepts.motto.edit.ActivityEditMotto;
import com.meldetro.precepts.motto.edit.ActivityEditMottoStyle;
import com.meldetro.precepts.motto.detail.ActivityMottoDetail;
import com.meldetro.precepts.forum.ForumTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;
import stubs.server.User;

public class MottoTest extends MottoNoteTest {
    /** The home menu's motto entry opens the motto screen, whose recommended tab shows the server's pick. */
    @Test
    public void browseFromHomeMenu() {
        Activity a = homeEntry(R.id.btn_motto);
        assertTrue(ForumTest.shows(a, "知人者智，自知者明。"));   // seen, as a user reads it
    }

    /** Like and favourite from the detail screen; liking twice is refused by the server. */
    @Test
    public void likeAndFavourite() {
        User me = login(false);
        Activity a = MottoDetailTest.detail("知人者智，自知者明。");
        a.findViewById(R.id.btn_like).performClick();
        idle();
        a.findViewById(R.id.btn_collection).performClick();
        assertTrue(waitFor(() -> {
            synchronized (StubServer.state()) {
                JSONObject m = StubServer.state().row("mottos", 2);
                return m.getJSONArray("likes") != null && m.getJSONArray("likes").contains(me.id)
                        && m.getJSONArray("favorites") != null && m.getJSONArray("favorites").contains(me.id);
            }
        }));
    }

    /** The motto editor as the motto screen's write button opens it. */
    private static ActivityController<ActivityEditMotto> editor(Activity mottos) {
        assertTrue(seen(mottos.findViewById(R.id.btn_edit_motto)));
        mottos.findViewById(R.id.btn_edit_motto).performClick();
        return Robolectric.buildActivity(ActivityEditMotto.class, shadowOf(mottos).getNextStartedActivity()).setup();
    }

    /** Write, style and publish a motto (the editor keeps a draft, so it needs ObjectBox). */
    @Test
    public void writeAndPublish() {
        ForumTest.assumeDraftBox();
        User me = login(false);
        ActivityController<ActivityEditMotto> editor = editor(MottoDetailTest.mottos());
        Activity edit = editor.get();
        assertTrue(texts(edit.getWindow().getDecorView()).contains("选择图片"));   // no picture yet: nothing to change or remove
        assertFalse(texts(edit.getWindow().getDecorView()).contains("更换图片"));
        ((EditText) edit.findViewById(R.id.edit_content)).setText("千里之行，始于足下。");
        ((EditText) edit.findViewById(R.id.edit_from)).setText("道德经");
        edit.findViewById(R.id.tv_publish).performClick();
        Intent next = shadowOf(edit).getNextStartedActivity();
        editor.pause();   // the style screen covers the editor
        Activity style = start(ActivityEditMottoStyle.class, next);
        style.findViewById(R.id.tv_publish).performClick();
        assertTrue(waitFor(() -> {
            synchronized (StubServer.state()) {
                return StubServer.state().table("mottos").stream().anyMatch(m -> m.getIntValue("unid") == me.id
                        && "千里之行，始于足下。".equals(m.getString("content")) && "道德经".equals(m.getString("from")));
            }
        }));
    }

    /** Text left in the motto editor is kept as a draft and comes back from the draft box into a new editor. */
    @Test
    public void draftSaveAndResume() {
        ForumTest.assumeDraftBox();
        login(false);
        Activity mottos = MottoDetailTest.mottos();
        ActivityController<ActivityEditMotto> first = editor(mottos);
        ((EditText) first.get().findViewById(R.id.edit_content)).setText("草稿里的一句话");
        first.pause().stop().destroy();
        ActivityEditMotto edit = editor(mottos).get();
        edit.findViewById(R.id.tv_draft).performClick();
        Intent toBox = shadowOf(edit).getNextStartedActivityForResult().intent;
        ActivityDraftBox box = start(ActivityDraftBox.class, toBox);
        assertEquals(1, texts(box.getWindow().getDecorView()).stream().filter("使用"::equals).count());   // the one draft, no empty row
        find(box.getWindow().getDecorView(), R.id.tv_select).performClick();
        shadowOf(edit).receiveResult(toBox, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        assertEquals("草稿里的一句话", ((EditText) edit.findViewById(R.id.edit_content)).getText().toString());
    }
}
