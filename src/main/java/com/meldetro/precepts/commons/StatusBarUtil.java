/*
 * Paints the status bar of the given activity's window with one color value.
 */
package com.meldetro.precepts.commons;

import android.app.Activity;

public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
