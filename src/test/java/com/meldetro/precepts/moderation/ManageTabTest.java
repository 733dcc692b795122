package com.meldetro.precepts.moderation;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;


import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.forum.ForumTest;

import org.junit.Test;

import stubs.server.StubServer;
import stubs.server.User;

import static com.meldetro.precepts.forum.ForumTest.shown;

/** The Community tab gets a management tab for staff; its all-threads page lists live threads, and deleted ones
 * on the admin's "deleted" filter; its all-comments page lists comments; the admin hub's all-threads list too. */
public class ManageTabTest extends AppTest {
    /** Taps the view under v of this id that a user sees; whether there was one. */
    private static boolean tapSeen(View v, int id) {
        if (v.getId() == id && seen(v)) return v.performClick() || true;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (tapSeen(((android.view.ViewGroup) v).getChildAt(i), id)) return true;
        return false;
    }

    /** Taps the tab of this title once a user sees it, and lets its pager slide to its page. */
    private static void tab(Activity a, String title) {
        assertTrue(title, waitFor(() -> ForumTest.seenText(a.getWindow().getDecorView(), title) != null));
        View v = ForumTest.seenText(a.getWindow().getDecorView(), title);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        AppTest.frames(a);
    }

    @Test
    public void managementLists() throws Exception {
        User me = ModLogin.as(true, false);
        assertTrue(waitFor(() -> ModLogin.loggedIn(me)));
        int live = ModLogin.thread("每日一省"), gone = ModLogin.thread("违规广告帖");
        synchronized (StubServer.state()) {
            ModLogin.row("threads", gone).put("delete", 1);
            JSONObject c = new JSONObject();
            c.put("id", StubServer.state().nextId("comments"));
            c.put("tid", live); c.put("unid", me.id); c.put("content", "说得好，共勉"); c.put("ctime", StubServer.now());
            StubServer.state().table("comments").add(c);
        }
        Activity a = tab(R.id.tabButton2);
        AppTest.frames(a);
        tab(a, "管理");
        tab(a, "全帖");
        assertTrue(ForumTest.shows(a, "每日一省"));
        assertTrue(!shown(a).contains("违规广告帖"));
        assertTrue(tapSeen(a.getWindow().getDecorView(), R.id.radio_delete));   // the list's "deleted" filter
        assertTrue(ForumTest.shows(a, "违规广告帖"));
        tab(a, "全评1");
        assertTrue(ForumTest.shows(a, "说得好，共勉"));

        Activity all = ModMenu.hubRow("全部话题");
        assertTrue(waitFor(() -> shown(all).contains("每日一省")));
        assertTrue(!shown(all).contains("违规广告帖"));
    }
}
