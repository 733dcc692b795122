package com.meldetro.precepts.mottonote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.note.NoteDraftUtil;
import com.meldetro.precepts.note.NoteEditContentList;

import org.junit.Test;

import java.util.Arrays;

import stubs.server.StubServer;
import stubs.server.User;

public class NoteTest extends MottoNoteTest {
    /** The note editor as the home menu's 日记 entry and its list's create button open it, filled with content. */
    static NoteEditContentList editor(String... content) {
        Activity notes = homeEntry(R.id.btn_note);
        Activity a = next(notes, x -> x.findViewById(R.id.fab_create).performClick());
        NoteEditContentList list = a.findViewById(R.id.edit_content);
        list.setContent(Arrays.asList(content));
        return list;
    }

    /** A note written in the editor is stored on the server as the user's own. */
    @Test
    public void writeNote() {
        User me = login(false);
        NoteEditContentList list = editor("[date]20260110", "[title]晨记", "[txt]今天读完了第一章");
        ((Activity) list.getContext()).findViewById(R.id.tv_publish).performClick();
        assertTrue(waitFor(() -> {
            synchronized (StubServer.state()) {
                return StubServer.state().table("notes").stream().anyMatch(n -> n.getIntValue("unid") == me.id
                        && "晨记".equals(n.getString("title")) && n.getJSONArray("content").contains("[txt]今天读完了第一章"));
            }
        }));
    }

    /** The draft kept on leaving a new note outlives saving an edit of another note. */
    @Test
    public void editKeepsNewNoteDraft() {
        User me = login(false);
        NoteReadTest.note(me, "旧记", "初稿");
        NoteEditContentList list = editor("[date]20260110", "[txt]未写完");
        ((Activity) list.getContext()).findViewById(R.id.btn_back).performClick();
        idle();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        Activity note = NoteReadTest.detail("旧记");
        Activity edit = next(note, x -> {
            x.findViewById(R.id.btn_menu).performClick();
            idle();
            latestDialog().findViewById(R.id.btn_edit).performClick();
        });
        edit.findViewById(R.id.tv_publish).performClick();
        assertTrue(settle(edit::isFinishing));
        java.util.List<String> draft = NoteDraftUtil.getDraft(null);
        assertTrue(String.valueOf(draft), draft != null && draft.contains("[txt]未写完"));
    }

    /** The editor's image rule: a non-VIP with three images already is offered VIP instead of the picker. */
    @Test
    public void nonVipImageCap() {
        login(false);
        NoteEditContentList list = editor("[date]20260110", "[txt]a", "[img]http://x.example/1.jpg", "[txt]",
                "[img]http://x.example/2.jpg", "[txt]", "[img]http://x.example/3.jpg", "[txt]");
        ((Activity) list.getContext()).findViewById(R.id.btn_add_pic).performClick();
        idle();
        assertEquals("非会员最多插入3张图片，是否开通会员？", texts(latestDialog().getWindow().getDecorView()).get(1));
    }
}
