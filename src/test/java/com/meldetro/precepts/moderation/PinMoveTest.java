package com.meldetro.precepts.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;

import org.junit.Test;

import java.util.Arrays;

import stubs.server.StubServer;
import stubs.server.User;

/** M18: a thread's author pins and unpins a comment; an admin pins a thread in chosen circles and moves it directly. */
public class PinMoveTest extends AppTest {
    private static void tap(Dialog d, String text) {
        View v = findText(d.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** The row of a circle in a dialog's circle list. */
    private static int circle(ListView list, String name) {
        for (int i = 0; ; i++) if (name.equals(((TextView) list.getAdapter().getView(i, null, list)).getText().toString())) return i;
    }

    @Test
    public void authorPinsAndUnpinsComment() {
        User me = ModLogin.as(false, false);
        assertTrue(waitFor(() -> ModLogin.loggedIn(me)));
        int tid = ModLogin.thread("每日反省");
        JSONObject c = new JSONObject(true);
        synchronized (StubServer.state()) {
            StubServer.state().row("threads", tid).put("unid", me.id);
            c.put("id", StubServer.state().nextId("comments"));
            c.put("tid", tid);
            c.put("unid", 101);
            c.put("content", "坚持就是胜利");
            c.put("ctime", StubServer.now());
            StubServer.state().table("comments").add(c);
        }
        Activity host = start(Activity.class, new Intent());
        ActivityThemeDetail.startActivity(host, tid);
        Activity d = start(ActivityThemeDetail.class, shadowOf(host).getNextStartedActivity());
        // the screen asks for the comments once their tab row is on screen; the generated layout leaves the list no height
        // here, so the same request is made directly and the menu opened as a long press on the comment does
        CommentManager.getInstance().updateNewComment(tid, 1, false, (t, r, g, st, lz) -> { });
        assertTrue(waitFor(() -> "坚持就是胜利".equals(CommentManager.getInstance().getCommentInfo(c.getIntValue("id")).content) && ThemeManager.getInstance().getThemeDetails(tid) != null));
        DialogForumPostMenu.showMenu(d, CommentManager.getInstance().getCommentInfo(c.getIntValue("id")));
        idle();
        tap(latestDialog(), "置顶");
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> ModLogin.row("comments", c.getIntValue("id")).getIntValue("top") == 1
                && CommentManager.getInstance().getCommentInfo(c.getIntValue("id")).isTop()));
        DialogForumPostMenu.showMenu(d, CommentManager.getInstance().getCommentInfo(c.getIntValue("id")));
        idle();
        tap(latestDialog(), "取消置顶");
        assertTrue(waitFor(() -> ModLogin.row("comments", c.getIntValue("id")).getIntValue("top") == 0));
    }

    @Test
    public void adminPinsThreadInCirclesAndMovesIt() {
        User me = ModLogin.as(true, false);
        assertTrue(waitFor(() -> ModLogin.loggedIn(me)));
        int tid = ModLogin.thread("戒色百日心得");
        CircleManager.getInstance().updateCircle(false);   // as MainActivity does on start
        assertTrue(waitFor(() -> !CircleManager.getInstance().getAllCircleInfoList().isEmpty()));
        ModMenu.threadMenu(tid);
        tap(latestDialog(), "置顶");
        Dialog top = latestDialog();
        ListView gids = top.findViewById(R.id.list);
        gids.getAdapter().getView(circle(gids, "戒色交流"), null, gids).performClick();
        gids.getAdapter().getView(circle(gids, "读书分享"), null, gids).performClick();
        top.findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> ModLogin.row("threads", tid).getJSONArray("top_gids") != null));
        assertEquals(Arrays.asList(1, 5), ModLogin.row("threads", tid).getJSONArray("top_gids"));

        ModMenu.threadMenu(tid);
        tap(latestDialog(), "直接转移");
        Dialog move = latestDialog();
        ListView to = move.findViewById(R.id.list);
        to.performItemClick(null, circle(to, "打卡日记"), 0);
        ((CheckBox) move.findViewById(R.id.check_no_msg)).setChecked(true);
        move.findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> ModLogin.row("threads", tid).getIntValue("gid") == 2));
    }
}
