/*
 * Drives the first-start policy dialog through both of its answers on a freshly launched app.
 * Agreeing must close the dialog, store consent in CommonPreferences and hide the browse-only tip.
 * Declining, then cancelling the follow-up dialog, must store browse-only mode without consent,
 * show the tip, and let the tip's button bring the policy back as a new dialog.
 */
package com.meldetro.precepts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.meldetro.precepts.prefs.CommonPreferences;

import org.junit.Test;

/** Accept the policy, or decline it and use browse-only mode. */
public class PolicyTest extends AppTest {
    @Test
    public void agreeingRecordsConsentAndHidesTheTip() throws Exception {
        Activity a = launch();
        Dialog policy = latestDialog();
        assertTrue(policy.isShowing());
        assertTrue(apartAndReadable(policy, R.id.tv_msg, R.id.btn_cancel, R.id.btn_ok));
        policy.findViewById(R.id.btn_ok).performClick();
        idle();
        assertFalse(policy.isShowing());
        assertTrue(CommonPreferences.getInstance().isUserAgreePolicy());
        assertEquals(View.GONE, a.findViewById(R.id.layout_only_browse_tip).getVisibility());
    }

    @Test
    public void decliningEntersBrowseOnlyModeWhoseTipReopensThePolicy() throws Exception {
        Activity a = launch();
        latestDialog().findViewById(R.id.btn_cancel).performClick();
        idle();
        Dialog onlyBrowse = latestDialog();
        // Cancelling this second dialog is what confirms browse-only mode.
        onlyBrowse.findViewById(R.id.btn_cancel).performClick();
        idle();
        assertTrue(CommonPreferences.getInstance().isOnlyBrowseMode());
        assertFalse(CommonPreferences.getInstance().isUserAgreePolicy());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_only_browse_tip).getVisibility());
        a.findViewById(R.id.btn_only_browse_btn).performClick();
        idle();
        // A different dialog instance proves the tip's button opened the policy again rather than
        // leaving the old dialog on top.
        assertNotSame(onlyBrowse, latestDialog());
        assertTrue(latestDialog().isShowing());
    }
}
