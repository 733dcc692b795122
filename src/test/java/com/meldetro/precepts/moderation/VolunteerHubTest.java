package com.meldetro.precepts.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.ActivityForumViolations;
import com.meldetro.precepts.ui.activity.ActivityForumVolunteer;
import com.meldetro.precepts.ui.activity.ActivityReportListEx;

import org.junit.Test;

import stubs.server.State;
import stubs.server.StubServer;
import stubs.server.User;

/** M12 + M4: the volunteer hub shows the new-case count, and its row opens the open violation cases. */
public class VolunteerHubTest extends AppTest {
    @Test
    public void hubCountsAndCaseList() {
        User me = ModLogin.as(false, true);
        assertTrue(waitFor(() -> ModLogin.loggedIn(me)));
        synchronized (StubServer.state()) {
            State s = StubServer.state();
            User offender = s.newUser();
            for (String[] c : new String[][]{{"0", "广告引流"}, {"0", "辱骂攻击"}, {"1", "色情低俗"}}) {
                JSONObject v = new JSONObject();
                v.put("id", s.nextId("violations"));
                v.put("unid", offender.id);
                v.put("by_unid", me.id);
                v.put("finish", Integer.parseInt(c[0]));
                v.put("reason", c[1]);
                v.put("ctime", StubServer.now());
                v.put("expire_ts", System.currentTimeMillis() / 1000 + 86400);
                s.table("violations").add(v);
            }
        }
        ActivityForumVolunteer hub = start(ActivityForumVolunteer.class, new Intent());
        TextView num = hub.findViewById(R.id.tv_violation_new_num);
        assertTrue(waitFor(() -> "3".equals(num.getText().toString())));

        hub.findViewById(R.id.btn_violations).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ActivityForumViolations.class.getName(), next.getComponent().getClassName());
        Activity list = start(ActivityForumViolations.class, next);
        assertTrue(waitFor(() -> texts(list.getWindow().getDecorView()).contains("理由：辱骂攻击")));
        java.util.List<String> t = texts(list.getWindow().getDecorView());
        assertTrue(t.indexOf("理由：辱骂攻击") < t.indexOf("理由：广告引流"));
    }

    /** M6: the hub's report count and the reports list, one row per reported user with the latest reason. */
    @Test
    public void reportedUsers() {
        User me = ModLogin.as(false, true);
        assertTrue(waitFor(() -> ModLogin.loggedIn(me)));
        synchronized (StubServer.state()) {
            State s = StubServer.state();
            User bad = s.newUser();
            long now = System.currentTimeMillis() / 1000;
            for (String[] c : new String[][]{{"100", "广告引流"}, {"10", "人身攻击"}}) {
                JSONObject rep = new JSONObject();
                rep.put("id", s.nextId("reports"));
                rep.put("to_unid", bad.id);
                rep.put("reason", c[1]);
                rep.put("time", now - Long.parseLong(c[0]));
                s.table("reports").add(rep);
            }
        }
        ActivityForumVolunteer hub = start(ActivityForumVolunteer.class, new Intent());
        TextView num = hub.findViewById(R.id.tv_report_new_num);
        assertTrue(waitFor(() -> "2".equals(num.getText().toString())));
        hub.findViewById(R.id.btn_reports).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        Activity list = start(ActivityReportListEx.class, next);
        assertTrue(waitFor(() -> texts(list.getWindow().getDecorView()).contains("人身攻击")));
        assertTrue(!texts(list.getWindow().getDecorView()).contains("广告引流"));
    }
}
