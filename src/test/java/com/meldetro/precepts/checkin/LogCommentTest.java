package com.meldetro.precepts.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.forum.ForumTest;

import org.junit.Test;

import stubs.server.StubServer;

/** K7: a comment on another's log, from the check-in tab's latest logs (alone in its class: the main screen opens once a JVM). */
public class LogCommentTest extends CheckinBase {
    @Test
    public void commentOnALogCountsOnTheLog() throws Exception {
        int cilid = log(goal(other("小明"), 1), "晨跑五公里");
        Activity main = checkinTab();
        assertTrue(settle(() -> ForumTest.seenText(main.getWindow().getDecorView(), "晨跑五公里") != null));
        android.view.View item = ForumTest.seenText(main.getWindow().getDecorView(), "晨跑五公里");
        while (!(item instanceof com.meldetro.precepts.checkin.view.CheckInLogItem)) item = (android.view.View) item.getParent();
        item.findViewById(R.id.root).performClick();
        ActivityCheckInLogDetail d = next(ActivityCheckInLogDetail.class);
        assertTrue(settle(() -> shows(d, "晨跑五公里")));
        ((EditText) d.findViewById(R.id.edit_input)).setText("坚持就是胜利");
        d.findViewById(R.id.btn_send).performClick();
        assertTrue(settle(() -> rows("comments").stream().anyMatch(c -> "坚持就是胜利".equals(c.getString("content")))));
        synchronized (StubServer.state()) {
            assertEquals(1, StubServer.state().row("goal_logs", cilid).getIntValue("comment_num"));
            assertTrue(rows("comments").stream().anyMatch(c -> c.getIntValue("tid") == cilid && "checkinlog".equals(c.getString("tid_type"))));
        }
        assertTrue(settle(() -> shows(d, "坚持就是胜利")));
        ActivityCheckInLogDetail again = start(ActivityCheckInLogDetail.class, d.getIntent());
        assertTrue(settle(() -> "1".contentEquals(((TextView) again.findViewById(R.id.btn_comment_num)).getText()) && seen(again.findViewById(R.id.btn_comment_num))));
    }
}
