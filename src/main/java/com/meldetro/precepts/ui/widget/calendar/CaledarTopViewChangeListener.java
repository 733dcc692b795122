/*
 * Callback that receives a calendar top view when its layout may have changed.
 */
package com.meldetro.precepts.ui.widget.calendar;

public interface CaledarTopViewChangeListener {

	void onLayoutChange(CalendarTopView calendarTopView);
}
