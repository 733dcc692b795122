/*
 * Reading tests for notes. note() writes a row straight into the stub server's notes table under
 * its lock, and detail() opens that note's page through the home menu's notes list; NoteTest and
 * NotePictureTest reuse both. The tests cover the list, a retried second page, the reading menu's
 * text size and line spacing, and deletion.
 */
package com.meldetro.precepts.mottonote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.prefs.CommonPreferences;

import org.junit.Test;

import stubs.server.StubServer;
import stubs.server.User;

public class NoteReadTest extends MottoNoteTest {
    /** A note of me's kept on the server. */
    static int note(User me, String title, String text) {
        // The server writes its state on its own threads, so the row is built and added under the
        // state's lock.
        synchronized (StubServer.state()) {
            // The true argument makes fastjson keep insertion order for the keys.
            JSONObject n = new JSONObject(true);
            n.put("id", StubServer.state().nextId("notes"));
            n.put("unid", me.id);
            n.put("date", "2026-01-10");
            n.put("title", title);
            // The content array has the editor's form: date, title and text entries. title and
            // text are spliced into a JSON string, so they must contain no double quote or
            // backslash.
            n.put("content", JSON.parseArray("[\"[date]20260110\",\"[title]" + title + "\",\"[txt]" + text + "\"]"));
            n.put("sub_content", text);
            StubServer.state().table("notes").add(n);
            // The new id is returned so a caller can look the row up later, as delete() does.
            return n.getIntValue("id");
        }
    }

    /** The page of my note of that title, as a tap on its row in my notes list (the home menu's 日记) opens it. */
    static Activity detail(String title) {
        Activity list = homeEntry(R.id.btn_note);
        // settle keeps the clock moving until the notes list has loaded and laid out a row with
        // this title.
        assertTrue(settle(() -> findText(list.getWindow().getDecorView(), title) != null));
        return next(list, x -> {
            View row = findText(x.getWindow().getDecorView(), title);
            while (row.getId() != R.id.root) row = (View) row.getParent();
            assertTrue(seen(row));
            row.performClick();
        });
    }

    /** My notes list shows my note; the header opens the cover setting. */
    @Test
    public void myNotes() {
        User me = login(false);
        note(me, "晚记", "散步一小时");
        Activity a = homeEntry(R.id.btn_note);
        assertTrue(ForumTest.shows(a, "晚记"));   // seen, as a user reads it
        a.findViewById(R.id.img_decorate).performClick();
        idle();
        assertNotNull(latestDialog().findViewById(R.id.tv_setting));
    }

    /** A failed load of my notes list's second page, retried by a tap on the footer, shows that page's notes. */
    @Test
    public void myNotesRetryMore() throws Exception {
        User me = login(false);
        // Twenty-five notes, so the list needs a second page.
        for (int i = 1; i <= 25; i++) note(me, "第" + i + "篇", "内容");
        // Reflection reads the private ROUTES map to keep the existing handler, which the wrapper
        // below calls.
        java.lang.reflect.Field f = StubServer.class.getDeclaredField("ROUTES");
        f.setAccessible(true);
        @SuppressWarnings("unchecked") java.util.Map<String, StubServer.Handler> routes = (java.util.Map<String, StubServer.Handler>) f.get(null);
        StubServer.Handler list = routes.get("/note/note/listsMyOrderDate");
        boolean[] failed = {false};
        // Only the first request for page 2 fails; all later requests, and every request for other
        // pages, go to the kept handler.
        StubServer.route("/note/note/listsMyOrderDate", r -> {
            if (r.i("page", 1) == 2 && !failed[0]) {
                failed[0] = true;
                throw new stubs.server.Fail(StubServer.FAIL, "busy", false);
            }
            return list.handle(r);
        });
        try {
            Activity a = homeEntry(R.id.btn_note);
            java.util.List<android.widget.ExpandableListView> lists = new java.util.ArrayList<>();
            // Waits until the first page has loaded before looking for the list view.
            assertTrue(settle(() -> findText(a.getWindow().getDecorView(), "第25篇") != null));
            all(a.getWindow().getDecorView(), android.widget.ExpandableListView.class, lists);
            android.widget.ExpandableListView lv = lists.get(0);
            java.util.List<com.meldetro.precepts.ui.widget.PullFooter> footers = new java.util.ArrayList<>();
            assertTrue(settle(() -> {
                // Each poll scrolls to the last item, which is what makes the list ask for more.
                lv.setSelection(lv.getCount() - 1);
                footers.clear();
                all(lv, com.meldetro.precepts.ui.widget.PullFooter.class, footers);
                // The footer must reach state 3 after the injected failure before it is tapped.
                return failed[0] && !footers.isEmpty() && footers.get(0).getState() == 3;
            }));
            footers.get(0).performClick();
            // "第1篇" can only come from the second page, so its appearance shows the retry loaded
            // that page.
            assertTrue(settle(() -> { lv.setSelection(lv.getCount() - 1); return findText(lv, "第1篇") != null; }));
        } finally {
            // Restores the kept handler even if an assertion fails, so later tests get normal
            // paging.
            StubServer.route("/note/note/listsMyOrderDate", list);
        }
    }

