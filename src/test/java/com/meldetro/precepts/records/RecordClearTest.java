/*
 * Opens the Record tab logged in and waits until the stub server holds today's record. It then
 * clears all data through the more menu's dialogs and waits until today's record is gone from both
 * the server and RecordDataManager.
 */
package com.meldetro.precepts.records;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.recorddata.RecordDataManager;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import org.junit.Test;

import java.time.Duration;

/** Clearing all record data, logged in (a class of its own: one login per JVM, see RecordsTest). */
public class RecordClearTest extends RecordsTest {
    @Test
    public void clearAllRecordData() throws Exception {
        Activity a = tab(1, true);
        int today = CalendarHelper.getTodayCalendarNum();
        assertTrue(waitFor(() -> RecordSyncTest.serverHas(today)));
        a.findViewById(R.id.btn_more).performClick();
        idle();
        latestDialog().findViewById(R.id.tv_clear_data).performClick();
        idle();
        // Runs main-looper tasks posted up to 60 seconds ahead, so delayed work started by the
        // first dialog is done before the confirmation dialog is fetched.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> !RecordSyncTest.serverHas(today) && RecordDataManager.getInstance().getRecord(today) == null));
    }
}
