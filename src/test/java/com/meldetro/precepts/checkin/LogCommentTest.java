package com.meldetro.precepts.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.forum.ForumTest;

import org.junit.Test;

import stubs.server.StubServer;

/** A comment on another's log, from the check-in tab's latest logs, counted on the log, whose count then jumps to the
 * comments under an opaque floating tab row (alone in its class: the main screen opens once a JVM). */
public class LogCommentTest extends CheckinBase {
    @Test
    public void commentOnALogCountsOnTheLog() throws Exception {
        int cilid = log(goal(other("小明"), 1), "晨跑五公里");
        Activity main = checkinTab();
        ActivityCheckInLogDetail d = logPage(main, "晨跑五公里");
        ((EditText) d.findViewById(R.id.edit_input)).setText("坚持就是胜利");
        d.findViewById(R.id.btn_send).performClick();
        assertTrue(settle(() -> ForumTest.locked(s -> rows("comments").stream().anyMatch(c -> "坚持就是胜利".equals(c.getString("content"))))));
        synchronized (StubServer.state()) {
            assertEquals(1, StubServer.state().row("goal_logs", cilid).getIntValue("comment_num"));
            assertTrue(rows("comments").stream().anyMatch(c -> c.getIntValue("tid") == cilid && "checkinlog".equals(c.getString("tid_type"))));
        }
        assertTrue(settle(() -> shows(d, "坚持就是胜利")));
        d.finish();
        for (int i = 0; i < 4; i++)   // others' comments, to scroll under the floating tab row
            com.meldetro.precepts.forum.ForumTest.row("comments", "id", com.meldetro.precepts.forum.ForumTest.comment(cilid, 102, "加油")).put("tid_type", "checkinlog");
        ActivityCheckInLogDetail again = logPage(main, "晨跑五公里");
        assertTrue(settle(() -> "1".contentEquals(((TextView) again.findViewById(R.id.btn_comment_num)).getText()) && seen(again.findViewById(R.id.btn_comment_num))));
        // the count jumps to the comments, the floating tab row over them, drawn opaque with a comment scrolled under it
        again.findViewById(R.id.btn_comment_num).performClick();
        View tab = again.findViewById(R.id.layout_comment_tab);
        assertTrue(opaqueOver(tab, again.findViewById(R.id.list_content)));
    }
}
