/*
 * Row height, selected row top and a layout-change listener for calendar views.
 */
package com.meldetro.precepts.ui.widget.calendar;

public interface CalendarTopView {

    int getItemHeight();

    int getCurrentSelectRowTop();

    void setCaledarTopViewChangeListener(CaledarTopViewChangeListener listener);
}
