/*
 * Drives the staff hubs' review lists end to end: each test seeds rows into the stub server's
 * tables, logs in as an admin or a volunteer, opens a list screen from the hub and taps through
 * it. The tests then check the layout and the server rows the taps change. hubOpen is the shared
 * entry: it logs in, picks the hub, follows the tap to the started activity and keeps the
 * logged-in user in me. add and handle build the seed rows under the server state's lock and
 * return the live row objects, so assertions can later read fields the app's requests set on them.
 */
package com.meldetro.precepts.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.FragmentAutoCheckHandleList;
import com.meldetro.precepts.fjwy.view.AutoCheckHandleItem;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.ui.activity.ActivityComment;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import java.util.function.Consumer;

import stubs.server.State;
import stubs.server.StubServer;
import stubs.server.User;

/** Review lists under the hubs: appeals, ban requests, auto-check logs, essence applications. */
public class ReviewListsTest extends AppTest {
    /**
     * The user hubOpen logged in; essenceApplications checks that this id lands in read_unids.
     */
    private User me;

    /**
     * A volunteerButton of 0 selects the admin hub and a tap on the row labelled adminRow; any
     * other value is a button id clicked in the volunteer hub, and adminRow is then unused.
     */
    private Activity hubOpen(boolean admin, int volunteerButton, String adminRow) {
        // The role flags are exclusive here: an admin login is never also a volunteer, and the
        // reverse.
        me = ModLogin.as(admin, !admin);
        assertTrue(waitFor(() -> ModLogin.loggedIn(me)));
        Activity hub = fromMyTab(volunteerButton == 0 ? "社区管理员" : "义工管理");
        if (volunteerButton == 0) ForumTest.tapShown(hub, adminRow);
        else hub.findViewById(volunteerButton).performClick();
        // The click only records the intent under Robolectric, so the next activity is built from
        // that intent's component class name and started by hand.
        Intent next = shadowOf(hub).getNextStartedActivity();
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each row gets its id from nextId before fill runs, so fill can use it. Building, filling and
     * inserting all happen under the one lock on the shared state, so the server never sees a
     * half-filled row.
     */
    static JSONObject add(String table, Consumer<JSONObject> fill) {
        synchronized (StubServer.state()) {
            // The true flag makes fastjson keep keys in insertion order.
            JSONObject o = new JSONObject(true);
            o.put("id", StubServer.state().nextId(table));
            fill.accept(o);
            StubServer.state().table(table).add(o);
            return o;
        }
    }

    /** A voting handle on a thread, in a new case. */
    private static JSONObject handle(int tid) {
        // A fresh user stands as the voter who filed the handle.
        User by;
        synchronized (StubServer.state()) {
            by = StubServer.state().newUser();
        }
        // The case belongs to the thread's author, with finish 0 so it counts as open; the handle
        // then points to it through vid.
        JSONObject v = add("violations", o -> { o.put("unid", ModLogin.row("threads", tid).getIntValue("unid")); o.put("finish", 0); });
        return add("violation_handles", o -> {
            o.put("vid", v.getIntValue("id")); o.put("fid", tid); o.put("fid_type", "thread"); o.put("handle_type", "delete");
            o.put("reason", "广告引流"); o.put("by_unid", by.id); o.put("status", "yes"); o.put("votes", new JSONObject());
            o.put("ctime", StubServer.now());
        });
    }

    /** A volunteer appeals a handle from the all-handles list; an admin approves the appeal on the appeals screen, the handle is marked misjudged. */
    @Test
    public void appealThenApprove() {
        // The handle row is kept so the later check can read the error field that the approval
        // writes onto this same object.
        JSONObject h = handle(ModLogin.thread("求助帖"));
        Activity list = hubOpen(false, R.id.btn_all_handles, null);
        assertTrue(waitFor(() -> ModLogin.item(list.getWindow().getDecorView(), "申请误判") != null));
        ModLogin.item(list.getWindow().getDecorView(), "申请误判").performClick();
        Dialog d = latestDialog();
        ((EditText) d.findViewById(R.id.edit_msg)).setText("只是求助，并非广告");
        idle();
        d.findViewById(R.id.btn_ok).performClick();
        // The appeal has reached the server once a misjudgment row with id 1 can be fetched.
        assertTrue(waitFor(() -> ModLogin.row("misjudgments", 1) != null));

        Activity appeals = hubOpen(true, R.id.btn_misjudgment_report, null);
        View root = appeals.getWindow().getDecorView(), indicator = appeals.findViewById(R.id.magic_indicator);
        // the open appeal shows in a pager that has the height under the tabs 申请 and 结束
        assertTrue(waitFor(() -> findText(root, "理由：只是求助，并非广告") != null && seen(findText(root, "理由：只是求助，并非广告"))));
        // The pager must fill more than half the window; a collapsed pager would still hold the
        // text but stay out of view.
        assertTrue(appeals.findViewById(R.id.list_container).getHeight() > root.getHeight() / 2);
        assertTrue(seen(findText(indicator, "申请")) && seen(findText(indicator, "结束")));
        View row = findText(root, "理由：只是求助，并非广告");
        while (row.findViewById(R.id.tv_approve) == null) row = (View) row.getParent();
        assertTrue(seen(findText(row, "认定误判")) && seen(findText(row, "驳回")));
        assertNull(findText(row, "反对"));   // pending: no verdict yet
        row.findViewById(R.id.tv_approve).performClick();
        Dialog a = latestDialog();
        // idle lets layout run first, so the width and height checks see measured sizes rather
        // than zeros.
        View high = a.findViewById(R.id.radio_group).findViewById(R.id.radio_high);
        idle();
        assertTrue(high.isShown() && high.getWidth() > 0 && high.getHeight() > 0);
        high.performClick();
        ((EditText) a.findViewById(R.id.edit_reason)).setText("确属误判");
        a.findViewById(R.id.btn_ok).performClick();
        // Choosing the high radio is expected to set error to "high" on the handle and status
        // "yes" on the appeal.
        assertTrue(waitFor(() -> ForumTest.locked(s -> "high".equals(h.getString("error")))));
        assertEquals("yes", ForumTest.locked(s -> ModLogin.row("misjudgments", 1).getString("status")));
    }

    /** An admin approves a volunteer's ban request: the account is banned and the row shows it done. */
    @Test
    public void approveBanRequest() {
        User bad, vol;
        synchronized (StubServer.state()) {
            bad = StubServer.state().newUser();
            vol = StubServer.state().newUser();
        }
        // The reason here is the text the row shows after "理由：", which is how the row is found
        // below.
        JSONObject b = add("ban_requests", o -> { o.put("ban_unid", bad.id); o.put("by_unid", vol.id); o.put("reason", "多次发广告"); o.put("created_at", StubServer.now()); });
        Activity list = hubOpen(true, 0, "封禁申请");
        assertTrue(waitFor(() -> ModLogin.item(list.getWindow().getDecorView(), "理由：多次发广告") != null));
        View row = ModLogin.item(list.getWindow().getDecorView(), "理由：多次发广告");
        while (row.findViewById(R.id.tv_yes) == null) row = (View) row.getParent();
        row.findViewById(R.id.tv_yes).performClick();
        Dialog d = latestDialog();
        ((EditText) d.findViewById(R.id.edit_msg)).setText("多次发广告");
        idle();
        d.findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> ModLogin.item(list.getWindow().getDecorView(), "已通过") != null));
        synchronized (StubServer.state()) {
            // Both values are read under the lock because the server thread writes them.
            assertEquals(1, bad.muteTime);
            assertEquals("yes", b.getString("status"));
        }
    }

    /** The auto-hidden list shows what the server's checks hid, on the 所有 tab that it opens on: a thread, and a
     * comment and a reply each with its own text and type, a tap on them opening the comment's page. */
    @Test
    public void autoCheckLog() {
        int tid = ModLogin.thread("私信我低价出售");
        int unid = ModLogin.row("threads", tid).getIntValue("unid");
        int cid = add("comments", o -> { o.put("tid", tid); o.put("tid_type", "thread"); o.put("unid", unid); o.put("content", "加微信领福利"); o.put("ccomment_num", 1); o.put("ctime", StubServer.now()); }).getIntValue("id");
        int ccid = add("ccomments", o -> { o.put("cid", cid); o.put("unid", unid); o.put("content", "私聊有资源"); o.put("ctime", StubServer.now()); }).getIntValue("id");
        // Three logs, one for each content type; each lambda reads its own pair l, giving fid and
        // fid_type.
        for (Object[] l : new Object[][]{{tid, "thread"}, {cid, "comment"}, {ccid, "ccomment"}})
            add("auto_check_logs", o -> { o.put("fid", l[0]); o.put("fid_type", l[1]); o.put("handle_type", "limit_show"); o.put("key_type", "ad"); o.put("reason", "疑似广告"); o.put("ctime", StubServer.now()); });
        Activity list = hubOpen(false, R.id.btn_auto_hidden, null);
        ViewPager pager = list.findViewById(R.id.vp_content);
        assertEquals("所有", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // The 所有 page is picked by its title among all the activity's fragments; get() fails the
        // test if no such fragment exists.
        View all = ((FragmentActivity) list).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentAutoCheckHandleList && "所有".equals(((FragmentAutoCheckHandleList) f).getTitle()))
                .findFirst().get().getView();
        assertTrue(waitFor(() -> ModLogin.item(all, "处理：已自动限流、隐藏") != null));
        // Each pair holds a row's content and the title that row must show, built from its type
        // word and id, for example "评论 (id:" plus the comment id plus ")".
        for (String[] c : new String[][]{{"加微信领福利", "评论 (id:" + cid + ")"}, {"私聊有资源", "回复评论 (id:" + ccid + ")"}}) {
            assertTrue(waitFor(() -> ModLogin.item(all, c[0]) != null));
            View row = ModLogin.item(all, c[0]);
            while (!(row instanceof AutoCheckHandleItem)) row = (View) row.getParent();
            assertEquals(c[1], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            Activity page = ForumTest.rowPage(list, c[0]);
            // The reply hangs off the comment, so both the comment's page and the reply's page
            // show both texts.
            assertTrue(page instanceof ActivityComment && ForumTest.shows(page, "加微信领福利") && ForumTest.shows(page, "私聊有资源"));
        }
        assertTrue(ModMenu.backButtonSized(list));
        View filter = list.findViewById(R.id.radio_group), allButton = findText(filter, "所有"), ad = findText(filter, "广告");
        // Equal tops put the two filter buttons on one line.
        assertTrue(seen(allButton) && seen(ad) && allButton.getTop() == ad.getTop());   // the type filter: one row of buttons
    }

    /** The admin's down-recommend log (降权记录) lists what the server's checks down-recommended, under a back button of a button's size. */
    @Test
    public void downRecommendLog() {
        int tid = ModLogin.thread("加我领取资料");
        add("auto_check_logs", o -> { o.put("fid", tid); o.put("fid_type", "thread"); o.put("handle_type", "down_recommend"); o.put("key_type", "ad"); o.put("reason", "疑似引流"); o.put("ctime", StubServer.now()); });
        Activity list = hubOpen(true, 0, "降权记录");
        // The row joins key_type and reason after "理由：", giving "ad，疑似引流".
        assertTrue(waitFor(() -> ModLogin.item(list.getWindow().getDecorView(), "理由：ad，疑似引流") != null));
        assertTrue(ModMenu.backButtonSized(list));
        // the four type filters stand side by side in one row, all on the screen
        View filter = list.findViewById(R.id.radio_group), left = null;
        for (String type : new String[]{"所有", "广告", "色情", "政治"}) {
            View b = findText(filter, type);
            // Each button must share the previous one's top, begin at or past its right edge and
            // end inside the filter's width; the type name is the failure message.
            assertTrue(type, seen(b) && (left == null || b.getTop() == left.getTop() && b.getLeft() >= left.getRight()) && b.getRight() <= filter.getWidth());
            left = b;
        }
    }

    /** Essence applications list the thread with its applicants; opening one marks it read by this admin. */
    @Test
    public void essenceApplications() {
        int tid = ModLogin.thread("戒色一年的体会");
        User a, b;
        synchronized (StubServer.state()) {
            a = StubServer.state().newUser();
            b = StubServer.state().newUser();
        }
        // Two applicant ids give the count 2 checked below; read_unids starts empty so that
        // opening the application is what adds the admin.
        JSONObject apply = add("jing_applies", o -> { o.put("tid", tid); o.put("unids", new JSONArray(java.util.Arrays.asList(a.id, b.id))); o.put("last_time", System.currentTimeMillis() / 1000); o.put("read_unids", new JSONArray()); });
        Activity list = hubOpen(true, 0, "精华申请");
        assertTrue(waitFor(() -> ModLogin.item(list.getWindow().getDecorView(), "申请人数：2") != null));
        View num = ModLogin.item(list.getWindow().getDecorView(), "申请人数：2"), row = (View) num.getParent();
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // me comes from hubOpen, so the id checked is the admin who opened the application.
        assertTrue(waitFor(() -> ForumTest.locked(s -> apply.getJSONArray("read_unids").contains(me.id))));
    }
}
