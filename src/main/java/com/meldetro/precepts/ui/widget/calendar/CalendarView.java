/*
 * Builds and draws a one-month calendar grid. updateData turns the shown year and month into day
 * cells, padded with empty cells so day one sits in its weekday column and the last row is a full
 * week. It also indexes real days by calendar number so record data can be attached to them.
 * Drawing, hit testing and row positions go through the shared CalendarItemDrawer, the selected
 * day lives in the shared CurrentSelectDayManager, and selection changes are reported through
 * CallBack. While attached, broadcasts trigger a redraw or a note refresh. Months are 1-based here
 * but 0-based in Calendar, hence the recurring minus one.
 */
package com.meldetro.precepts.ui.widget.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.CalendarDayInfo;
import com.meldetro.precepts.bean.RecordInfoUnion;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.recorddata.RecordDataManager;
import com.meldetro.precepts.manager.recorddata.RecordNoteManager;
import com.meldetro.precepts.ui.UIConstants;
import com.meldetro.precepts.ui.manager.CurrentSelectDayManager;
import com.meldetro.precepts.ui.widget.CalendarItemDrawer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarView extends View {

	private Context mContext = null;
	/**
	 * Shown year; 0 means no month has been set yet, and updateData() then returns without
	 * building cells.
	 */
	private int mShowYear = 0;
	/**
	 * Shown month, 1-based, so January is 1.
	 */
	private int mShowMonth = 0;
	/**
	 * Grid cells in drawing order, leading and trailing blanks included; an index here is the
	 * position CalendarItemDrawer reports for a touch.
	 */
	private List<CalendarDayInfo> mDayList = new ArrayList<CalendarDayInfo>();
	/**
	 * Real days only, keyed by calendar number, holding the same objects as mDayList, so attaching
	 * a record here also shows in the grid.
	 */
	private SparseArray<CalendarDayInfo> mDayMap = new SparseArray<>();
	private CallBack mCallBack = null;
	/**
	 * Calendar.DAY_OF_WEEK of the shown month's first day (Sunday is 1), which is one more than
	 * the number of leading blank cells.
	 */
	private int mFirstDayOfWeek = 0;

	private CurrentSelectDayManager mCurrentSelectDayManager = CurrentSelectDayManager.getInstance();

	/**
	 * Cell index under the last ACTION_DOWN, or -1 once the touch has ended on a different cell;
	 * the click listener reads it.
	 */
	private int mTouchPosition = -1;
	/**
	 * Keeps the receiver from being registered twice or unregistered while not registered, since
	 * attach and detach can repeat.
	 */
	private boolean isReceiverRegistered = false;

	public CalendarView(Context context) {
		super(context);
		init(context);
	}

	public CalendarView(Context context, CallBack callBack) {
		super(context);
		mCallBack = callBack;
		init(context);
	}
	
	/**
	 * Listens for the note broadcasts only while attached, and redraws so that data changed while
	 * detached shows up.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!isReceiverRegistered) {
			IntentFilter filter = new IntentFilter("com.meldetro.precepts.action_record_note_change");
			filter.addAction("com.meldetro.precepts.action_record_notify_refresh_note");
			getContext().registerReceiver(receiver, filter);
			isReceiverRegistered = true;
		}
		postInvalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (isReceiverRegistered) {
			getContext().unregisterReceiver(receiver);
			isReceiverRegistered = false;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Top of the row holding the selected day, or of position 0's row when the selection is not in
	 * the shown month.
	 */
	public int getCurrentSelectRowTop() {
		int position = getSelectPosition();
		CalendarItemDrawer drawer = CalendarItemDrawer.getInstance();
		return drawer.getRowTop(position);
	}

	/**
	 * Falls back to 0 when nothing is selected, the selection belongs to another month, or no cell
	 * has its calendar number; cells are matched by calendar number, not object identity.
	 */
	private int getSelectPosition() {
		CalendarDayInfo select = mCurrentSelectDayManager.getCurrentSelectDayInfo();
		if (select == null ||
				select.getMonth() != mShowMonth ||
				select.getYear() != mShowYear) {
			return 0;
		}
		for (int i = 0; i < mDayList.size(); i++) {
			if (mDayList.get(i).getCalendarNum() == select.getCalendarNum()) {
				return i;
			}
		}
		return 0;
	}

	public void refreshData() {
		RecordNoteManager.getInstance().refreshNotes(mShowYear, mShowMonth);
	}

	/**
	 * Selects today when the shown month is the current month, else day one, then notifies the
	 * callback and requests layout. Calendar.MONTH is 0-based, so it is compared with mShowMonth -
	 * 1.
	 */
	public void onViewShow() {
		Calendar calendar = Calendar.getInstance();
		if (calendar.get(Calendar.MONTH) != mShowMonth -1 || calendar.get(Calendar.YEAR) != mShowYear) {
			CalendarDayInfo info = getDayInfo(1);
			mCurrentSelectDayManager.setCurrentSelectDayInfo(info);
		} else {
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			CalendarDayInfo info = getDayInfo(day);
			mCurrentSelectDayManager.setCurrentSelectDayInfo(info);
		}
		mCallBack.onDateSelectedChange();
		requestLayout();
	}

	public int getShowYear() {
		return mShowYear;
	}

	public int getShowMonth() {
		return mShowMonth;
	}

	public void notifyDataSetChanged() {
		invalidate();
	}

	/**
	 * Only records the cell where the press started; ACTION_UP clears it if the finger left that
	 * cell, so the click that super raises selects nothing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (CalendarItemDrawer.getInstance().getPosition(x, y) != mTouchPosition) {
				mTouchPosition = -1;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			mTouchPosition = CalendarItemDrawer.getInstance().getPosition(x, y);
			break;
		}
		return super.onTouchEvent(event);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
            // A note change only needs a redraw, while a refresh request reloads the notes for the
            // shown month.
            if (TextUtils.equals(intent.getAction(), "com.meldetro.precepts.action_record_note_change")) {
                postInvalidate();
            } else if (TextUtils.equals(intent.getAction(), "com.meldetro.precepts.action_record_notify_refresh_note")) {
            	refreshData();
            }
		}
	};

	private OnClickListener mOnViewClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// No press cell is recorded, or the touch fell outside the grid.
			if (mTouchPosition < 0 || mTouchPosition >= mDayList.size()) {
				return;
			}
			CalendarDayInfo info = mDayList.get(mTouchPosition);
			// Padding cells are not valid days and cannot be selected.
			if (!info.isValid()) {
				return;
			}
			CurrentSelectDayManager manager = CurrentSelectDayManager.getInstance();
			manager.setCurrentSelectDayInfo(info);
			mCallBack.onDateSelectedChange();
			invalidate();
		}
	};

	/**
	 * 选中当前显示月份的指定日期
	 * @param day
	 */
	public void selectDay(int day) {
		// The day is mapped to its cell through getDayInfo; unlike a tap, this does not notify the
		// callback.
		CalendarDayInfo info = getDayInfo(day);
		mCurrentSelectDayManager.setCurrentSelectDayInfo(info);
		invalidate();
	}

	private void init(Context context) {
		mContext = context;
		setBackgroundColor(getResources().getColor(R.color.color_night_foreground_bg));
		setOnClickListener(mOnViewClickListener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CalendarItemDrawer.getInstance().draw(canvas, mDayList);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height is forced to exactly getMeasureHeight(), so a layout request is needed after the
		// number of cells changes.
		int height = MeasureSpec.makeMeasureSpec(getMeasureHeight(), MeasureSpec.EXACTLY);
		setMeasuredDimension(widthMeasureSpec, height);
	}

	public int getMeasureHeight() {
		if (mDayList == null) {
			return 0;
		}
		// Rows are cells / 7 rounded up: 35 cells give 35/7 + 1 = 6, and the zero remainder drops
		// this to 5. An empty list gives 0 rows.
		int row = mDayList.size() / 7 + 1;
		if (mDayList.size() % 7 == 0) {
			row--;
		}
		// Each row adds CALENDAR_ITEM_HEIGHT plus one pixel, and 2 dp is added once; 5 rows give 5
		// * CALENDAR_ITEM_HEIGHT + 5 + dip2px(2).
		return row * UIConstants.CALENDAR_ITEM_HEIGHT + row + UIutil.dip2px(2.0f);
	}

	/**
	 * Copies the selected day's record onto the grid's own cell for that calendar number and
	 * redraws. It does nothing when the selection lies outside the shown month.
	 */
	public void updateCurrentRecord() {
		CalendarDayInfo info = mCurrentSelectDayManager.getCurrentSelectDayInfo();
		if (info == null || info.getYear() != mShowYear || info.getMonth() != mShowMonth) {
			return;
		}
		int calendarNum = info.getCalendarNum();
		CalendarDayInfo cachedInfo = mDayMap.get(calendarNum);
		cachedInfo.setRecordInfoUnion(info.getRecordInfoUnion());
		invalidate();
	}

	public void updateData(int year, int month) {
		// For the same month there is no rebuild, so the current cells and their attached records
		// are kept.
		if (mShowMonth == month && mShowYear == year) {
			return;
		}
		mShowYear = year;
		mShowMonth = month;
		updateData();
	}

	public void updateData() {
		if (mShowYear == 0) {
			return;
		}
		System.currentTimeMillis();
		mDayList.clear();
		mDayMap.clear();
		Calendar calendar = Calendar.getInstance();
		// Month minus one because Calendar months are 0-based; day 1 fixes the weekday of the
		// first real cell.
		calendar.set(mShowYear, mShowMonth - 1, 1);
		mFirstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// A month starting on Wednesday (DAY_OF_WEEK 4) gets blanks for i = 1..3, so day one lands
		// at index 3.
		for (int i = 1; i < mFirstDayOfWeek; i++) { //补空日期
			mDayList.add(new CalendarDayInfo());
		}
		int dayOfWeek = 0;	
		CalendarDayInfo currentSelectDayInfo = mCurrentSelectDayManager.getCurrentSelectDayInfo();
		// Steps one day at a time until Calendar rolls into the next month, so month length and
		// leap years come from Calendar.
		while (calendar.get(Calendar.MONTH) == mShowMonth - 1) {
			dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            CalendarDayInfo info = new CalendarDayInfo(year, month + 1, day);
            mDayList.add(info);
            mDayMap.put(info.getCalendarNum(), info);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            // When the previous selection matches a day just built, the manager is pointed at the
            // new object so that it shares state with the grid cell.
            if (currentSelectDayInfo != null &&
            currentSelectDayInfo.getCalendarNum() == info.getCalendarNum()) {
            	mCurrentSelectDayManager.setCurrentSelectDayInfo(info);
            }
		}
		// This runs after the loop because records are attached through mDayMap, which is complete
		// only now.
		loadRecordData();
		// dayOfWeek holds the last day's weekday; a month ending on Tuesday (3) gets blanks for j
		// = 4..7, filling the row to Saturday.
		for (int j = dayOfWeek + 1; j < 8; j++) { //补空日期
			mDayList.add(new CalendarDayInfo());
		}
		// With no selection at all, today is selected only if the shown month is the current one;
		// other months are left with nothing selected.
		if (currentSelectDayInfo == null) {
			Calendar now = Calendar.getInstance();
			if (now.get(Calendar.MONTH) == mShowMonth - 1 && now.get(Calendar.YEAR) == mShowYear) {
				int day = now.get(Calendar.DAY_OF_MONTH);
				CalendarDayInfo info = getDayInfo(day);
				mCurrentSelectDayManager.setCurrentSelectDayInfo(info);
				mCallBack.onDateSelectedChange();
			}
		}
	}

	/**
	 * 加载打卡和note的数据
	 */
	public void loadRecordData() {
		// Asks the note manager to refresh this month, then attaches each of the month's records
		// to its day cell. Records whose calendar number has no cell are skipped, and a null list
		// leaves the cells unchanged.
		RecordNoteManager.getInstance().refreshNotes(mShowYear, mShowMonth);
		List<RecordInfoUnion> records = RecordDataManager.getInstance().getDataListByYearMonth(mShowYear, mShowMonth);
		if (records == null) {
			return;
		}
		for (RecordInfoUnion info : records) {
			CalendarDayInfo cachedInfo = mDayMap.get(info.getCalendarNum());
			if (cachedInfo == null) {
				continue;
			}
			cachedInfo.setRecordInfoUnion(info);
		}
	}

	public CalendarDayInfo getDayInfo(int day) {
		// There are mFirstDayOfWeek - 1 leading blanks, so day d sits at index mFirstDayOfWeek + d
		// - 2; with a Wednesday start (4), day 10 is index 12. Days outside the list return null.
		int position = mFirstDayOfWeek + day - 2;
		if (position < 0 || position >= mDayList.size()) {
			return null;
		}
		return mDayList.get(position);
	}


	/**
	 * Raised after the selected day changes through a tap, onViewShow, or the automatic today
	 * selection in updateData.
	 */
	public interface CallBack {
		void onDateSelectedChange();
	}

	@Override
	public String toString() {
		return "CalendarView [mShowYear=" + mShowYear + ", mShowMonth="
				+ mShowMonth + "]";
	}

}
