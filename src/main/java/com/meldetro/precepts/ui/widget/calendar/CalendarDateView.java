/*
 * Shows calendar pages in a swiping pager backed by CalendarPagerAdapter, starting at page 2500.
 * When a page is selected, the callback gets onPageChange, that page's CalendarView is refreshed
 * and shown, and then the top view listener hears of a layout change. Day selections inside pages
 * reach onDateSelChange through the adapter's callback. The pager's height follows the current
 * page's measured height.
 */
package com.meldetro.precepts.ui.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.meldetro.precepts.ui.UIConstants;
import com.meldetro.precepts.ui.adapter.CalendarPagerAdapter;
import com.meldetro.precepts.ui.manager.CurrentSelectDayManager;

import java.util.Calendar;

public class CalendarDateView extends ViewPager
			implements CalendarTopView {
	
	private CalendarPagerAdapter mPagerAdapter = null;
	private CallBack mCallBack = null;
	/**
	 * The layout listener runs after the page refresh, so getCurrentSelectRowTop then reads from
	 * the refreshed page.
	 */
	private OnPageChangeListener mPageChangeListener = new OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
            if (mCallBack != null) {
                mCallBack.onPageChange();	
            }
            // A null page view skips the refresh, but both listeners still run.
            CalendarView calView = mPagerAdapter.getCalendarView(position);
            if (calView != null) {
                calView.refreshData();
                calView.onViewShow();
            }
            if (mCaledarLayoutChangeListener != null) {
                mCaledarLayoutChangeListener.onLayoutChange(CalendarDateView.this);
            }
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
						
		}
	};

	public CalendarDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetViewList();		
	}
	
	public void setCallBack(CallBack callBack) {
		mCallBack = callBack;
	}
	
	public String getSelectDateString() {
		return mPagerAdapter.getDateStr(getCurrentItem());
	}
	
	/**
	 * Clears the shared selection, then replaces any earlier adapter and listener and moves to
	 * page 2500.
	 */
	public void resetViewList() {
		CurrentSelectDayManager.getInstance().setCurrentSelectDayInfo(null);//清空选中
		mPagerAdapter = new CalendarPagerAdapter(getContext(),
				new CalendarPagerAdapter.CallBack() {
			
			@Override
			public void onDateSelectedChange() {
				if (mCallBack != null) {
					mCallBack.onDateSelChange();					
				}
			}
		});
		// The adapter is set before setCurrentItem so that page 2500 exists to move to.
		setAdapter(mPagerAdapter);
		setOnPageChangeListener(mPageChangeListener);
		setCurrentItem(2500);// today
	}
	
	public void updateCurrentRecord() {
		mPagerAdapter.updateCurrentRecord();
	}
	
	/**
	 * Selects today's day of the month on page 2500 if that page's view exists; onDateSelChange
	 * fires even when it does not.
	 */
	public void selectToday() {
		setCurrentItem(2500);
		CalendarView view = mPagerAdapter.getCalendarView(getCurrentItem());
		if (view != null) {
			view.selectDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		}
		if (mCallBack != null) {
			mCallBack.onDateSelChange();
		}
	}
	
	public void notifyDataSetChangedAll() {
		mPagerAdapter.notifyDataSetChangedAll();
	}
	
	public void updateAllData() {
		mPagerAdapter.updateAllData();
	}
	
	public interface CallBack {
		void onDateSelChange();
		void onPageChange();
	}

	/**
	 * The height is forced to exactly the current page's measured height; while there is no
	 * adapter or page view, the measurement from super stays.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mPagerAdapter == null) return;
		CalendarView view = mPagerAdapter.getCalendarView(getCurrentItem());
		if (view == null) return;
		setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				view.getMeasureHeight(),
				MeasureSpec.EXACTLY));
	}

	@Override
	public int getItemHeight() {
		return UIConstants.CALENDAR_ITEM_HEIGHT;
	}

	@Override
	public int getCurrentSelectRowTop() {
		// Returns 0 while the current page view is unavailable.
		CalendarView view = mPagerAdapter.getCalendarView(getCurrentItem());
		if (view == null) return 0;
		return view.getCurrentSelectRowTop();
	}

	private CaledarTopViewChangeListener mCaledarLayoutChangeListener;
	@Override
	public void setCaledarTopViewChangeListener(CaledarTopViewChangeListener listener) {
		mCaledarLayoutChangeListener = listener;	
	}
}
