package com.meldetro.precepts.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.recorddata.RecordDataSyncManager;
import com.meldetro.precepts.forum.ForumTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import stubs.server.User;

/** Staff jobs through the app's own joins: the My tab's admin or volunteer hub and its tools, the thread and user pages' more menu. */
public class StaffJobsTest extends AppTest {
    /** Logs in with the roles. */
    private User login(boolean admin, boolean volunteer) throws Exception {
        User me = ModLogin.as(admin, volunteer);
        assertTrue(waitFor(() -> ModLogin.loggedIn(me)));
        assertTrue(waitFor(() -> !RecordDataSyncManager.getInstance().isSyncing()));
        return me;
    }

    private static void tap(View root, String text) {
        View v = findText(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static Activity next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        try {
            Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    /** The admin hub's auto-mute list shows the new accounts the server muted, not those an admin muted. */
    @Test
    public void autoMuteList() throws Exception {
        synchronized (StubServer.state()) {
            User spam = StubServer.state().newUser();
            spam.isNew = true;
            spam.muteTime = System.currentTimeMillis() / 1000 + 86400;
            spam.muteReason = "新用户频繁发链接";
        }
        login(true, false);
        Activity list = ModMenu.hubRow("自动禁言列表");
        assertTrue(waitFor(() -> shows(list, "禁言理由：新用户频繁发链接")));
        View row = findText(list.getWindow().getDecorView(), "禁言理由：新用户频繁发链接");
        assertTrue(row.isShown() && row.getHeight() > 0);
    }

    /** The thread page's more menu sets the thread on the home page (logged); the user page's more menu closes the account. */
    @Test
    public void setHomeAndCloseAccount() throws Exception {
        int tid = ModLogin.thread("每日一省");
        User me = login(true, false);
        ModMenu.threadMenu(tid);
        menu("主页展示");
        assertTrue(waitFor(() -> ForumTest.locked(s -> ModLogin.row("threads", tid).getIntValue("home") == 1)));
        assertTrue(waitFor(() -> "首页展示成功".equals(ShadowToast.getTextOfLatestToast())));
        synchronized (StubServer.state()) {
            JSONObject log = StubServer.state().table("oper_logs").stream().filter(l -> l.getIntValue("fid") == tid).findFirst().get();
            assertEquals(me.id, log.getIntValue("admin_unid"));
            assertEquals("home", log.getJSONObject("params").getString("oper_type"));
        }

        User bad;
        synchronized (StubServer.state()) {
            bad = StubServer.state().newUser();
        }
        ModMenu.userMenu(bad);
        menu("注销账号");
        assertTrue(waitFor(() -> ForumTest.locked(s -> bad.isClosed())));
        assertTrue(waitFor(() -> "账号已注销".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Taps the item of the open more menu and confirms. */
    private static void menu(String item) {
        tap(latestDialog().getWindow().getDecorView(), item);
        latestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
    }

    /** A member's report of a thread, as the report form files it. */
    private static JSONObject report(int tid, String reason) {
        synchronized (StubServer.state()) {
            JSONObject rep = new JSONObject(true);
            rep.put("id", StubServer.state().nextId("reports"));
            rep.put("unid", StubServer.state().newUser().id);
            rep.put("fid", String.valueOf(tid));
            rep.put("fid_type", "thread");
            rep.put("reason", reason);
            rep.put("images", new java.util.ArrayList<>());
            rep.put("ctime", StubServer.now());
            rep.put("time", System.currentTimeMillis() / 1000);
            rep.put("to_unid", ModLogin.row("threads", tid).getIntValue("unid"));
            StubServer.state().table("reports").add(rep);
            return rep;
        }
    }

    private static boolean dealt(int tid) {
        synchronized (StubServer.state()) {
            return StubServer.state().table("reports").stream().filter(x -> String.valueOf(tid).equals(x.getString("fid"))).allMatch(x -> x.getIntValue("deal") == 1);
        }
    }

    /** The admin's report list shows a thread's reports as one row with the latest reason; dealing it marks them all and drops the row. */
    @Test
    public void reportListDealt() throws Exception {
        int tid = ModLogin.thread("加我微信领资料");
        report(tid, "广告引流");
        report(tid, "骚扰信息");
        login(true, false);
        Activity list = ModMenu.hubRow("举报列表");
        assertTrue(waitFor(() -> shows(list, "举报理由：骚扰信息") && shows(list, "更多 2")));
        View back = list.findViewById(R.id.btn_back);   // in the bar at the top: button-sized, above the list
        int[] b = new int[2], rows = new int[2];
        back.getLocationOnScreen(b);
        list.findViewById(R.id.list_view).getLocationOnScreen(rows);
        assertTrue(ModMenu.backButtonSized(list) && b[1] + back.getHeight() <= rows[1]);
        View row = findText(list.getWindow().getDecorView(), "举报理由：骚扰信息");
        while (!(row instanceof com.meldetro.precepts.ui.widget.ReportItemVIew)) row = (View) row.getParent();
        row.findViewById(R.id.tv_deal).performClick();
        assertTrue(waitFor(() -> dealt(tid)));
        assertTrue(waitFor(() -> !shows(list, "举报理由：骚扰信息")));
    }

    /** The volunteer hub counts the new reports; its reported users show one row a user with the latest reason; a user's
     * reports (their thread's) open; "no violation" with a note deals them. */
    @Test
    public void userReportsDealtWithNote() throws Exception {
        int tid = ModLogin.thread("出售二手教材");
        report(tid, "人身攻击").put("time", System.currentTimeMillis() / 1000 - 100);
        JSONObject latest = report(tid, "广告引流");
        login(false, true);
        Activity hub = fromMyTab("义工管理");
        android.widget.TextView num = hub.findViewById(R.id.tv_report_new_num);
        assertTrue(waitFor(() -> "2".equals(num.getText().toString())));
        hub.findViewById(R.id.btn_reports).performClick();
        Activity users = next(hub);
        assertTrue(waitFor(() -> shows(users, "广告引流")));
        assertTrue(!shows(users, "人身攻击"));
        tap(users.getWindow().getDecorView(), "广告引流");
        Activity reports = next(users);
        assertTrue(waitFor(() -> shows(reports, "出售二手教材\n出售二手教材") && shows(reports, "匿名举报者1：广告引流")));
        View no = findText(reports.getWindow().getDecorView(), "匿名举报者1：广告引流");
        while (!(no instanceof com.meldetro.precepts.fjwy.view.UserReportItemVIew)) no = (View) no.getParent();
        View yes = no.findViewById(R.id.tv_violation);
        no = no.findViewById(R.id.tv_no_violation);
        // two buttons told apart at a glance: seen, readable, side by side with room between, in colours apart
        android.graphics.Rect n = new android.graphics.Rect(), y = new android.graphics.Rect();
        assertTrue(seen(no) && seen(yes) && no.getGlobalVisibleRect(n) && yes.getGlobalVisibleRect(y) && n.right < y.left);
        assertTrue(readable((android.widget.TextView) no) && readable((android.widget.TextView) yes));
        assertTrue(apart(((android.graphics.drawable.ColorDrawable) no.getBackground()).getColor(), ((android.graphics.drawable.ColorDrawable) yes.getBackground()).getColor()));
        no.performClick();
        idle();
        ((android.widget.EditText) latestDialog().findViewById(R.id.edit_msg)).setText("已私信提醒");
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> dealt(tid)));
        assertTrue(waitFor(() -> "该账号被举报信息处理完成".equals(ShadowToast.getTextOfLatestToast())));
        synchronized (StubServer.state()) {
            assertEquals("已私信提醒", latest.getJSONArray("deal_comments").getJSONObject(0).getString("content"));
        }
    }

    /** In the volunteer hub's reported users, a muted user's row shows that it is muted, and why. */
    @Test
    public void reportedUserShowsMute() throws Exception {
        int tid = ModLogin.thread("关注领红包");
        report(tid, "诱导关注");
        synchronized (StubServer.state()) {
            User author = StubServer.state().user(ModLogin.row("threads", tid).getIntValue("unid"));
            author.muteTime = System.currentTimeMillis() / 1000 + 86400;
            author.muteReason = "多次发广告";
        }
        login(false, true);
        Activity hub = fromMyTab("义工管理");
        hub.findViewById(R.id.btn_reports).performClick();
        Activity users = next(hub);
        assertTrue(waitFor(() -> shows(users, "诱导关注")));
        View mute = findText(users.getWindow().getDecorView(), "禁言中：多次发广告");
        assertTrue(mute != null && seen(mute));
    }

    /** The volunteer hub counts the new cases; its case list shows the open ones, newest first; on a case opened
     * from there a volunteer adds a mute punish; the case shows it for voting. */
    @Test
    public void addPunish() throws Exception {
        synchronized (StubServer.state()) {
            User offender = StubServer.state().newUser(), by = StubServer.state().newUser();
            for (String reason : new String[]{"广告引流", "辱骂攻击"}) {
                JSONObject v = new JSONObject(true);
                v.put("id", StubServer.state().nextId("violations"));
                v.put("unid", offender.id);
                v.put("finish", 0);
                v.put("reason", reason);
                v.put("ctime", StubServer.now());
                v.put("expire_ts", System.currentTimeMillis() / 1000 + 86400);
                StubServer.state().table("violations").add(v);
                ReviewListsTest.add("violation_handles", h -> {   // the handle the case rests on: its reason comes picked in the punish dialog
                    h.put("vid", v.getIntValue("id")); h.put("fid_type", "user"); h.put("handle_type", "delete"); h.put("reason", reason); h.put("by_unid", by.id);
                    h.put("status", "yes"); h.put("votes", new JSONObject()); h.put("ctime", StubServer.now());
                });
            }
        }
        User me = login(false, true);
        Activity hub = fromMyTab("义工管理");
        android.widget.TextView num = hub.findViewById(R.id.tv_violation_new_num);
        assertTrue(waitFor(() -> "2".equals(num.getText().toString())));
        hub.findViewById(R.id.btn_violations).performClick();
        Activity cases = next(hub);
        assertTrue(waitFor(() -> shows(cases, "理由：辱骂攻击") && shows(cases, "理由：广告引流")));
        java.util.List<String> t = texts(cases.getWindow().getDecorView());
        assertTrue(t.indexOf("理由：辱骂攻击") < t.indexOf("理由：广告引流"));
        tap(cases.getWindow().getDecorView(), "理由：辱骂攻击");
        Activity page = next(cases);
        assertTrue(waitFor(() -> page.findViewById(R.id.tv_add_punish) != null && page.findViewById(R.id.tv_add_punish).isShown()));
        page.findViewById(R.id.tv_add_punish).performClick();
        idle();
        android.app.Dialog d = latestDialog();
        for (int id : new int[]{R.id.radio_mute, R.id.rb_hour}) if (d.findViewById(id) != null) d.findViewById(id).performClick();
        ((android.widget.EditText) d.findViewById(R.id.et_time)).setText("2");
        d.findViewById(R.id.btn_ok).performClick();   // 下一步: the summary page, each of its texts whole on one line
        idle();
        for (int id : new int[]{R.id.tv_punish, R.id.tv_reason, R.id.btn_cancel, R.id.btn_ok}) assertTrue(seenOnOneLine(d.findViewById(id)));
        d.findViewById(R.id.btn_ok).performClick();
        idle();
        assertTrue(waitFor(() -> shows(page, "建议处罚：禁言2小时")));
        JSONObject p = ModLogin.row("violation_punishes", 1);
        synchronized (StubServer.state()) {
            assertEquals("mute", p.getString("type"));
            assertEquals("辱骂攻击", p.getString("reason"));
            assertEquals(7200, p.getIntValue("value"));
        }
        // the vote goes to the punish (id_type=punish), which stays open on one volunteer's yes
        findText(page.getWindow().getDecorView(), "赞成：0").performClick();
        assertTrue(waitFor(() -> ForumTest.locked(s -> "yes".equals(p.getJSONObject("votes").getString(String.valueOf(me.id))))));
        synchronized (StubServer.state()) { assertEquals("voting", p.getString("status")); }
    }

    /** The volunteer hub's own counts open the rankings; the volunteer with adopted handles today ranks first. */
    @Test
    public void ranking() throws Exception {
        User top;
        synchronized (StubServer.state()) {
            top = StubServer.state().newUser();
            top.isVolunteer = true;
            top.nickname = "勤勉义工";
            for (int i = 0; i < 2; i++) {
                JSONObject h = new JSONObject(true);
                h.put("id", StubServer.state().nextId("violation_handles"));
                h.put("by_unid", top.id);
                h.put("status", "yes");
                h.put("votes", new JSONObject());
                h.put("ctime", StubServer.now());
                StubServer.state().table("violation_handles").add(h);
            }
        }
        login(false, true);
        Activity hub = fromMyTab("义工管理");
        View counts = hub.findViewById(R.id.layout_user_info);
        assertTrue(counts.isShown() && counts.getHeight() > 0);
        counts.performClick();
        Activity rank = next(hub);
        assertTrue(waitFor(() -> shows(rank, "勤勉义工")));
        // place 1, with the two adopted handles (today's "+2" or all time's "2")
        View row = findText(rank.getWindow().getDecorView(), "勤勉义工");
        while (!(row instanceof com.meldetro.precepts.fjwy.view.ViewVolunteerActionCount)) row = (View) row.getParent();
        assertEquals("1", ((android.widget.TextView) row.findViewById(R.id.tv_num)).getText().toString());
        assertTrue(((android.widget.TextView) row.findViewById(R.id.tv_handle_count)).getText().toString().matches("\\+?2"));
    }

    /** The admin hub's misjudgment record lists the handles set as misjudged, not the others. */
    @Test
    public void misjudgedHandlesOnly() throws Exception {
        synchronized (StubServer.state()) {
            User v = StubServer.state().newUser();
            for (String reason : new String[]{"误删正常分享", "广告引流"}) {
                JSONObject h = new JSONObject(true);
                h.put("id", StubServer.state().nextId("violation_handles"));
                h.put("by_unid", v.id);
                h.put("fid_type", "user");
                h.put("handle_type", "delete");
                h.put("reason", reason);
                h.put("status", "yes");
                h.put("votes", new JSONObject());
                h.put("ctime", StubServer.now());
                if (reason.startsWith("误")) h.put("error", "high");
                StubServer.state().table("violation_handles").add(h);
            }
        }
        login(true, false);
        Activity list = ModMenu.hubRow("误判处理记录");
        assertTrue(waitFor(() -> shows(list, "理由：误删正常分享")));
        assertTrue(!shows(list, "理由：广告引流"));
    }

    /** The staff's case list offers the staff build's newer version (checkUpdate answers the newest upgrade). */
    @Test
    public void caseListOffersNewerVersion() throws Exception {
        synchronized (StubServer.state()) {
            JSONObject u = new JSONObject(true);
            u.put("ver_code", 999999);
            u.put("app", "admin");
            u.put("bit", "64");
            u.put("apk_url", "http://forum-content.example/apk/admin.apk");
            u.put("desc", "义工版新功能");
            StubServer.state().table("upgrades").add(u);
        }
        login(false, true);
        Activity hub = fromMyTab("义工管理");
        hub.findViewById(R.id.btn_violations).performClick();
        next(hub);
        assertTrue(waitFor(() -> latestDialog() != null && latestDialog().isShowing() && texts(latestDialog().getWindow().getDecorView()).contains("义工版新功能")));
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("检测到新版本"));
    }

    /** The hub's new-comment badge counts up to the newest case comment by someone else; the volunteer's own newer one is not new to them. */
    @Test
    public void newCommentsAreOthers() throws Exception {
        User me = login(false, true);
        synchronized (StubServer.state()) {
            User other = StubServer.state().newUser();
            for (User by : new User[]{other, other, me}) {
                JSONObject c = new JSONObject(true);
                c.put("id", StubServer.state().nextId("violation_comments"));
                c.put("vid", 1);
                c.put("unid", by.id);
                c.put("content", "看过了");
                c.put("ctime", StubServer.now());
                StubServer.state().table("violation_comments").add(c);
            }
        }
        Activity hub = fromMyTab("义工管理");
        android.widget.TextView num = hub.findViewById(R.id.tv_comments_new_num);
        assertTrue(waitFor(() -> num.isShown() && "2".equals(num.getText().toString())));
    }
}
