/*
 * Shows the statistics screen, which charts record counts by week, month or year. The radio group
 * sets the mode on the shared StatisticsChartMode. updateDataShow then fills the shared
 * ChartDataManager through the chart builder for that mode, reading days from RecordDao, and
 * re-syncs the checkable items. The items are built from the custom record type list and placed
 * two per tagged row. A broadcast marks the custom list as changed, and the rows are rebuilt only
 * while the fragment is active. Both singletons are reset in onDestroy.
 */
package com.meldetro.precepts.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.RecordInfo;
import com.meldetro.precepts.commons.PictureUtil;
import com.meldetro.precepts.commons.ShareUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.dao.record.RecordDao;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.RecordConfig;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.dialog.DialogShareMenue;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.helper.StatisticsChartMode;
import com.meldetro.precepts.ui.manager.ChartDataManager;
import com.meldetro.precepts.ui.widget.LayoutStatisticsItem;
import com.meldetro.precepts.ui.widget.LineChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FragmentStatistics extends BasicFragment implements View.OnClickListener {

	private View mContentView = null;
	private LinearLayout mLayoutStatisticsItems = null;
	private Context mContext = null;

	private RadioGroup mRadioGroup = null;

	private LineChartView mLineChartView = null;
	private ImageButton mBtnDatePre = null;
	private ImageButton mBtnDateNext = null;
	private TextView mTvDate = null;
	private TextView mTvTip = null;

	private ChartDataManager mChartDataManager = ChartDataManager.getInstance();
	private StatisticsChartMode mMode = StatisticsChartMode.getInstance();

	private List<LayoutStatisticsItem> mStatisticsItemList = null;
	private HorizontalScrollView mScrollView = null;

	private boolean mbRecordCustomChange = false;
	private DialogShareMenue mDialogShareMenue = null;

	private Activity mActivity = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();

		mContentView = inflater.inflate(R.layout.fragment_statistics, container, false);
		mContext = getActivity().getApplicationContext();

		// Runs its body only once, after layout, when the content height is known. It sets the
		// chart to half that height, then does the first data load.
		mContentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			private boolean mbInit = false;

			@Override
			public boolean onPreDraw() {
				if (mbInit) {
					return true;
				}
				mbInit = true;
				// mLineChartView is already set here, because initView runs synchronously before
				// the first draw.
				ViewGroup.LayoutParams params = mLineChartView.getLayoutParams();
				params.height = mContentView.getHeight() / 2;
				mLineChartView.setLayoutParams(params);

				updateDataShow();
				return true;
			}
		});

		initView();
		registerReceiver();
		return mContentView;
	}

	@Override
	public void onDestroy() {
		mLineChartView.onDestory();
		// Resetting the singletons means the next instance gets fresh chart and mode state from
		// getInstance.
		ChartDataManager.resetInstance();
		StatisticsChartMode.resetInstance();
		unregisterReceiver();
		super.onDestroy();
	}

	private void initView() {
		mLayoutStatisticsItems = (LinearLayout) mContentView.findViewById(R.id.layout_statistics_items);

		mBtnDatePre = (ImageButton) mContentView.findViewById(R.id.btn_date_pre);
		mBtnDatePre.setOnClickListener(this);
		mBtnDateNext = (ImageButton) mContentView.findViewById(R.id.btn_date_next);
		mBtnDateNext.setOnClickListener(this);
		mContentView.findViewById(R.id.btn_back).setOnClickListener(this);

		mTvDate = (TextView) mContentView.findViewById(R.id.tv_date);
		mTvTip = (TextView) mContentView.findViewById(R.id.tv_tip);

		mRadioGroup = (RadioGroup) mContentView.findViewById(R.id.radio_group);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				updateMode();
				updateDataShow();
			}
		});

		mContentView.findViewById(R.id.btn_share_us).setOnClickListener(this);

		// The list must exist before resetRecordList, which clears it and adds to it.
		mStatisticsItemList = new ArrayList<LayoutStatisticsItem>();

		resetRecordList();

		mLineChartView = (LineChartView) mContentView.findViewById(R.id.line_chart);
		mScrollView = (HorizontalScrollView) mContentView.findViewById(R.id.line_chart_scrollview);

		setDateBtnVisible(false);
		
		if(PreceptsApplication.getNightMode()) {
			// The alpha is stored as a string resource and parsed, so it must hold a numeric
			// value.
			float controlAlpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
			
			mContentView.findViewById(R.id.btn_back).setAlpha(controlAlpha);
			mContentView.findViewById(R.id.btn_share_us).setAlpha(controlAlpha);
			mRadioGroup.setAlpha(controlAlpha);
		}
	}

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.meldetro.precepts.record_custom_checked_change");
		// Registered on the application context, and unregistered on the same context in
		// onDestroy.
		mContext.registerReceiver(mReceiver, intentFilter);
	}

	private void unregisterReceiver() {
		mContext.unregisterReceiver(mReceiver);
	}

	private void updateMode() {
		int checkId = mRadioGroup.getCheckedRadioButtonId();
		switch (checkId) {
		case R.id.radioWeek:
			mMode.setMode(StatisticsChartMode.MODE_WEEK); // 周
			// Date buttons are hidden in week mode because the week chart always ends at today and
			// ignores the mode's date.
			setDateBtnVisible(false);
			break;
		case R.id.radioMonth:
			mMode.setMode(StatisticsChartMode.MODE_MONTH); // 月
			setDateBtnVisible(true);
			break;
		case R.id.radioYear:
			mMode.setMode(StatisticsChartMode.MODE_YEAR); // 年
			setDateBtnVisible(true);
			break;
		}
	}

	private void setDateBtnVisible(boolean visible) {
		mBtnDateNext.setVisibility(visible ? View.VISIBLE : View.GONE);
		mBtnDatePre.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void resetRecordList() {
		// Rebuilds from scratch so that removed or reordered custom types leave no stale items
		// behind.
		clearAllLayoutRecordItem(); // 先清除所有的viewItem
		mStatisticsItemList.clear();
		List<Integer> recordList = RecordConfig.getInstance().getCustomRecordTypeList();

		for (Integer rc : recordList) {
			boolean bChecked = mChartDataManager.isChecked(rc);
			addRecordItemView(rc, bChecked);
		}
	}

	private void clearAllLayoutRecordItem() {
		// Walks backwards so each removal does not shift the indices still to be visited. Only
		// children tagged as record rows are removed.
		for (int idx = mLayoutStatisticsItems.getChildCount() - 1; idx >= 0; idx--) {
			View v = mLayoutStatisticsItems.getChildAt(idx);
			if(v.getTag() == null) {
				continue;
			}
			if (v.getTag().equals(TAG_RECORD_ROW)) {
				mLayoutStatisticsItems.removeViewAt(idx);
			}
		}
	}

	private void addRecordItemView(int recordCategory, boolean bChecked) {
		LayoutStatisticsItem item = new LayoutStatisticsItem(mContext, recordCategory, bChecked);
		item.setCallBack(mStatisticsItemCallBack);

		// Example: the third item finds a last row with two children, so it starts a new row.
		LinearLayout row = getLastRecordRow();
		if (row == null) {
			row = addNewRecordRow();
		} else if (row.getChildCount() >= 2) { // 一行已有两个record，创建新行
			row = addNewRecordRow();
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Weight 1 on each item splits a row evenly between its two items.
		params.weight = 1f;

		row.addView(item, params);
		mStatisticsItemList.add(item);
	}

	private void updateTip() {
		int onlyShow = mChartDataManager.getOnlyShow();
		// onlyShow is 0 or more only while an item is held down; see onItemTouch.
		if (onlyShow >= 0) {
			mTvTip.setText(getString(R.string.chart_tip, RecordInfo.getRecordName(onlyShow)));
		} else {
			mTvTip.setText(R.string.check_tip);
		}
	}

	private LinearLayout addNewRecordRow() {
		LinearLayout rowLayout = new LinearLayout(mContext);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setTag(TAG_RECORD_ROW);
		mLayoutStatisticsItems.addView(rowLayout);

		return rowLayout;
	}

	private LinearLayout getLastRecordRow() {
		if (mLayoutStatisticsItems.getChildCount() == 0) {
			return null;
		}

		View view = mLayoutStatisticsItems.getChildAt(mLayoutStatisticsItems.getChildCount() - 1);
		// Returns null when the last child is not a record row, so the next item opens a new row
		// after it.
		if(view.getTag() == null) {
			return null;
		}
		
		if (view.getTag().equals(TAG_RECORD_ROW)) {
			return (LinearLayout) view;
		}

		return null;
	}

	private void updateDataShow() {
		// Called from the pre-draw listener, the radio group and onActiveChange. It skips the work
		// when the fragment is detached, since getString and resources would then fail.
		if(!isAdded()){
			return;
		}

		mTvDate.setText(mMode.getShowDate());

		int mode = mMode.getMode();
		switch (mode) {
		case StatisticsChartMode.MODE_WEEK: // 周
			updateWeekLineChart();
			break;
		case StatisticsChartMode.MODE_MONTH: // 月
			updateMonthLineChart();
			break;
		case StatisticsChartMode.MODE_YEAR: // 年
			updateYearLineChart();
			break;
		}

		for (LayoutStatisticsItem item : mStatisticsItemList) {
			item.setChecked(mChartDataManager.isChecked(item.getRecordType()));
			item.updateTimes();
		}
	}

	/**
	 * 查询前九周及本周至今天的数据，每7天为一个点
	 */
	private void updateWeekLineChart() {
		// 63 days is nine whole weeks. Days of the current week are then added, with Sunday
		// counted as 7.
		int actualShowDays = 63;

		Calendar calendarBegin = Calendar.getInstance();
		int year = calendarBegin.get(Calendar.YEAR);
		int month = calendarBegin.get(Calendar.MONTH);
		int day = calendarBegin.get(Calendar.DATE);

		int dow = calendarBegin.get(Calendar.DAY_OF_WEEK) - 1;
		// 将周日由0更改为7（便于显示）
		if (dow == 0) {
			dow = 7;
		}
		actualShowDays = actualShowDays + dow;

		// Trace for a Wednesday: DAY_OF_WEEK 4 gives dow 3 and 66 days. Stepping back 65 days
		// lands on a Monday nine weeks earlier.
		calendarBegin.add(Calendar.DATE, (actualShowDays - 1) * -1);
		int yearFrom = calendarBegin.get(Calendar.YEAR);
		int monthFrom = calendarBegin.get(Calendar.MONTH);
		int dayFrom = calendarBegin.get(Calendar.DATE);

		SparseArray<RecordInfo> listData = RecordDao.getInstance().queryChiJieByCalendarRange(yearFrom, monthFrom + 1, dayFrom, year, month + 1, day);

		mChartDataManager.startAddNewData(1);
		int addCount = 0;

		// Each day's counts are added to the current point, and after every 7th day the loop moves
		// to the next point. This gives 10 points, the last holding the current week up to today.
		while (true) {
			++addCount;
			int calendarNum = CalendarHelper.getCalendarNum(calendarBegin.get(Calendar.YEAR), calendarBegin.get(Calendar.MONTH) + 1, calendarBegin.get(Calendar.DATE));

			RecordInfo info = listData.get(calendarNum);
			if (info != null) {
				int[] types = RecordConfig.getAllRecordTypeArray();
				for (int tp : types) {
					mChartDataManager.addNewData(tp, info.get(tp));
				}
			}
			// The loop ends at today, which is always the last day of the queried range.
			if (calendarNum == CalendarHelper.getTodayCalendarNum()) {
				mChartDataManager.signIndexCurrent();
				break;
			}

			if (addCount == 7) {
				addCount = 0;
				mChartDataManager.nextIndex();
			}

			calendarBegin.add(Calendar.DATE, 1);
		}

		mChartDataManager.finishAddNewData();
	}

	private void updateMonthLineChart() {
		Calendar calendarBegin = mMode.getCurrentYMCalendar();
		int year = calendarBegin.get(Calendar.YEAR);
		int month = calendarBegin.get(Calendar.MONTH) + 1;
		SparseArray<RecordInfo> listData = RecordDao.getInstance().queryChiJie(year, month);

		// One chart point per day of the selected month, starting from the 1st.
		calendarBegin.set(Calendar.DATE, 1);
		mChartDataManager.startAddNewData(2);

		while (true) {
			int calendarNum = CalendarHelper.getCalendarNum(year, month, calendarBegin.get(Calendar.DATE));

			// Today is marked only when it falls inside the selected month.
			if (calendarNum == CalendarHelper.getTodayCalendarNum()) {
				mChartDataManager.signIndexCurrent();
			}

			RecordInfo info = listData.get(calendarNum);
			if (info != null) {
				int[] types = RecordConfig.getAllRecordTypeArray();
				for (int tp : types) {
					mChartDataManager.addNewData(tp, info.get(tp));
				}
			}

			calendarBegin.add(Calendar.DATE, 1);
			// Stops once the calendar rolls into the next month, so nextIndex is not called after
			// the last day.
			if (calendarBegin.get(Calendar.MONTH) + 1 != month) {
				break;
			}

			mChartDataManager.nextIndex();
		}

		mChartDataManager.finishAddNewData();
	}

	private void updateYearLineChart() {
		Calendar calendarBegin = mMode.getCurrentYMCalendar();
		int year = calendarBegin.get(Calendar.YEAR);
		SparseArray<RecordInfo> listData = RecordDao.getInstance().queryChiJieByYear(year);

		// One chart point per month, summing every day of the selected year from 1 January.
		calendarBegin.set(Calendar.MONTH, 0);
		calendarBegin.set(Calendar.DATE, 1);
		mChartDataManager.startAddNewData(3);

		while (true) {
			// 数据结构问题，月份从1开始，但calendar从0开始
			int month = calendarBegin.get(Calendar.MONTH) + 1;
			int calendarNum = CalendarHelper.getCalendarNum(year, month, calendarBegin.get(Calendar.DATE));

			if (calendarNum == CalendarHelper.getTodayCalendarNum()) {
				mChartDataManager.signIndexCurrent();
			}

			RecordInfo info = listData.get(calendarNum);
			if (info != null) {
				int[] types = RecordConfig.getAllRecordTypeArray();
				for (int tp : types) {
					mChartDataManager.addNewData(tp, info.get(tp));
				}
			}

			calendarBegin.add(Calendar.DATE, 1);
			// Trace: Jan 31 plus one day is February, so the point advances. Dec 31 plus one day
			// changes the year, so the loop ends.
			if (calendarBegin.get(Calendar.MONTH) != month - 1) {
				if (calendarBegin.get(Calendar.YEAR) != year) {
					break;
				}
				mChartDataManager.nextIndex();
			}
		}

		mChartDataManager.finishAddNewData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.btn_date_pre) {
			// Steps the month or year shown. The buttons are visible only in those modes.
			mMode.changeDate(false);
			updateDataShow();
		} else if (id == R.id.btn_date_next) {
			mMode.changeDate(true);
			updateDataShow();
		} else if (id == R.id.btn_share_us) {
			showShareMenueDialog();
		} else if (id == R.id.btn_back) {
			mActivity.finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share SDK gets the result only after the user has agreed to the policy.
		if(AppModeManager.getInstance().isAgreePolicy()) {
			UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
		}
	} 

	private void showShareMenueDialog() {
		// The dialog is built once and then reused. Its callback shares or saves a capture of
		// mContentView, the whole statistics screen.
		if (mDialogShareMenue == null){
			mDialogShareMenue = new DialogShareMenue(getActivity(), new DialogShareMenue.ShareClickCallBack() {
				@Override
				public void share(int shareType) {
					// 1、2、4、8：分享到社交平台；16：保存图片
					if (shareType == DialogShareMenue.TYPE_QQ
							|| shareType == DialogShareMenue.TYPE_QZONE
							|| shareType == DialogShareMenue.TYPE_WX
							|| shareType == DialogShareMenue.TYPE_WX_CIRCLE) {
						SHARE_MEDIA shareMedia = DialogShareMenue.getShareMedia(shareType);
						ShareUtil.sharePic(mActivity, shareMedia, mContentView);
					} else if (shareType == DialogShareMenue.TYPE_SAVE_PIC) {
						PictureUtil.savePictureWithTimestamp(mActivity, "正气", mContentView);
					}
				}
			}, 
			getString(R.string.share_tj_screenshot));
		}

		mDialogShareMenue.show();
	}

	private void showStatisticsRemindDlg() {
		final Dialog dlg = new Dialog(getActivity(), R.style.dialog_fullscreen);
		// Not cancelable, so only the OK button closes it.
		dlg.setCancelable(false);
		dlg.setContentView(R.layout.dlg_one_button);

		TextView tvMsg = (TextView) dlg.findViewById(R.id.tv_msg);
		tvMsg.setText(R.string.statistics_remind);

		dlg.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		dlg.show();
	}

	@Override
	public void onActiveChange(boolean bActive) {
		if (bActive) {
			updateDataShow();

			// The flag is cleared inside the delayed run, just before showing, so the reminder
			// appears only once. The 200 ms delay lets the activation finish first.
			if (CommonPreferences.getInstance().isNeedShowStatisticsRemindDlg()) {
				Handler hd = new Handler();
				Runnable r = new Runnable() {
					@Override
					public void run() {
						CommonPreferences.getInstance().setNeedShowStatisticsRemindDlg(false);
						showStatisticsRemindDlg();
					}
				};
				hd.postDelayed(r, 200);
			}

			updateRecordCustom();
		}

		super.onActiveChange(bActive);
	}

	/**
	 * Acts only when the broadcast has set the flag. Otherwise an activation does not rebuild the
	 * rows.
	 */
	private void updateRecordCustom() {
		if (mbRecordCustomChange) {
			// The checked set is chosen before the rebuild, so the new items read their checked
			// state from it.
			mChartDataManager.autoChooseRecordShow(true);

			resetRecordList();

			mbRecordCustomChange = false;
		}
	}

	private static final String TAG_RECORD_ROW = "TAG_RECORD_ROW";
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (TextUtils.isEmpty(action)) {
				return;
			}

			if (action.equals("com.meldetro.precepts.record_custom_checked_change")) {
				mbRecordCustomChange = true;
				// While the fragment is inactive, the rebuild is left for the next
				// onActiveChange(true).
				if (isActive()) {
					updateRecordCustom();
				}
			}
		}
	};

	private LayoutStatisticsItem.CallBack mStatisticsItemCallBack = new LayoutStatisticsItem.CallBack() {
		@Override
		public void onCheckedChange(boolean checked, int recordType) {
			mChartDataManager.setRecordTypeShow(recordType, checked);
			updateTip();
		}

		@Override
		public boolean onItemTouch(int recordType, MotionEvent event) {
			// Holding an item shows only that type in the chart. Releasing or cancelling restores
			// all checked types with -1.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mChartDataManager.setOnlyShow(recordType);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				mChartDataManager.setOnlyShow(-1);
			}
			updateTip();
			// Returns true so that the item keeps getting the gesture until the up or cancel
			// event.
			return true;
		}
	};

}
