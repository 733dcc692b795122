/*
 * Drives the logged-in Record tab's sync against StubServer. The first test taps btn_state,
 * confirms the dialog, and polls the server's records table until a row for this user and today
 * appears. The second test counts the application's registered broadcast receivers by the class
 * that encloses each receiver. It checks that the closed sync dialog leaves none, and that a
 * second screen of the same activity adds one RecordSyncButton receiver and removes it again when
 * destroyed.
 */
package com.meldetro.precepts.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.recorddata.DialogRecordSync;
import com.meldetro.precepts.manager.recorddata.RecordSyncButton;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;


import stubs.server.StubServer;

/** The Record tab's cloud sync, logged in. */
public class RecordSyncTest extends RecordsTest {
    static boolean serverHas(int day) {
        // Reads the shared server state under its own monitor, as the other tests do, so the table
        // is not read while it is being changed.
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
        // The upload finishes asynchronously, so waitFor polls the table rather than checking it
        // once.
        assertTrue(waitFor(() -> serverHas(today)));
    }

    /** The sync dialog once closed, and the sync button of a Record tab whose screen is gone, keep no receiver for later
     * syncs. */
    @Test
    public void closedDialogAndGoneScreenKeepNoReceiver() throws Exception {
        Activity a = tab(1, true);
        a.findViewById(R.id.btn_state).performClick();
        idle();
        android.app.Dialog d = latestDialog();
        // If seen reports tv_cancel, that button is tapped; otherwise tv_confirm is. Either way
        // the dialog should close.
        d.findViewById(seen(d.findViewById(R.id.tv_cancel)) ? R.id.tv_cancel : R.id.tv_confirm).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals(0, receivers(DialogRecordSync.class));
        // Baseline count, taken while the first screen still holds its own button's receiver.
        long buttons = receivers(RecordSyncButton.class);
        // setup() runs the new screen through create, start and resume, so its sync button
        // registers as the first screen's did.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(a.getClass(), a.getIntent()).setup();
        idle();
        assertEquals(buttons + 1, receivers(RecordSyncButton.class));
        // Ending the lifecycle at destroy must bring the count back to the baseline.
        c.pause().stop().destroy();
        idle();
        assertEquals(buttons, receivers(RecordSyncButton.class));
    }

    /** How many receivers of the owner's class are registered. */
    static long receivers(Class<?> owner) {
        // A receiver counts only if its class is declared inside owner, for example as an inner or
        // anonymous class; a top-level receiver class has no enclosing class and never matches.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.getBroadcastReceiver().getClass().getEnclosingClass() == owner).count();
    }
}
