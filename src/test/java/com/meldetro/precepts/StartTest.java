/*
 * Launches the app, prints the main screen's texts and saves its screenshot, does the same for a
 * dialog when one is showing, and asserts that the main view pager is shown.
 */
package com.meldetro.precepts;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;

/** The start (README): the launcher activity from its Intent; prints the screen's texts and saves target/start.png. */
public class StartTest extends AppTest {
    @Test
    public void startsToMainScreen() throws Exception {
        Activity a = launch();
        View root = a.getWindow().getDecorView();
        System.out.println("SCREEN " + a.getClass().getSimpleName() + ": " + texts(root));
        screenshot(root, "start");
        Dialog d = latestDialog();
        // No dialog may have opened, or it may already be closed, so it is only reported while
        // showing.
        if (d != null && d.isShowing()) {
            System.out.println("DIALOG: " + texts(d.getWindow().getDecorView()));
            screenshot(d.getWindow().getDecorView(), "start-dialog");
        }
        assertTrue(a.findViewById(R.id.viewpager).isShown());
    }
}
