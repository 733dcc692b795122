package com.meldetro.precepts.checkin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.view.CheckInLogList;
import com.meldetro.precepts.checkin.view.MyCheckInPage;
import com.meldetro.precepts.checkin.view.UserMarkLogList;
import com.meldetro.precepts.forum.ForumTest;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;

import stubs.server.StubServer;
import stubs.server.User;

/** The check-in hall's lists, a log's detail with like and mark; the stand-in answering. */
public class CheckinHallTest extends CheckinBase {
    /** "latest" shows every public log, "marked" only the logs of goals I mark, "mine" my goals; each tab as a user taps it. */
    @Test
    public void hallListsFill() {
        User ming = other("小明");
        log(goal(ming, 1), "今天读了十页");
        int marked = goal(ming, 1);
        log(marked, "跑步五公里");
        int mine = goal(1);
        synchronized (StubServer.state()) {
            JSONObject m = new JSONObject();
            m.put("id", StubServer.state().nextId("goal_marks"));
            m.put("unid", me.id);
            m.put("cicid", marked);
            StubServer.state().table("goal_marks").add(m);
        }
        FragmentActivity a = checkinTab();
        android.view.View root = a.getWindow().getDecorView();
        android.view.View latest = find(root, CheckInLogList.class);
        assertTrue(settle(() -> ForumTest.seenText(latest, "今天读了十页") != null && ForumTest.seenText(latest, "跑步五公里") != null));
        hallTab(a, "关注");
        assertTrue(settle(() -> ForumTest.seenText(find(root, UserMarkLogList.class), "跑步五公里") != null));
        assertFalse(texts(find(root, UserMarkLogList.class)).contains("今天读了十页"));
        hallTab(a, "我的");
        assertTrue(settle(() -> ForumTest.seenText(find(root, MyCheckInPage.class), "每天读书" + mine) != null));
    }

    /** Taps the hall's tab of this name, which a user sees. */
    private static void hallTab(FragmentActivity a, String name) {
        android.view.View hall = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.meldetro.precepts.ui.fragment.FragmentCheckin).findFirst().get().getView();
        android.widget.TextView tab = findText(hall.findViewById(R.id.magic_indicator), name);
        assertTrue(seen(tab) && readableOnScreen(tab));   // the white titles on the tab's bar
        tab.performClick();
        frames(a);
    }

    /** A log of the hall opens its detail with its text; its like button likes it on the server. */
    @Test
    public void logDetailAndLike() {
        int cilid = log(goal(other("小明"), 1), "今天读了十页");
        ActivityCheckInLogDetail d = logPage(checkinTab(), "今天读了十页");
        assertTrue(settle(() -> d.findViewById(R.id.btn_like) != null));
        d.findViewById(R.id.btn_like).performClick();
        assertTrue(waitFor(() -> ForumTest.locked(s -> rows("goal_likes").stream().anyMatch(l -> l.getIntValue("cilid") == cilid
                && l.getIntValue("unid") == me.id))));
        assertTrue(waitFor(() -> d.findViewById(R.id.btn_like).isSelected()));
    }

    /** The detail's mark button marks the goal; it shows in my marked goals (the My tab's 关注目标) and I in its markers. */
    @Test
    public void markGoalAndSeeTheLists() {
        int cicid = goal(other("小明"), 1);
        log(cicid, "今天读了十页");
        ActivityCheckInLogDetail d = logPage(checkinTab(), "今天读了十页");
        assertTrue(settle(() -> d.findViewById(R.id.btn_mark) != null));
        d.findViewById(R.id.btn_mark).performClick();
        assertTrue(waitFor(() -> ForumTest.locked(s -> rows("goal_marks").stream().anyMatch(m -> m.getIntValue("cicid") == cicid))));
        assertTrue(settle(() -> shows(d, "1人关注")));
        findText(d.getWindow().getDecorView(), "1人关注 >").performClick();
        ActivityGoalMarkers markers = next(ActivityGoalMarkers.class);
        assertTrue(settle(() -> ForumTest.seenText(markers.getWindow().getDecorView(), me.nickname) != null));
        android.app.Activity mine = fromMyTab("关注目标");
        assertTrue(mine instanceof ActivityMarkedGoals);
        assertTrue(settle(() -> ForumTest.seenText(mine.getWindow().getDecorView(), "每天读书" + cicid) != null));
    }
}
