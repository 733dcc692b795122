package com.meldetro.precepts.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.ActivityMisjudgmentReport;
import com.meldetro.precepts.ui.activity.ActivityForumVolunteer;

import org.junit.Test;

import stubs.server.State;
import stubs.server.StubServer;
import stubs.server.User;

/** M7: the appeals screen, opened from the hub's row, shows its tabs above a pager that has the height left and lists an open appeal with its buttons and no verdict. */
public class AppealsTest extends AppTest {
    @Test
    public void appealsPagerHasTheScreen() {
        User me = ModLogin.as(true, false);
        waitFor(() -> ModLogin.loggedIn(me));
        synchronized (StubServer.state()) {
            State s = StubServer.state();
            JSONObject h = new JSONObject(true);
            h.put("id", s.nextId("violation_handles"));
            h.put("fid", ModLogin.thread("求助帖"));
            h.put("fid_type", "thread");
            h.put("handle_type", "delete");
            h.put("reason", "广告引流");
            h.put("by_unid", s.newUser().id);
            h.put("status", "yes");
            h.put("votes", new JSONObject());
            h.put("ctime", StubServer.now());
            s.table("violation_handles").add(h);
            JSONObject m = new JSONObject(true);
            m.put("id", s.nextId("misjudgments"));
            m.put("hid", h.getIntValue("id"));
            m.put("by_unid", s.newUser().id);
            m.put("reason", "只是求助");
            m.put("status", "voting");
            m.put("created_at", StubServer.now());
            s.table("misjudgments").add(m);
        }
        Activity hub = start(ActivityForumVolunteer.class, new Intent());
        assertTrue(ModMenu.tap(hub.getWindow().getDecorView(), "误判申请"));
        Activity a = ModMenu.next(hub);
        assertEquals(ActivityMisjudgmentReport.class, a.getClass());
        View root = a.getWindow().getDecorView(), pager = a.findViewById(R.id.list_container);
        assertTrue(waitFor(() -> findText(root, "理由：只是求助") != null && findText(root, "理由：只是求助").getHeight() > 0));
        assertTrue(pager.getHeight() > root.getHeight() / 2);
        assertTrue(findText(root, "认定误判").getHeight() > 0 && findText(root, "驳回").getHeight() > 0);
        assertNull(findText(root, "反对"));   // pending: no verdict yet
        TextView open = findText(a.findViewById(R.id.magic_indicator), "申请");
        assertNotNull(open);
        assertTrue(open.getHeight() > 0 && findText(a.findViewById(R.id.magic_indicator), "结束").getHeight() > 0);
    }
}
