/*
 * Checks admin tools against the StubServer state. asAdmin logs in as an admin and opens the admin
 * hub from the My tab. open() taps rows of that stored hub, so asAdmin must run first in each
 * test. The three tests cover muting a user from the user menu, the order and date of the
 * bug-report list after a new feedback, and user search by nickname. click() finds a view by its
 * exact text and taps it or its nearest ancestor with a click listener.
 */
package com.meldetro.precepts.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.activity.ActivityForumAdmin;
import com.meldetro.precepts.forum.ForumTest;

import org.junit.Test;

import stubs.server.StubServer;
import stubs.server.User;

/** Admin tools from the admin hub and the user menu. */
public class AdminToolsTest extends AppTest {
    /**
     * Set by asAdmin; it stays null until then.
     */
    private ActivityForumAdmin hub;

    private void asAdmin() {
        // The admin flag is set and the volunteer flag is not; the login is waited on before the
        // My tab is opened.
        User u = ModLogin.as(true, false);
        assertTrue(waitFor(() -> ModLogin.loggedIn(u)));
        hub = (ActivityForumAdmin) fromMyTab("社区管理员");
    }

    /** Taps the hub's row of that title and starts the screen it asks for. */
    private Activity open(String title) {
        return ModMenu.hubRow(hub, title);
    }

    /**
     * Depth-first search for the view with this exact text. A match returns the result of tapping
     * it or its nearest ancestor with a click listener, stopping at the root; if that tap returns
     * false, the search goes on through later siblings.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            View p = v;
            while (!p.hasOnClickListeners() && p.getParent() instanceof View) p = (View) p.getParent();
            return p.performClick();
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Mute a user from the user menu; the mute lands on the server and shows in "my admin operations". */
    @Test
    public void muteUserThenOperationLog() {
        asAdmin();
        User target;
        synchronized (StubServer.state()) {
            target = StubServer.state().newUser();
        }
        ModMenu.userMenu(target);
        // Tapping the mute entry in the user menu opens the mute dialog, which then becomes the
        // latest dialog.
        assertTrue(click(latestDialog().getWindow().getDecorView(), "禁言"));
        idle();
        Dialog d = latestDialog();
        ((EditText) d.findViewById(R.id.edit_mute_length)).setText("3");
        ((RadioGroup) d.findViewById(R.id.radio_group)).check(R.id.radio_day);
        ((EditText) d.findViewById(R.id.edit_reason)).setText("发布广告");
        d.findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> ForumTest.locked(s -> target.muteTime > 0)));
        synchronized (StubServer.state()) {
            // muteTime is in seconds; 3 days is 259200 s, and the lower bound allows 60 s for the
            // request.
            long left = target.muteTime - System.currentTimeMillis() / 1000;
            assertTrue(left > 72 * 3600 - 60 && left <= 72 * 3600);
            assertEquals("发布广告", target.muteReason);
        }
        Activity log = open("我的管理操作");
        // The log lists the reason with its label prefix, and the operation name must appear too.
        assertTrue(waitFor(() -> texts(log.getWindow().getDecorView()).contains("理由：发布广告")));
        assertTrue(texts(log.getWindow().getDecorView()).contains("禁言"));
    }

    /** The bug-report list shows the reports, newest first: the one just sent from 问题反馈 on top, with its date. */
    @Test
    @org.robolectric.annotation.Config(shadows = com.meldetro.precepts.records.CoreScreensTest.NumericHosts.class)   // the log's upload
    public void bugReportList() {
        asAdmin();
        Activity feedback = fromMyTab("问题反馈");
        ((EditText) feedback.findViewById(R.id.edit_bug)).setText("管理页卡顿");
        feedback.findViewById(R.id.btn_commit).performClick();
        assertTrue(waitFor(() -> "反馈成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        Activity a = open("Bug报告");
        // The two other reports are not created by this test and come from the server's existing
        // data; their indexOf order checks newest first.
        assertTrue(waitFor(() -> texts(a.getWindow().getDecorView()).contains("同步记录失败")));
        java.util.List<String> t = texts(a.getWindow().getDecorView());
        assertTrue(t.indexOf("管理页卡顿") < t.indexOf("同步记录失败") && t.indexOf("同步记录失败") < t.indexOf("打卡页面闪退"));
        // ModLogin.item returns the text view; the loop climbs to the BugReportItemView that owns
        // the date field.
        View row = ModLogin.item(a.getWindow().getDecorView(), "管理页卡顿");
        while (!(row instanceof com.meldetro.precepts.bugReport.BugReportItemView)) row = (View) row.getParent();
        TextView date = row.findViewById(R.id.tv_report_time);
        // The date must start with today's date in yyyy-MM-dd form.
        assertTrue(seen(date) && date.getText().toString().startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
    }

    /** User search by nickname lists the matching users only. */
    @Test
    public void userQueryByNickname() {
        asAdmin();
        synchronized (StubServer.state()) {
            // Both nicknames share the zq prefix, but only one contains the query, so the other
            // must not be listed.
            StubServer.state().newUser().nickname = "zq清心居士";
            StubServer.state().newUser().nickname = "zq明月";
        }
        Activity a = open("用户查询");
        ((EditText) a.findViewById(R.id.edit)).setText("清心");
        a.findViewById(R.id.tv_query).performClick();
        assertTrue(waitFor(() -> texts(a.getWindow().getDecorView()).contains("zq清心居士")));
        assertTrue(!texts(a.getWindow().getDecorView()).contains("zq明月"));
    }
}
