/*
 * Holds one calendar day as a year, a 1-based month and a day, plus a day number computed by
 * CalendarHelper and an optional RecordInfoUnion attached by callers. The today, yesterday and
 * later-than-today checks read the device clock on every call and compare year, then month, then
 * day. isSelected instead compares the computed day number against the day held by
 * CurrentSelectDayManager. needShowNoSignIn combines isBeforeToday with isAfterFirstStartAppDay.
 */
package com.meldetro.precepts.bean;

import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.manager.CurrentSelectDayManager;

import java.util.Calendar;

public class CalendarDayInfo
{	
	private int year = 0;
	private int month = 0;
	private int day = 0;
	private int calendarNum = 0;
	/**
	 * Stays false only for instances built with the no-argument constructor; both other
	 * constructors set it to true.
	 */
	private boolean isValid = false;
	/**
	 * Stays null until setRecordInfoUnion is called, and while null getRecordInfo returns null.
	 */
	private RecordInfoUnion recordInfoUnion = null;
	
	public CalendarDayInfo()
	{
		
	}
	
	public CalendarDayInfo(Calendar calendar)
	{
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added to store months as 1 to 12, the same scale
		// the int constructor expects.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		
		calendarNum = CalendarHelper.getCalendarNum(year, month, day);
		isValid = true;
	}
	
	public CalendarDayInfo(int year, int month, int day)
	{
		this.year = year;
		this.month = month;
		this.day = day;
		
		calendarNum = CalendarHelper.getCalendarNum(year, month, day);
		isValid = true;
	}
	
	public RecordInfo getRecordInfo()
	{
		RecordInfo recordInfo = null;
		if(recordInfoUnion != null)
		{
			recordInfo = recordInfoUnion.getRecordInfo();
		}
		
		return recordInfo;
	}
	
	public boolean isSelected()
	{
		CalendarDayInfo currentSelectDayInfo = CurrentSelectDayManager.getInstance().getCurrentSelectDayInfo();
		if(currentSelectDayInfo == null)
		{
			return false;
		}
		
		// Days match by computed day number rather than by comparing year, month and day
		// separately.
		if(this.getCalendarNum() == currentSelectDayInfo.getCalendarNum())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Compares year, month and day only; the attached record and the validity flag are ignored,
	 * and a null argument gives false.
	 */
	public boolean equals(CalendarDayInfo dayInfo)
	{
		if(dayInfo == null)
		{
			return false;
		}
		
		if(dayInfo.getYear() == this.getYear()
				&& dayInfo.getMonth() == this.getMonth()
				&& dayInfo.getDay() == this.getDay())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean isAfterFirstStartAppDay()
	{
		int year = CalendarHelper.getFirstStartAppYear();
		int month = CalendarHelper.getFirstStartAppMonth();
		int day = CalendarHelper.getFirstStartAppDay();
		
		// The first-start day itself counts as valid; only strictly earlier days give false, e.g.
		// the same year and month with day 4 against a first-start day 5.
		boolean isValid = true;
		if(this.year == year)
		{
			if(this.month == month)
			{
				if(this.day < day)
				{
					isValid = false;
				}
			}
			else if(this.month < month)
			{
				isValid = false;
			}
		}
		else if(this.year < year)
		{
			isValid = false;
		}
		
		return isValid;
	}
	
	public boolean isValid()
	{
		return isValid;
	}
	
	public boolean needShowNoSignIn()
	{
		if(isBeforeToday() && isAfterFirstStartAppDay())
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isBeforeToday()
	{
		Calendar calendar = Calendar.getInstance();
		int tempYear = calendar.get(Calendar.YEAR);
		int tempMonth = calendar.get(Calendar.MONTH) + 1;
		int tempDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		// Strictly earlier than today, so the current day gives false. Example: the same year with
		// month 3 against today's month 5 passes both month checks and stays true.
		boolean isBefore = true;
		if(this.year == tempYear)
		{
			if(this.month == tempMonth)
			{
				if(this.day >= tempDay)
				{
					isBefore = false;
				}
			}
			else if(this.month >= tempMonth)
			{
				isBefore = false;
			}
		}
		else if(this.year >= tempYear)
		{
			isBefore = false;
		}
		
		return isBefore;
	}
	
	public boolean isAfterToday()
	{
		Calendar calendar = Calendar.getInstance();
		int tempYear = calendar.get(Calendar.YEAR);
		int tempMonth = calendar.get(Calendar.MONTH) + 1;
		int tempDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		// Strictly later than today; today itself gives false.
		boolean isAfter = true;
		if(this.year == tempYear)
		{
			if(this.month == tempMonth)
			{
				if(this.day <= tempDay)
				{
					isAfter = false;
				}
			}
			else if(this.month <= tempMonth)
			{
				isAfter = false;
			}
		}
		else if(this.year <= tempYear)
		{
			isAfter = false;
		}
		
		return isAfter;
	}
	
	public boolean isYesterday()
	{
		Calendar calendar = Calendar.getInstance();
		// Calendar.add rolls over month and year, so on day 1 of a month this yields the last day
		// of the previous month.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		
		int tempYear = calendar.get(Calendar.YEAR);
		int tempMonth = calendar.get(Calendar.MONTH) + 1;
		int tempDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		boolean result = false;
		
		if(this.year == tempYear
				&& this.month == tempMonth
				&& this.day == tempDay)
		{
			result = true;
		}

		return result;
	}
	
	public boolean isToday()
	{
		Calendar calendar = Calendar.getInstance();
		int tempYear = calendar.get(Calendar.YEAR);
		int tempMonth = calendar.get(Calendar.MONTH) + 1;
		int tempDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		boolean result = false;
		
		if(this.year == tempYear
				&& this.month == tempMonth
				&& this.day == tempDay)
		{
			result = true;
		}

		return result;
	}

	public int getYear()
	{
		return year;
	}

	public int getMonth()
	{
		return month;
	}

	public int getDay()
	{
		return day;
	}

	public int getCalendarNum()
	{
		return calendarNum;
	}

	public RecordInfoUnion getRecordInfoUnion()
	{
		return recordInfoUnion;
	}

	public void setRecordInfoUnion(RecordInfoUnion recordInfoUnion)
	{
		this.recordInfoUnion = recordInfoUnion;
	}
}
