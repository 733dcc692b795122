package com.meldetro.precepts.checkin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.view.CheckInLogItem;
import com.meldetro.precepts.checkin.view.CheckInLogList;
import com.meldetro.precepts.checkin.view.MyCheckInPage;
import com.meldetro.precepts.checkin.view.UserMarkLogList;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;

import stubs.server.StubServer;
import stubs.server.User;

/** The check-in hall's lists, a log's detail with like and mark; the stand-in answering. */
public class CheckinHallTest extends CheckinBase {
    /** K1: "latest" holds every public log, "marked" only the logs of goals I mark, "mine" my goals. */
    @Test
    public void hallListsFill() {
        User ming = other("小明");
        log(goal(ming, 1), "今天读了十页");
        int marked = goal(ming, 1);
        log(marked, "跑步五公里");
        goal(1);
        synchronized (StubServer.state()) {
            JSONObject m = new JSONObject();
            m.put("id", StubServer.state().nextId("goal_marks"));
            m.put("unid", me.id);
            m.put("cicid", marked);
            StubServer.state().table("goal_marks").add(m);
        }
        FragmentActivity a = checkinTab();
        android.view.View root = a.getWindow().getDecorView();
        assertTrue(settle(() -> texts(find(root, CheckInLogList.class)).contains("今天读了十页")
                && texts(find(root, UserMarkLogList.class)).contains("跑步五公里")
                && texts(find(root, MyCheckInPage.class)).stream().anyMatch(t -> t.startsWith("每天读书"))));
        assertTrue(texts(find(root, CheckInLogList.class)).contains("跑步五公里"));
        assertFalse(texts(find(root, UserMarkLogList.class)).contains("今天读了十页"));
    }

    /** K7 + K8: a log of the hall opens its detail with its text; its like button likes it on the server. */
    @Test
    public void logDetailAndLike() {
        int cilid = log(goal(other("小明"), 1), "今天读了十页");
        FragmentActivity a = checkinTab();
        assertTrue(settle(() -> find(a.getWindow().getDecorView(), CheckInLogItem.class) != null));
        find(a.getWindow().getDecorView(), CheckInLogItem.class).findViewById(R.id.root).performClick();
        ActivityCheckInLogDetail d = next(ActivityCheckInLogDetail.class);
        assertTrue(settle(() -> shows(d, "今天读了十页") && d.findViewById(R.id.btn_like) != null));
        d.findViewById(R.id.btn_like).performClick();
        assertTrue(waitFor(() -> rows("goal_likes").stream().anyMatch(l -> l.getIntValue("cilid") == cilid
                && l.getIntValue("unid") == me.id)));
        assertTrue(waitFor(() -> d.findViewById(R.id.btn_like).isSelected()));
    }

    /** K9: the detail's mark button marks the goal; it shows in my marked goals and I in its markers. */
    @Test
    public void markGoalAndSeeTheLists() {
        int cicid = goal(other("小明"), 1);
        ActivityCheckInLogDetail.startActivity(checkinTab(), log(cicid, "今天读了十页"));
        ActivityCheckInLogDetail d = next(ActivityCheckInLogDetail.class);
        assertTrue(settle(() -> d.findViewById(R.id.btn_mark) != null));
        d.findViewById(R.id.btn_mark).performClick();
        assertTrue(waitFor(() -> rows("goal_marks").stream().anyMatch(m -> m.getIntValue("cicid") == cicid)));
        assertTrue(settle(() -> shows(d, "1人关注")));
        findText(d.getWindow().getDecorView(), "1人关注 >").performClick();
        ActivityGoalMarkers markers = next(ActivityGoalMarkers.class);
        assertTrue(settle(() -> shows(markers, me.nickname)));
        ActivityMarkedGoals.start(d);
        ActivityMarkedGoals mine = next(ActivityMarkedGoals.class);
        assertTrue(settle(() -> shows(mine, "每天读书" + cicid)));
    }
}
