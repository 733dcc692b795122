/*
 * Computes the calendar item height once at class load as (screen width − 6) / 7.
 */
package com.meldetro.precepts.ui;

import com.meldetro.precepts.commons.UIutil;

public class UIConstants {
    public static final int CALENDAR_ITEM_HEIGHT = (UIutil.getScreen_width() - 6) / 7;
}
