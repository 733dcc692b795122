package com.meldetro.precepts.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.meldetro.precepts.R;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.im.ReportUserActivity;
import com.meldetro.precepts.notice.NoticeEditText;
import com.meldetro.precepts.ui.dialog.DialogTwoButtonWithCountdown;

import org.junit.Test;

import stubs.server.User;

/** A goal's owner edits, ends and deletes; others see, and report, what is public. */
public class CheckinOwnerTest extends CheckinBase {
    /** My log's menu offers Edit; the editor opens with its text and sends the change. */
    @Test
    public void editMyLog() {
        int cicid = goal(1), cilid = log(cicid, "旧的内容");
        ActivityGoalCheckInList page = goalPage(cicid);
        ActivityCheckInLogDetail d = logPage(page, "旧的内容");
        d.findViewById(R.id.btn_menu).performClick();
        idle();
        tapMenu(latestDialog(), "编辑");
        ActivityEditCheckInLog edit = next(ActivityEditCheckInLog.class);
        EditText text = find(edit.findViewById(R.id.layout_log_content), NoticeEditText.class);
        assertEquals("旧的内容", text.getText().toString());
        text.setText("改过的内容");
        edit.findViewById(R.id.tv_send).performClick();
        assertTrue(waitFor(() -> ForumTest.locked(s -> rows("goal_logs").stream().anyMatch(l -> l.getIntValue("id") == cilid
                && l.getJSONArray("content").toString().contains("改过的内容")))));
        assertTrue(settle(() -> edit.isFinishing() && ForumTest.seenText(page.getWindow().getDecorView(), "改过的内容") != null));
    }

    /** A goal in progress is ended from its menu; a failed one is deleted (no deposit: unpaid). */
    @Test
    public void endAGoalThenDeleteAFailedOne() {
        int running = goal(1), failed = goal(10);
        ActivityGoalCheckInList ended = confirm(running, "终止");
        assertTrue(waitFor(() -> ForumTest.locked(s -> rows("goals").stream().anyMatch(g -> g.getIntValue("id") == running
                && g.getBooleanValue("shutdown")))));
        assertTrue(settle(() -> ForumTest.seenText(ended.getWindow().getDecorView(), "再次挑战") != null));
        ActivityGoalCheckInList deleted = confirm(failed, "删除");
        assertTrue(waitFor(() -> ForumTest.locked(s -> rows("goals").stream().anyMatch(g -> g.getIntValue("id") == failed
                && g.getString("deleted_at") != null))));
        assertTrue(waitFor(deleted::isFinishing));
    }

    /** Opens the goal's page and its menu, taps the item and confirms once the deposit status has come; returns the page. */
    private ActivityGoalCheckInList confirm(int cicid, String item) {
        ActivityGoalCheckInList page = goalPage(cicid);
        goalMenu(page);
        android.app.Dialog menu = latestDialog();
        assertTrue(waitFor(() -> {
            tapMenu(menu, item);
            return latestDialog() instanceof DialogTwoButtonWithCountdown;
        }));
        latestDialog().findViewById(R.id.btn_ok).performClick();
        return page;
    }

    /** Another man's page opens (one of another or no sex closes); its goals tab shows the public goals only. */
    @Test
    public void othersGoalsOnTheirPage() {
        User ming = other("小明");
        ming.gender = "man";
        int open = goal(ming, 1), hidden = goal(ming, 1);
        synchronized (stubs.server.StubServer.state()) {
            stubs.server.StubServer.state().row("goals", hidden).put("private", "on");
        }
        android.app.Activity page = ForumTest.userPage(ming);
        ForumTest.userTab(page, "目标");
        assertTrue(settle(() -> ForumTest.seenText(page.getWindow().getDecorView(), "每天读书" + open) != null));
        assertFalse(page.isFinishing());
        assertFalse(shows(page, "每天读书" + hidden));
    }

    /** Another's log, then his goal, is reported from its menu with a typed reason, filed against him. */
    @Test
    public void reportALogAndAGoal() {
        User ming = other("小明");
        ming.gender = "man";   // a home page of the other sex does not open
        int cicid = goal(ming, 1), cilid = log(cicid, "广告内容");
        ActivityCheckInLogDetail d = logPage(checkinTab(), "广告内容");
        d.findViewById(R.id.btn_menu).performClick();
        idle();
        report(cilid, "checkinlog", ming);
        goalMenu(goalPage(cicid));
        report(cicid, "checkincase", ming);
    }

    /** Taps 举报 in the open menu and sends the report with a typed reason; the stand-in files it against the author. */
    private void report(int fid, String type, User author) {
        tapMenu(latestDialog(), "举报");
        ReportUserActivity r = next(ReportUserActivity.class);
        ForumTest.tapShown(r, "其他原因");
        ((EditText) r.findViewById(R.id.edit_reason)).setText("广告");
        ForumTest.tapShown(r, "提交举报");
        assertTrue(waitFor(() -> ForumTest.locked(s -> rows("reports").stream().anyMatch(x -> x.getIntValue("unid") == me.id
                && String.valueOf(fid).equals(x.getString("fid")) && type.equals(x.getString("fid_type"))
                && "广告".equals(x.getString("reason")) && x.getIntValue("to_unid") == author.id))));
        assertTrue(waitFor(r::isFinishing));
    }
}
