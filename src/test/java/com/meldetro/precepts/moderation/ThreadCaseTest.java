package com.meldetro.precepts.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.forum.ForumTest;

import org.junit.Test;

import stubs.server.StubServer;
import stubs.server.User;

/** Thread menu actions of staff: a delete vote; the deleted thread's text, shown to an admin. */
public class ThreadCaseTest extends AppTest {
    /** Logs in, opens the thread's menu from its page and taps the item of that name. */
    private void menu(boolean admin, int tid, String item) {
        User me = ModLogin.as(admin, !admin);
        assertTrue(waitFor(() -> ModLogin.loggedIn(me)));
        ModMenu.threadMenu(tid);
        assertTrue(ModMenu.tapInDialog(item));
    }

    /** A volunteer's delete proposal opens a case with a voting handle; an admin's yes on the case page (from the hub's case list) adopts it and deletes the thread;
     * the admin opens the deleted thread from the case and reveals its text. */
    @Test
    public void deleteVoteThenAdminAdopts() {
        int tid = com.meldetro.precepts.forum.ForumTest.thread(ModLogin.user(101), 1, "加微信领资料", "扫码进群领取全套资料");
        menu(false, tid, "删除");
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> ForumTest.locked(s -> !s.table("violation_handles").isEmpty())));
        JSONObject h;
        synchronized (StubServer.state()) {
            h = StubServer.state().table("violation_handles").get(0);
        }
        assertEquals("voting", h.getString("status"));
        assertEquals("违反社区规范", h.getString("reason"));

        User admin = ModLogin.as(true, false);
        assertTrue(waitFor(() -> ModLogin.loggedIn(admin)));
        Activity c = ModMenu.casePage(fromMyTab("义工管理"), "理由：违反社区规范", false);
        assertTrue(waitFor(() -> findText(c.getWindow().getDecorView(), "赞成：0") != null));
        assertTrue(((android.widget.RadioButton) c.findViewById(R.id.btn_not_voted)).isChecked());   // the handle tab whose list shows (未投) is checked
        findText(c.getWindow().getDecorView(), "赞成：0").performClick();
        assertTrue(waitFor(() -> ForumTest.locked(s -> ModLogin.row("threads", tid).getIntValue("delete") == 1)));
        synchronized (StubServer.state()) { assertEquals("yes", h.getString("status")); }
        // the deleted thread's text (menu 22): the handle's row opens the deleted thread, which shows a notice; the admin's item shows its text
        assertTrue(waitFor(() -> ModMenu.tap(c.getWindow().getDecorView(), "通过:1")));   // the adopted handles
        ModMenu.inRow(c, "违规主题 id:" + h.getIntValue("id"), R.id.root).performClick();
        Activity page = ModMenu.next(c);
        assertTrue(com.meldetro.precepts.forum.ForumTest.shows(page, "该帖子已删除"));
        ModMenu.more(page);
        assertTrue(ModMenu.tapInDialog(page.getString(R.string.menu_show_del_theme_content)));
        assertTrue(com.meldetro.precepts.forum.ForumTest.shows(page, "扫码进群领取全套资料"));
    }
}
