/*
 * A date picker with year, month and optional day wheels that reports the choice as an int from
 * CalendarHelper.getCalendarNum. Changing the year or month wheel rebuilds the day wheel for that
 * month. OK reads the three wheel texts, turns them into the int and refuses future dates unless
 * they are allowed; only then does it call the callback and dismiss. Cancel just dismisses.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.wheelview.ArrayWheelAdapter;
import com.meldetro.precepts.ui.widget.wheelview.OnWheelChangedListener;
import com.meldetro.precepts.ui.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DialogPickDate extends BasicDialog implements View.OnClickListener{
	private CallBack mCB = null;
	private ArrayWheelAdapter<String> mAdapterYear = null;
	private ArrayWheelAdapter<String> mAdapterMonth = null;
	private ArrayWheelAdapter<String> mAdapterDay = null;
	private WheelView mWheelYear = null;
	private WheelView mWheelMonth = null;
	private WheelView mWheelDay = null;
	private Context mContext = null;
	private TextView mTvTitle = null;
	private TextView mTvDesc = null;
	private int mYearsCount = 0; //年滚轮的项数
	private boolean mbCanSelectFuture = false;
	public DialogPickDate(Context context, int yearsCount) {
		super(context, R.style.dialog_fullscreen);
		mContext = context;
		mYearsCount = yearsCount;
		// A count of zero or less falls back to 30 year items.
		if(yearsCount<=0) mYearsCount=30;
		initUI();
	}
	public void setCallBack(CallBack cb) { mCB=cb; }
	public void setCanSelectFuture(boolean b) {
		mbCanSelectFuture=b;
	}
	/**
	 * onOk receives the value of CalendarHelper.getCalendarNum for the month counted from 1 and
	 * the chosen day, or day 0 when the day wheel is hidden.
	 */
	public interface CallBack {
		public void onOk(int calendarInt);
	}
	
	public void setShowDay(boolean b) {
		if(b) mWheelDay.setVisibility(View.VISIBLE);
		else mWheelDay.setVisibility(View.GONE);
	}
	
	public void setTitle(String title) { mTvTitle.setText(title); }
	public void setDesc(String desc) {
		mTvDesc.setText(desc);
		mTvDesc.setVisibility(View.VISIBLE);
	}
	
	public void initUI() {
		setContentView(R.layout.dlg_pick_date);
		setCancelable(false);
		
		mTvTitle = (TextView)findViewById(R.id.tv_title);
		mTvDesc = (TextView)findViewById(R.id.tv_desc);
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		
		mWheelYear = (WheelView)findViewById(R.id.wheel_year);
		mWheelYear.setVisibleItems(3);
		mWheelYear.setCyclic(true);
		// Only the year and month wheels get change listeners, since only they change how many
		// days the month has.
		mWheelYear.addChangingListener(mWheelChangedListenerYear);
		
		mWheelMonth = (WheelView)findViewById(R.id.wheel_month);
		mWheelMonth.setVisibleItems(3);
		mWheelMonth.setCyclic(true);
		mWheelMonth.addChangingListener(mWheelChangedListenerMonth);
		
		mWheelDay = (WheelView)findViewById(R.id.wheel_day);
		mWheelDay.setVisibleItems(3);
		mWheelDay.setCyclic(true);
		
		initAdapter();
	}
	
	private OnWheelChangedListener mWheelChangedListenerYear = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			updateDaySelect();
		}
	};
	
	private OnWheelChangedListener mWheelChangedListenerMonth = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			updateDaySelect();
		}
	};
	
	/**
	 * 当年、月滚轮发生改变时，更新日期滚轮选项
	 */
	private void updateDaySelect() {
		// Wheel texts hold the displayed numbers, so the month text counts from 1, while the
		// Calendar month passed on below counts from 0.
		String year = mWheelYear.getCurrentText();
		String month = mWheelMonth.getCurrentText();
		if(year==null || month==null) throw new RuntimeException("why current text is null???");
		int iy = Integer.parseInt(year);
		int im = Integer.parseInt(month);
		int dayIdx = mWheelDay.getCurrentItem();
		
		updateWheelDayAdapter(iy, im-1);
		
		// 防止日期选项超出范围
		if(dayIdx>=mAdapterDay.getItemsCount()) {
			// For example, day 31 is at index 30; switching to a 30-day month leaves indexes 0 to
			// 29, so the selection jumps back to day 1.
			mWheelDay.setCurrentItem(0);
		}
	}
	
	private void initAdapter() {
		Calendar c = Calendar.getInstance();
		
		// 年
		int curYear = c.get(Calendar.YEAR);
		String []yearsArry = new String[mYearsCount];
		// Index 0 holds the current year, and indexes 1 onward count up from the oldest year, so
		// on the cyclic wheel the item before the current year is the year before it. With 3 items
		// and current year Y, the array is Y, Y-2, Y-1.
		int curYearTmp = curYear - (yearsArry.length-1);
		yearsArry[0]=""+curYear;
		for(int i=1; i<yearsArry.length; i++) {
			yearsArry[i]=""+curYearTmp;
			curYearTmp++;
		}
		mAdapterYear = new ArrayWheelAdapter<String>(yearsArry);
		mWheelYear.setAdapter(mAdapterYear);
		
		// 月
		int curMonth = c.get(Calendar.MONTH);
		String []monthsArry = new String[12];
		for(int i=0; i<monthsArry.length; i++) {
			monthsArry[i]=""+(i+1);
		}
		mAdapterMonth = new ArrayWheelAdapter<String>(monthsArry);
		mWheelMonth.setAdapter(mAdapterMonth);
		// Calendar.MONTH counts from 0, which matches the index of the labels 1 to 12.
		mWheelMonth.setCurrentItem(curMonth);
		
		// 日
		int curDay = c.get(Calendar.DAY_OF_MONTH);
		updateWheelDayAdapter(curYear, curMonth);
		// The day of month counts from 1, so day d sits at index d-1.
		mWheelDay.setCurrentItem(curDay-1);
	}
	
	private void updateWheelDayAdapter(int year, int month) {
		String []dayArry = getDayArry(year, month);
		mAdapterDay = new ArrayWheelAdapter<String>(dayArry);
		mWheelDay.setAdapter(mAdapterDay);
	}
	
	/** 由年、月获取日期选项 */
	private String[] getDayArry(int year, int month) {
		int curMonth = month;
		Calendar c = Calendar.getInstance();
		// The loop starts from day 1 of the month (counted from 0) and adds one day at a time
		// until Calendar rolls into the next month, giving 28 to 31 labels; February of a leap
		// year yields 1 to 29.
		c.set(year, month, 1);
		
		List<String> list = new ArrayList<String>();
		while(c.get(Calendar.MONTH)==curMonth) {
			int day = c.get(Calendar.DAY_OF_MONTH);
			list.add(""+day);
			c.add(Calendar.DATE, 1);
		}
		return list.toArray(new String[list.size()]);
	}
	
	private boolean onOK() {
		String year = mWheelYear.getCurrentText();
		String month = mWheelMonth.getCurrentText();
		String day = mWheelDay.getCurrentText();
		// The day text is parsed even when the wheel is hidden, and then replaced by 0 below.
		if(year==null || month==null || day==null) throw new RuntimeException("why current text is null???");
		int iy = Integer.parseInt(year);
		int im = Integer.parseInt(month);
		int id = Integer.parseInt(day);
		if(mWheelDay.getVisibility()==View.GONE) {
			// 如果隐藏了日期，将日期置为0；与CalendarHelper内部使用规则等同
			id = 0;
		}
		int calendarInt = CalendarHelper.getCalendarNum(iy, im, id);
		// When future dates are not allowed, a future date shows a toast and returns false, which keeps the dialog open.
		if(!mbCanSelectFuture && calendarInt>CalendarHelper.getTodayCalendarNum()) {
			// 选择了未来日期
			String s = mContext.getString(R.string.pick_date_cannot_sel_future);
			Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
			return false;
		}
		if(mCB!=null) mCB.onOk(calendarInt);
		return true;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.btn_ok) {
			// A false result from onOK leaves the dialog open; Cancel, and OK after an accepted
			// date, fall through to dismiss.
			if(!onOK()) return;
		}
		dismiss();
	}
}
