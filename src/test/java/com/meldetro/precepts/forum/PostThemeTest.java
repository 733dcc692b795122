/*
 * Tests of the thread editor as it opens from the publish button of the "戒色交流" circle page. Each
 * test calls assumeDraftBox, logs in, and waits until CircleManager holds circle 1's info before
 * it opens the editor. bodyBoxes finds the text boxes below the title, and editor returns a live
 * controller, so that a test can close one editor and open another on the same circle. The tests
 * check the stored thread row, the link dialog's title hint, and a draft taken back from the draft
 * box.
 */
package com.meldetro.precepts.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.drafts.ActivityDraftBox;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.ui.activity.ActivityCircleThemeList;
import com.meldetro.precepts.ui.activity.ActivityPostTheme;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.server.User;

/** Publish a thread into a circle from the circle page's publish button. */
public class PostThemeTest extends ForumTest {
    @Test
    public void publishThread() {
        assumeDraftBox();
        User me = login("13900000501", "man");
        ActivityCircleThemeList circle = circlePage("戒色交流");
        // Circle 1 is the gid that the published row must carry, checked below.
        assertTrue(waitFor(() -> CircleManager.getInstance().getCircleInfo(1) != null));
        circle.findViewById(R.id.btn_publish).performClick();
        ActivityPostTheme a = next(circle);
        ((EditText) a.findViewById(R.id.edit_title)).setText("今天的心得");
        bodyBoxes(a).get(0).setText("坚持每天早起读书");
        a.findViewById(R.id.tv_publish_finish).performClick();   // right after opening: no draft was stored yet
        assertTrue(waitFor(() -> row("threads", "title", "今天的心得") != null));
        View notice = latestDialog().getWindow().getDecorView();
        // The test waits for either outcome and then requires success, so a failure notice fails
        // on the assertion instead of by timeout.
        assertTrue(waitFor(() -> texts(notice).contains("成功") || texts(notice).contains("失败")));
        assertTrue(texts(notice).contains("成功"));
        JSONObject t = row("threads", "title", "今天的心得");
        // The row must carry circle 1 and the logged-in user's id, and its content must hold the
        // typed body.
        assertEquals(1, t.getIntValue("gid"));
        assertEquals(me.id, t.getIntValue("unid"));
        assertTrue(t.getString("content").contains("坚持每天早起读书"));
    }

    /** A link cut back to text without a dot leaves no title hint of the link behind. */
    @Test
    public void linkHintClearsWhenLinkIsCut() {
        assumeDraftBox();
        login("13900000503", "man");
        ActivityCircleThemeList circle = circlePage("戒色交流");
        assertTrue(waitFor(() -> CircleManager.getInstance().getCircleInfo(1) != null));
        circle.findViewById(R.id.btn_publish).performClick();
        ActivityPostTheme a = next(circle);
        bodyBoxes(a).get(0).requestFocus();
        a.findViewById(R.id.btn_link).performClick();
        android.app.Dialog d = latestDialog();
        EditText links = d.findViewById(R.id.edit_links);
        android.widget.TextView hint = d.findViewById(R.id.tv_search_title);
        links.setText("abc.com");
        // Advances the looper by one second so that the title lookup for "abc.com" can finish and
        // set the hint.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(waitFor(() -> hint.getText().toString().equals("未查到标题，请手动输入")));   // no page of that name here
        links.setText("abc");
        idle();
        // Checked right after idle() and with no wait, so the hint has to be empty at once.
        assertEquals("", hint.getText().toString());
    }

    /** The post's text boxes below its title, in order. */
    private static List<EditText> bodyBoxes(ActivityPostTheme a) {
        LinearLayout body = a.findViewById(R.id.layout_post_theme);
        List<EditText> boxes = new ArrayList<>();
        // The scan starts just past the split line, which leaves out the title and anything above
        // it, and it skips children that aren't EditTexts; a view that isn't a direct child gives
        // indexOfChild -1, and the scan would then start at 0.
        for (int i = body.indexOfChild(a.findViewById(R.id.split_line_below_title)) + 1; i < body.getChildCount(); i++)
            if (body.getChildAt(i) instanceof EditText) boxes.add((EditText) body.getChildAt(i));
        return boxes;
    }

    /** The editor as a tap on the circle page's publish button opens it. */
    private static ActivityController<ActivityPostTheme> editor(ActivityCircleThemeList circle) {
        // A hidden button fails here instead of a click that starts nothing.
        assertTrue(seen(circle.findViewById(R.id.btn_publish)));
        circle.findViewById(R.id.btn_publish).performClick();
        // Robolectric records the started intent without running it, so that intent builds the
        // editor, and setup() takes it through creation to resumed.
        return Robolectric.buildActivity(ActivityPostTheme.class, shadowOf(circle).getNextStartedActivity()).setup();
    }

    /** A draft used from the draft box takes the place of the text typed, below the title. */
    @Test
    public void draftReplacesTypedText() {
        assumeDraftBox();
        login("13900000502", "man");
        ActivityCircleThemeList circle = circlePage("戒色交流");
        assertTrue(waitFor(() -> CircleManager.getInstance().getCircleInfo(1) != null));
        ActivityController<ActivityPostTheme> first = editor(circle);
        bodyBoxes(first.get()).get(0).setText("草稿里的正文");
        first.pause().stop().destroy();   // leaving the editor keeps its draft
        // A second editor on the same circle; the first one's draft is now in the draft box.
        ActivityController<ActivityPostTheme> editor = editor(circle);
        ActivityPostTheme a = editor.get();
        bodyBoxes(a).get(0).setText("刚打的字");
        a.findViewById(R.id.tv_draft).performClick();
        // tv_draft starts the draft box for a result, and the box is started from that recorded
        // intent.
        Intent toBox = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity box = start(ActivityDraftBox.class, toBox);
        findText(box.getWindow().getDecorView(), "使用").performClick();
        // Hands the box's result code and intent back to the editor, as a return from the box
        // would.
        shadowOf(a).receiveResult(toBox, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        idle();
        assertTrue(seen(a.findViewById(R.id.edit_title)));
        List<EditText> boxes = bodyBoxes(a);
        // Exactly one box below the title: the draft took the place of the typed text and was not
        // added beside it.
        assertEquals(1, boxes.size());
        assertEquals("草稿里的正文", boxes.get(0).getText().toString());
        assertTrue(seen(boxes.get(0)));
        editor.pause().stop().destroy();
    }
}
