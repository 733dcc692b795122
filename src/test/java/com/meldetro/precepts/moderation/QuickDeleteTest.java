package com.meldetro.precepts.moderation;

import static org.junit.Assert.assertEquals;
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


/** A volunteer turns on quick delete from a user's menu, picks the reason on the author's page, and one tap on
 * the thread's quick-delete button files a delete handle with that reason. */
public class QuickDeleteTest extends AppTest {
    @Test
    public void quickDeleteFromAuthorPage() throws Exception {
        ForumTest.agreedPolicy();   // profiles open after the consent
        ModLogin.as(false, true);
        int tid = ModLogin.thread("加V看资料");
        User bad = ModLogin.user(ModLogin.row("threads", tid).getIntValue("unid"));
        Activity hub = fromMyTab("义工管理");
        assertTrue(seen(hub.findViewById(R.id.btn_violations)));
        hub.findViewById(R.id.btn_violations).performClick();
        Activity cases = ModMenu.next(hub);
        assertTrue(cases instanceof com.meldetro.precepts.fjwy.ActivityForumViolations);   // 违规案件 caches the reasons
        for (String tab : new String[] {"案件", "结束"}) assertTrue(tab, readableOnScreen(findText(cases.findViewById(R.id.magic_indicator), tab)));   // its tab titles read by day
        assertTrue(waitFor(() -> !com.meldetro.precepts.prefs.CommonPreferences.getInstance().getViolationReasonGroups().isEmpty()));
        Activity home = ModMenu.userMenu(bad);
        assertTrue(ModMenu.tapInDialog("快速删帖"));
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> home.findViewById(R.id.layout_quick_delete).getVisibility() == View.VISIBLE));
        home.findViewById(R.id.layout_quick_delete).performClick();
        idle();
        assertTrue(ModMenu.tapInDialog("广告"));   // the short label of 广告引流
        latestDialog().findViewById(R.id.btn_ok).performClick();
        idle();

        ForumTest.userTab(home, "话题");
        ModMenu.inRow(home, "加V看资料", R.id.btn_quick_delete).performClick();
        assertTrue(waitFor(() -> ForumTest.locked(s -> !s.table("violation_handles").isEmpty())));
        JSONObject h;
        synchronized (StubServer.state()) {
            h = StubServer.state().table("violation_handles").get(0);
        }
        assertEquals(tid, h.getIntValue("fid"));
        assertEquals("delete", h.getString("handle_type"));
        assertEquals("广告引流", h.getString("reason"));
    }
}
