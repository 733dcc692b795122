/*
 * Builds the per-record-type series for week, month and year charts and tracks which series are
 * shown. Data is loaded in batches. startAddNewData clears every series and resets the x index,
 * addNewData adds values at the current index and nextIndex moves to the next one.
 * signIndexCurrent marks the current index, and finishAddNewData sets the x-axis count,
 * auto-selects shown series the first time and notifies the callback. Views then read shown state,
 * values and colors, and mOnlyShowRecordType can override the per-series flags.
 */
package com.meldetro.precepts.ui.manager;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.RecordInfo;
import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.RecordConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChartDataManager {

	public static final int CHART_TYPE_WEEK = 1;
	public static final int CHART_TYPE_MONTH = 2;
	public static final int CHART_TYPE_YEAR = 3;
	
	public static final int MAX_SCALE_VALUE_DAY = 5;
	public static final int MAX_SCALE_VALUE_WEEK = 10;
	public static final int MAX_SCALE_VALUE_MONTH = 15;
	
	/**
	 * Holds one entry for each type in RecordConfig.getAllRecordTypeArray(), and record types
	 * passed to the getters must be among them.
	 */
	private SparseArray<ChartRecordData> mRecordDataMap = null;
	private int mOnlyShowRecordType = -1;//-1：不作限制，否则只显示mOnlyShowRecordType对应的数据
	
	private int mXScaleNum = 0;
	/**
	 * Set when the x-axis count changes and cleared by isXScaleNumChange().
	 */
	private boolean mbScaleNumChange = false;
	private CallBack mCallBack = null;
	
	private int mIndex = 0;
	private boolean mbNewDataAdding = false;
	private int mIndexOfCurrent = -1 ;
	
	private int mChartType = CHART_TYPE_WEEK;
	
	/**
	 * Auto-selection runs once per instance unless it is forced.
	 */
	private boolean mNeedAutoChooseRecordShow = true;
	
	//将ChartRecordData.allData较小值排在前面
	private Comparator<ChartRecordData> mSortComparator = new Comparator<ChartRecordData>() {
		@Override
		public int compare(ChartRecordData lhs, ChartRecordData rhs) {
			// Subtracting the totals sorts in ascending order, so the smaller total comes first.
			return lhs.getAllDataNum() - rhs.getAllDataNum(); 
		}
	};
	
	private static ChartDataManager mInstance = null;
	
	private ChartDataManager() {
		initRecordDataMap();
		
		// Record type 0 must be among the configured types, since it is shown by default.
		mRecordDataMap.get(0).setShow(true);
	}
	
	
	public void setCallBack(CallBack callback) {
		mCallBack = callback;
	}
	
	
	public void resetCallBack() {
		mCallBack = null;
	}
	
	
	/**
	 * Created on first use, and resetInstance() makes the next call rebuild every series and its
	 * color from scratch.
	 */
	static public ChartDataManager getInstance() {
		
		if (mInstance == null) {
			mInstance = new ChartDataManager();
		}
		
		return mInstance;
	}
	
	
	public static void resetInstance() {
		mInstance = null;
	}
	
	
	private void initRecordDataMap() {
		mRecordDataMap = new SparseArray<ChartRecordData>();
		for (int recordType : RecordConfig.getAllRecordTypeArray()) {
			mRecordDataMap.put(recordType, new ChartRecordData(recordType));
		}
	}
		
	
	private void setXScaleNum(int num) {

		// Only a real change raises the change flag.
		if (mXScaleNum == num) {
			return;
		}
		
		mXScaleNum = num;
		
		mbScaleNumChange = true;
	}
	
	public int getChartType() {
		return mChartType;
	}
	
	public int getMaxScaleValue() {
		int maxValue = 0;
		// Week returns 10, month returns MAX_SCALE_VALUE_DAY (5), year returns 15 and any other
		// type returns 0.
		switch (mChartType) {
			
			case CHART_TYPE_WEEK:
				maxValue = MAX_SCALE_VALUE_WEEK;
				break;
			case CHART_TYPE_MONTH:
				maxValue = MAX_SCALE_VALUE_DAY;
				break;
			case CHART_TYPE_YEAR:
				maxValue = MAX_SCALE_VALUE_MONTH;
				break;
			default:
				break;
		}
		
		return maxValue;
	}
	
	
	public int getXScaleNum() {
		return mXScaleNum;
	}
	
	
	public boolean isXScaleNumChange() {
		
		// Read-and-clear: after one change it returns true only once.
		boolean changed = mbScaleNumChange;
		mbScaleNumChange = false;
		
		return changed;
	}
	
	
	public void setRecordTypeShow(int recordType, boolean show) {
		ChartRecordData chartData = mRecordDataMap.get(recordType);
		// Unknown types are ignored without notifying.
		if (chartData == null) {
			return ;
		}
		chartData.setShow(show);
		if (mCallBack != null) {
			mCallBack.notifyInvalidate();
		}
	}
	
	
	private void clear() {
		int size = mRecordDataMap.size();
		for (int i = 0; i < size; i++) {
			ChartRecordData data = mRecordDataMap.valueAt(i);
			data.clear();
		}
	}
	
	
	/**
	 * Does not reset mXScaleNum; that is updated only when the batch finishes.
	 */
	public void startAddNewData(int chartType) {
		mChartType = chartType;
		mIndex = 0;
		mIndexOfCurrent = -1;
		clear();
		mbNewDataAdding = true;
	}
	
	
	public void addNewData(int recordType, int num) {
		if (!mbNewDataAdding) {
			throw new RuntimeException("must call startAddNewData() first!");
		}
		// Values added at the same index are summed.
		mRecordDataMap.get(recordType).addData(mIndex, num);
	}
	
	
	public void nextIndex() {
		
		if (!mbNewDataAdding) {
			throw new RuntimeException("must call startAddNewData() first!");
		}
		
		++mIndex;
		
	}
	
	
	/**
	 * 标记当前数据的索引
	 */
	public void signIndexCurrent() {
		if (!mbNewDataAdding) {
			throw new RuntimeException("must call startAddNewData() first!");
		}
		
		mIndexOfCurrent = mIndex;
	}
	
	
	public void finishAddNewData() {
		// For example, seven points added with six nextIndex calls leave mIndex at 6 and give 7
		// x-axis points.
		setXScaleNum(mIndex + 1);
		// Passing false means only the first finished batch changes the shown series, unless a
		// caller forces it later.
		autoChooseRecordShow(false);
		
		if (mCallBack != null) {
			mCallBack.notifyInvalidate();
		}
		
		mbNewDataAdding = false;
	}
	
	
	public void autoChooseRecordShow(boolean forecAutoChoose) {
		// Picks at most the two custom types with the largest nonzero totals, for example totals
		// 3, 8 and 5 give [3], then [3, 8], then replace 3 with 5 and sort to [5, 8].
		if (!mNeedAutoChooseRecordShow && !forecAutoChoose) {
			return ;
		}
		mNeedAutoChooseRecordShow = false;
		
		List<ChartRecordData> chartDataList = new ArrayList<>(2);
		for (int recordType : RecordConfig.getInstance().getCustomRecordTypeList()) {
			ChartRecordData chartData = mRecordDataMap.get(recordType);
			int allData = chartData.getAllDataNum();
			if (allData == 0) {
				continue;
			}
			
			if (chartDataList.size() < 2) {
				chartDataList.add(chartData);
			} else if (allData > chartDataList.get(0).getAllDataNum()) {
				chartDataList.remove(0);
				chartDataList.add(chartData);
			}
			// Sorting keeps the smaller total at index 0, so the next comparison replaces the
			// weaker of the two.
			if (chartDataList.size() > 1) {//确保0index为较小值
				Collections.sort(chartDataList, mSortComparator);
			}
		}
		
		// If every custom total is zero, the current flags stay as they are, even though the
		// once-only flag has already been cleared.
		if (chartDataList.isEmpty()) {
			return ;
		}
		
		// Every series is hidden first, so only the chosen ones end up shown.
		for (int recordType : RecordConfig.getAllRecordTypeArray()) {
			ChartRecordData chartData = mRecordDataMap.get(recordType);
			chartData.setShow(false);
		}
		for (ChartRecordData chartData : chartDataList) {
			chartData.setShow(true);
		}
		
	}
	
	
	public int getIndexOfCurrent() {
		return mIndexOfCurrent;
	}
	
	
	/**
	 * 只显示recordType对应的数据，-1：不作限制
	 * @param recordType
	 */
	public void setOnlyShow(int recordType) {
		mOnlyShowRecordType = recordType;
		if (mCallBack != null) {
			mCallBack.notifyInvalidate();
		}
	}
	
	
	public int getOnlyShow() {
		return mOnlyShowRecordType;
	}
	
	
	public boolean isShow(int recordType) {
		// A non-negative only-show type overrides the per-series flags, while isChecked() always
		// reports the raw flag.
		if (mOnlyShowRecordType >= 0) {//-1：不作限制，否则只显示mOnlyShowRecordType对应的数据
			return (recordType == mOnlyShowRecordType);
		}
		return mRecordDataMap.get(recordType).isShow();
	}
	
	
	public boolean isChecked(int recordType) {
		return mRecordDataMap.get(recordType).isShow();
	}
	
	
	public int getAllData(int recordType) {
		return mRecordDataMap.get(recordType).getAllDataNum();
	}
	
	
	public boolean isAllUnchecked() {
		// Only custom record types count here.
		for (int recordType : RecordConfig.getInstance().getCustomRecordTypeList()) {
			if (mRecordDataMap.get(recordType).isShow()) {
				return false;
			}
		}
		
		return true;		
	}
	
	public int getColor(int recordType) {
		return mRecordDataMap.get(recordType).getColor();
	}
	
	
	/**
	 * CHART_TYPE_MONTH图表中，非按次数的记录统一转变为“有无”
	 * @param recordType
	 * @param x
	 * @param defaultValue
	 * @return
	 */
	public int getDataAt(int recordType, int x, int defaultValue) {
		// defaultValue also goes through the month cap, so a default of 5 for a type not counted
		// by times is returned as 1.
		int dataNum = mRecordDataMap.get(recordType).getDataAt(x, defaultValue);
		
		if (getChartType() == CHART_TYPE_MONTH) {
			if (!RecordInfo.isRecordByTimes(recordType)) {
				if (dataNum > 1) {
					dataNum = 1;
				}
			}
		}
		
		return dataNum;
	}
	
	
	/**
	 * Keeps one record type's values by x index, its running total and its display flag and color.
	 */
	static private class ChartRecordData {
		private SparseIntArray datasMap = null;
		private int recordType = 0;
		private int color = 0;
		private boolean show = false;
		private int allData = 0;
		
		public ChartRecordData(int recordType) {
			datasMap = new SparseIntArray();
			this.recordType = recordType;
			setColor();
		}
		
		public void clear() {
			datasMap.clear();
			allData = 0;
		}
		
		public void addData(int index, int data) {
			int mData = datasMap.get(index, 0);
			mData += data;
			datasMap.put(index, mData);
			// allData is the sum over all indexes and drives auto-selection.
			allData += data;
		}
		
		public int getAllDataNum() {
			return allData;
		}
		
		public int getDataAt(int index, int defaultValue) {
			return datasMap.get(index, defaultValue);
		}
		
		public int getColor() {
			return color;
		}
		
		public void setShow(boolean show) {
			this.show = show;
		}
		
		public boolean isShow() {
			return show;
		}
		
		private void setColor() {
			Context context = PreceptsApplication.getInstance();
			// Types not listed keep color 0.
			switch (recordType) {
			
				case RecordInfoBase.RECORD_TYPE_ZIWEI:
					color = context.getResources().getColor(R.color.color_ziwei);
					break;
				case RecordInfoBase.RECORD_TYPE_FANGSHI:
					color = context.getResources().getColor(R.color.color_fangshi);
					break;
				case RecordInfoBase.RECORD_TYPE_KANHUANG:
					color = context.getResources().getColor(R.color.color_kanhuang);
					break;
				case RecordInfoBase.RECORD_TYPE_YIYIN:
					color = context.getResources().getColor(R.color.color_yiyin);
					break;
					
				case RecordInfoBase.RECORD_TYPE_YIJING:
					color = context.getResources().getColor(R.color.color_yijing);
					break;
					
				case RecordInfoBase.RECORD_TYPE_YUWANG:
					color = context.getResources().getColor(R.color.color_yuwang);
					break;
				default:
					break;
			}
		}
		
		@Override
		public String toString() {
			return "ChartRecordData [datasMap=" + datasMap + ", recordType="
					+ recordType + ", color=" + color + ", show=" + show
					+ ", allData=" + allData + "]";
		}
		
	}

	
	public interface CallBack {
		void notifyInvalidate();
	}
	
}
