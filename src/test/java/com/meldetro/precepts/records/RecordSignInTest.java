/*
 * Launches the app, opens tab 1 and checks today's sign-in in two places: through
 * RecordDataManager and by counting rows in RecordDao's record table. It then undoes the sign-in
 * through a confirmation dialog and signs in again, checking after each step that the manager, the
 * stored row count and the visible button agree.
 */
package com.meldetro.precepts.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.dao.record.RecordDao;
import com.meldetro.precepts.manager.recorddata.RecordDataManager;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import org.junit.Test;

/** Today is auto-signed-in on the record tab; undo the sign-in (logged out: local only) and sign in again. */
public class RecordSignInTest extends AppTest {
    private static int rows(int day) {
        // The day is bound as a string to the calendar=? placeholder, and try-with-resources
        // closes the cursor even if getCount throws.
        try (Cursor c = RecordDao.getInstance().query("record", null, "calendar=?", new String[]{"" + day}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void signInAndUndoToday() throws Exception {
        Activity a = launch();
        int today = CalendarHelper.getTodayCalendarNum();
        a.findViewById(R.id.tabButton1).performClick();
        idle();
        // auto sign-in (on by default) has already signed in today, the first day of use
        assertNotNull(RecordDataManager.getInstance().getRecord(today));
        // Exactly one row, so the auto sign-in stored today once and not twice.
        assertEquals(1, rows(today));
        // Both views are looked up once and read again after each step, so the later visibility
        // checks see the same view objects.
        View signIn = a.findViewById(R.id.tv_sign_in), undo = a.findViewById(R.id.tv_del_sing_in);
        assertEquals(View.VISIBLE, undo.getVisibility());
        undo.performClick();
        idle();
        // The undo only asks first; without tapping btn_ok on the dialog it opened, nothing is
        // deleted and the next asserts fail.
        latestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        assertNull(RecordDataManager.getInstance().getRecord(today));
        assertEquals(0, rows(today));
        assertEquals(View.VISIBLE, signIn.getVisibility());
        signIn.performClick();
        idle();
        assertNotNull(RecordDataManager.getInstance().getRecord(today));
        assertEquals(1, rows(today));
        assertEquals(View.VISIBLE, undo.getVisibility());
    }
}
