/*
 * Drives the admin's move of a thread between circles through the thread menu and checks the stub
 * server's rows. The move helper opens the thread's menu, picks 转移圈子, chooses the target circle by
 * its shown name, types the reason and taps OK. The test then polls the thread row's gid, reading
 * the shared server state only under its lock through ForumTest.locked or a synchronized block.
 */
package com.meldetro.precepts.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.forum.ForumTest;

import org.junit.Test;

import stubs.server.StubServer;

/** An admin moves a thread to another circle from its menu; a second move shows the earlier one and needs
 * confirming (status 18019, force_move); the admin hub's move log lists both. */
public class MoveThreadTest extends AppTest {
    private void move(int tid, String circle, String reason) throws Exception {
        ModMenu.threadMenu(tid);
        assertTrue(ModMenu.tapInDialog("转移圈子"));
        Dialog d = latestDialog();
        // The target is found by the text shown in the dialog's circle group, so the circles must
        // already be loaded.
        assertTrue(ModMenu.tap(d.findViewById(R.id.group_circle), circle));
        ((EditText) d.findViewById(R.id.edit_reason)).setText(reason);
        d.findViewById(R.id.btn_ok).performClick();
        idle();
        d.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void moveTwiceThenLog() throws Exception {
        ModLogin.as(true, false);
        CircleManager.getInstance().updateCircle(true);   // as MainActivity does on start
        // At least three circles are needed: the thread's own circle 1 and the two targets 读书分享
        // and 打卡日记.
        assertTrue(waitFor(() -> CircleManager.getInstance().getAllCircleInfoList().size() >= 3));
        int tid = ModLogin.thread("推荐几本好书");
        move(tid, "读书分享", "属于读书话题");
        // 读书分享 is expected to land as gid 5, and 打卡日记 as gid 2 below.
        assertTrue(waitFor(() -> ForumTest.locked(s -> ModLogin.row("threads", tid).getIntValue("gid") == 5)));

        move(tid, "打卡日记", "每日打卡");
        // The second move opens a dialog quoting the first move's reason; its OK confirms the
        // move.
        assertTrue(waitFor(() -> findText(latestDialog().getWindow().getDecorView(), "理由：属于读书话题") != null));
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> ForumTest.locked(s -> ModLogin.row("threads", tid).getIntValue("gid") == 2)));
        synchronized (StubServer.state()) {
            // One log row is kept for each move, both the first and the confirmed second.
            assertEquals(2, StubServer.state().table("move_logs").size());
        }

        Activity log = ModMenu.hubRow("移动话题记录");
        assertTrue(waitFor(() -> ModLogin.item(log.getWindow().getDecorView(), "理由：每日打卡") != null));
    }
}
