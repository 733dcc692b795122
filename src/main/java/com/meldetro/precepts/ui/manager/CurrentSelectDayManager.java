/*
 * Keeps the calendar day the user has selected in a lazily created singleton, and reads or
 * replaces the record union stored on that day.
 */
package com.meldetro.precepts.ui.manager;

import com.meldetro.precepts.bean.CalendarDayInfo;
import com.meldetro.precepts.bean.RecordInfoUnion;

/**
 * 记录当前选择的是哪一天
 */
public class CurrentSelectDayManager {
	private CalendarDayInfo CURRENT_SELECT_DAY_INFO = null;
	private static CurrentSelectDayManager mInstance = null;
	
	
	private CurrentSelectDayManager() {}
	
	public static CurrentSelectDayManager getInstance() {
		if (mInstance == null) {
			mInstance = new CurrentSelectDayManager();
		}
		return mInstance;
	}
	
	
	public CalendarDayInfo getCurrentSelectDayInfo() {
		return CURRENT_SELECT_DAY_INFO;
	}
	
	
	public void setCurrentSelectDayInfo(CalendarDayInfo dayInfo) {
		CURRENT_SELECT_DAY_INFO = dayInfo;
	}
	
	
	/**
	 * Returns null when no day has been selected.
	 */
	public RecordInfoUnion getCurrentSelectRecordInfoUnion() {
		CalendarDayInfo dayInfo = CURRENT_SELECT_DAY_INFO;
		if (dayInfo == null) {
			return null;
		}
		
		return dayInfo.getRecordInfoUnion();
	}
	
	
	/**
	 * A day must have been set first, because this writes into the selected day's object.
	 */
	public void updateCurrentRecord(RecordInfoUnion recordInfoUnion) {
		getCurrentSelectDayInfo().setRecordInfoUnion(recordInfoUnion);
	}
}
