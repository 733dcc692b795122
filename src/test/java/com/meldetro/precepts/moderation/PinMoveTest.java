/*
 * Drives pinning and moving through the thread page's menus against the stub server. The author
 * test seeds a comment under a thread it reassigns to the logged-in user, opens that comment's
 * more button, pins and then unpins it, and checks the comment row's top flag. The admin test pins
 * the thread in two picked circles, then moves it directly without a message, and checks top_gids
 * and gid. Dialog labels are tapped through tap, and server rows are read only under the state's
 * lock.
 */
package com.meldetro.precepts.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.ui.widget.CommentContentView;
import com.meldetro.precepts.forum.ForumTest;

import org.junit.Test;

import java.util.Arrays;

import stubs.server.StubServer;
import stubs.server.User;

/** A thread's author pins and unpins a comment; an admin pins a thread in chosen circles and moves it directly. */
public class PinMoveTest extends AppTest {
    /**
     * The found label may carry no listener itself, so the loop climbs to its first ancestor that
     * has one; idle then runs the main looper so the next dialog exists before latestDialog is
     * read.
     */
    private static void tap(Dialog d, String text) {
        View v = findText(d.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** The row of a circle in a dialog's circle list. */
    private static int circle(ListView list, String name) {
        // Each row's view is built from the adapter rather than taken from the list's children, so
        // rows that are not laid out still count; the first index whose text equals name is
        // returned.
        for (int i = 0; ; i++) if (name.equals(((TextView) list.getAdapter().getView(i, null, list)).getText().toString())) return i;
    }

    /** Taps the thread page's comment button, which scrolls to the comments, and the more button of the comment's row. */
    private static void commentMenu(Activity page) {
        View jump = page.findViewById(R.id.btn_comment);
        assertTrue(seen(jump));
        jump.performClick();
        ListView list = page.findViewById(R.id.list_comment);
        // The wait retries menu until the comment's row is laid out with its button seen; the
        // list's texts go into the failure message.
        assertTrue(texts(list).toString(), waitFor(() -> menu(list) != null));
        menu(list).performClick();
        idle();
    }

    /** The more button of the comment's row (its text, with the pin's mark once pinned), when a user sees it. */
    private static View menu(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the children currently laid out are checked. The text is matched with contains,
            // so the row still matches once the pin's mark is added.
            View row = list.getChildAt(i);
            if (row instanceof CommentContentView && seen(row.findViewById(R.id.btn_menu))
                    && ((TextView) row.findViewById(R.id.tv_comment_content)).getText().toString().contains("坚持就是胜利")) return row.findViewById(R.id.btn_menu);
        }
        return null;
    }

    @Test
    public void authorPinsAndUnpinsComment() {
        User me = ModLogin.as(false, false);
        assertTrue(waitFor(() -> ModLogin.loggedIn(me)));
        int tid = ModLogin.thread("每日反省");
        JSONObject c = new JSONObject(true);
        synchronized (StubServer.state()) {
            // The thread is given to the logged-in user so that it acts as the author. The
            // comment's unid is 101, a different user.
            StubServer.state().row("threads", tid).put("unid", me.id);
            c.put("id", StubServer.state().nextId("comments"));
            c.put("tid", tid);
            c.put("unid", 101);
            c.put("content", "坚持就是胜利");
            c.put("ctime", StubServer.now());
            StubServer.state().table("comments").add(c);
        }
        Activity d = ModMenu.threadPage(tid);
        commentMenu(d);
        tap(latestDialog(), "置顶");
        // The pin asks for confirmation here, while the unpin below is done without an OK.
        latestDialog().findViewById(R.id.btn_ok).performClick();
        // The pin must show both in the server row's top flag and in the app's CommentManager
        // cache.
        assertTrue(waitFor(() -> ForumTest.locked(s -> ModLogin.row("comments", c.getIntValue("id")).getIntValue("top") == 1
                && CommentManager.getInstance().getCommentInfo(c.getIntValue("id")).isTop())));
        commentMenu(d);
        tap(latestDialog(), "取消置顶");
        assertTrue(waitFor(() -> ForumTest.locked(s -> ModLogin.row("comments", c.getIntValue("id")).getIntValue("top") == 0)));
    }

    @Test
    public void adminPinsThreadInCirclesAndMovesIt() {
        User me = ModLogin.as(true, false);
        assertTrue(waitFor(() -> ModLogin.loggedIn(me)));
        int tid = ModLogin.thread("戒色百日心得");
        // Loading the circles lets the pin dialog list them by name.
        CircleManager.getInstance().updateCircle(false);   // as MainActivity does on start
        assertTrue(waitFor(() -> !CircleManager.getInstance().getAllCircleInfoList().isEmpty()));
        ModMenu.threadMenu(tid);
        tap(latestDialog(), "置顶");
        Dialog top = latestDialog();
        ListView gids = top.findViewById(R.id.list);
        // item may scroll the list between calls, so each row is looked up again before it is
        // clicked.
        assertTrue(waitFor(() -> ModLogin.item(gids, "戒色交流") != null && ModLogin.item(gids, "读书分享") != null));
        ModLogin.item(gids, "戒色交流").performClick();
        ModLogin.item(gids, "读书分享").performClick();
        TextView picked = ModLogin.item(gids, "戒色交流"), other = ModLogin.item(gids, "打卡日记");   // picked and unpicked rows read, told apart
        assertTrue(readableOnScreen(picked) && readableOnScreen(other) && apart(picked.getCurrentTextColor(), other.getCurrentTextColor()));
        top.findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> ForumTest.locked(s -> ModLogin.row("threads", tid).getJSONArray("top_gids") != null)));
        // The two picked circles are stored as [1, 5], with 戒色交流 as gid 1 and 读书分享 as gid 5.
        synchronized (StubServer.state()) { assertEquals(Arrays.asList(1, 5), ModLogin.row("threads", tid).getJSONArray("top_gids")); }

        ModMenu.threadMenu(tid);
        tap(latestDialog(), "直接转移");
        Dialog move = latestDialog();
        ListView to = move.findViewById(R.id.list);
        // The row is picked by its adapter position, taken from circle; no row view is passed.
        to.performItemClick(null, circle(to, "打卡日记"), 0);
        ((CheckBox) move.findViewById(R.id.check_no_msg)).setChecked(true);
        move.findViewById(R.id.btn_ok).performClick();
        // 打卡日记 is gid 2, so a gid of 2 shows that the direct move landed.
        assertTrue(waitFor(() -> ForumTest.locked(s -> ModLogin.row("threads", tid).getIntValue("gid") == 2)));
    }
}
