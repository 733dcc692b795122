/*
 * ViewPager adapter that shows one month per page across 5000 pages, with page 2500 as the current
 * month. Pages are CalendarView instances kept in mViewMap by position. destroyItem parks the
 * removed view in mFreeCalendarView, and getItemView reuses that view before creating a new one. A
 * date selection in any page refreshes every live page and then notifies the outer CallBack.
 */
package com.meldetro.precepts.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.calendar.CalendarView;

import java.util.Calendar;

public class CalendarPagerAdapter extends PagerAdapter {

	private static final String TAG = "CalendarPagerAdapter";

	/**
	 * With about 2500 pages on each side of the centre, paging reaches roughly 208 years back and
	 * forward from the current month.
	 */
	public static final int ITEM_COUNT = 5000;
	public static final int ITEM_CENTRE = 2500;

	private Context mContext = null;
	// 当前图的View
	private SparseArray<CalendarView> mViewMap = null;
	
	private CallBack mCallBack = null;

	/**
	 * Holds at most one view; if several pages are destroyed before one is created, only the last
	 * is kept for reuse.
	 */
	private CalendarView mFreeCalendarView = null; // 已被移除，等待被重用的CalendarView

	public interface CallBack {
		public void onDateSelectedChange();
	}

	public CalendarPagerAdapter(Context context, CallBack callBack) {
		mContext = context;
		mViewMap = new SparseArray<>();
		mCallBack = callBack;
	}
	
	public CalendarView getCalendarView(int position) {
		return mViewMap.get(position);
	}

	/**
	 * 反应日期变化的图更新
	 */
	public void updateCurrentRecord() {
		for (int i = 0; i < mViewMap.size(); i++) {
			mViewMap.valueAt(i).updateCurrentRecord();
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		CalendarView view = getItemView(position);
		container.addView(view);
		return view;
	}
	
	/**
	 * Also runs for pages that already exist, so the view's month is set again each time. Position
	 * minus 2500 gives the month offset from today. For example, position 2502 in November gives
	 * January of the next year. Calendar.MONTH is 0-based, hence the +1.
	 */
	public CalendarView getItemView(int position) {
		CalendarView view = mViewMap.get(position);
		if (view == null) {
			view = mFreeCalendarView;
			if (view == null) {
				view = new CalendarView(mContext, new CalendarViewCB());
			} else {
				mFreeCalendarView = null;
			}
			mViewMap.append(position, view);
		}

		Calendar calendar = Calendar.getInstance();
		int currMonth = position - ITEM_CENTRE;
		calendar.add(Calendar.MONTH, currMonth);

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		view.updateData(year, month);
		return view;
	}

	public void notifyDataSetChangedAll() {
		for (int i = 0; i < mViewMap.size(); i++) {
			CalendarView view = mViewMap.valueAt(i);
			view.notifyDataSetChanged();
		}
	}

	public void updateAllData() {
		for (int i = 0; i < mViewMap.size(); i++) {
			CalendarView view = mViewMap.valueAt(i);
			view.updateData();
			view.notifyDataSetChanged();
		}
	}

	private class CalendarViewCB implements CalendarView.CallBack {

		@Override
		public void onDateSelectedChange() {
			notifyDataSetChangedAll();

			// mCallBack is called without a null check, so the adapter must be built with a
			// non-null callback.
			mCallBack.onDateSelectedChange();
		}
	}

	/**
	 * Uses the same offset rule as getItemView and formats the page's year and 1-based month into
	 * the calendar_date_title string.
	 */
	public String getDateStr(int position) {
		Calendar calendar = Calendar.getInstance();
		int currMonth = position - ITEM_CENTRE;
		calendar.add(Calendar.MONTH, currMonth);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);

		return mContext.getString(R.string.calendar_date_title, year, month + 1);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Takes the view from the map rather than from object and parks it for reuse before
		// removing it from both the map and the container.
		CalendarView view = mViewMap.get(position);
		mFreeCalendarView = view;
		mViewMap.remove(position);
		container.removeView((CalendarView) object);
	}

	@Override
	public int getCount() {
		return ITEM_COUNT;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
}
