package com.meldetro.precepts.records;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import org.junit.Test;


import stubs.server.StubServer;

/** The Record tab's cloud sync, logged in. */
public class RecordSyncTest extends RecordsTest {
    static boolean serverHas(int day) {
        synchronized (StubServer.state()) {
            for (JSONObject d : StubServer.state().table("records"))
                if (d.getIntValue("unid") == LoginManager.getInstance().getUnid() && d.getIntValue("date") == day) return true;
        }
        return false;
    }

    @Test
    public void syncButtonUploadsSignIns() throws Exception {
        Activity a = tab(1, true);
        int today = CalendarHelper.getTodayCalendarNum();
        a.findViewById(R.id.btn_state).performClick();
        idle();
        latestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(() -> serverHas(today)));
    }
}