    /** The note reads in full; a larger text size and the line spacing picked in its menu are kept, both show on
     * the note's text, and the menu shows the spacing picked when opened again. */
    @Test
    public void readWithTextSizeAndSpacing() {
        User me = login(false);
        note(me, "早记", "跑步五公里");
        Activity a = detail("早记");
        assertTrue(settle(() -> findText(a.getWindow().getDecorView(), "跑步五公里") != null));
        // The size is read before the tap, because the expected value is size + 1 capped at 30.
        float size = CommonPreferences.getInstance().getThemeReadSettingInfo().textSize;
        a.findViewById(R.id.btn_menu).performClick();
        idle();
        Dialog first = latestDialog();
        first.findViewById(R.id.tv_text_size_inc).performClick();
        idle();
        assertEquals(Math.min(size + 1, 30f), CommonPreferences.getInstance().getThemeReadSettingInfo().textSize, 0.01);
        // getTextSize is in pixels, so the expected sp size is converted with the display metrics;
        // for example, 17 sp at density 1.0 is 17 px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, Math.min(size + 1, 30f), a.getResources().getDisplayMetrics());
        assertTrue(settle(() -> Math.abs(findText(a.getWindow().getDecorView(), "跑步五公里").getTextSize() - px) < 0.01));
        RadioButton large = first.findViewById(R.id.rb_space_large);
        assertTrue(large.isShown() && large.getWidth() > 0);
        assertEquals("宽松", large.getText().toString());
        large.performClick();
        idle();
        // Picking the large spacing stores 1.6 as the line-spacing multiplier.
        assertEquals(1.6f, CommonPreferences.getInstance().getThemeReadSettingInfo().lineSpace, 0.001);
        assertTrue(settle(() -> Math.abs(findText(a.getWindow().getDecorView(), "跑步五公里").getLineSpacingMultiplier() - 1.6f) < 0.001));
        first.dismiss();
        // Waits until the first menu is gone, so latestDialog below returns the newly opened menu.
        assertTrue(settle(() -> !first.isShowing()));
        a.findViewById(R.id.btn_menu).performClick();
        idle();
        assertTrue(((RadioButton) latestDialog().findViewById(R.id.rb_space_large)).isChecked());
    }

    /** Deleting from the note's menu removes it on the server and closes the note. */
    @Test
    public void delete() {
        User me = login(false);
        int id = note(me, "旧记", "作废");
        Activity a = detail("旧记");
        assertTrue(waitFor(() -> findText(a.getWindow().getDecorView(), "作废") != null));
        a.findViewById(R.id.btn_menu).performClick();
        idle();
        latestDialog().findViewById(R.id.btn_delete).performClick();
        idle();
        // The delete confirmation's message and both buttons must be drawn apart and readable.
        assertTrue(apartAndReadable(latestDialog(), R.id.tv_msg, R.id.btn_cancel, R.id.btn_ok));
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(a::isFinishing));
        synchronized (StubServer.state()) {
            // row returns null once the note has been removed from the table.
            assertEquals(null, StubServer.state().row("notes", id));
        }
    }
}
