/*
 * Builds the whole record list as one vertical container. It adds a heading and rows for each
 * expand-item group, then the precept rows (with a heading only if something precedes them), then
 * a row that opens RecordCustomActivity. Rows are indexed by record type in two SparseArrays, so
 * updateRecordItems can push the selected day's data into each row. resetRecordList rebuilds every
 * row from the two configs and leaves them showing default content until an update runs.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.RecordExpandInfo;
import com.meldetro.precepts.bean.RecordInfo;
import com.meldetro.precepts.bean.RecordInfoUnion;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.RecordExpandLabelUtil;
import com.meldetro.precepts.manager.RecordConfig;
import com.meldetro.precepts.manager.RecordExpandConfig;
import com.meldetro.precepts.ui.activity.RecordCustomActivity;
import com.meldetro.precepts.ui.manager.CurrentSelectDayManager;

import java.util.List;

/**
 * 记录页面显示的 即 记录项容器
 * Layout 默认为垂直layout，记录项目从上到下依次排列
 */
public class LayoutRecordItems extends LinearLayout {
	/**
	 * Keyed by record type; cleared and refilled on each reset.
	 */
	private SparseArray<LayoutRecordItem> mLayoutRecordItemMap = new SparseArray<>();
	private SparseArray<LayoutRecordExpandItem> mLayoutRecordExpandItemMap = new SparseArray<>();
	private Context mContext = null;
	/**
	 * Created once and reused across resets; removeAllViews detaches it first, so adding it again
	 * does not throw IllegalStateException for a view that already has a parent.
	 */
	private View mViewRecordCustomItem = null;
	
	public LayoutRecordItems(Context context)
	{
		super(context);
		this.init(context);
	}
	
	public LayoutRecordItems(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.init(context);
	}

	public LayoutRecordItems(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.init(context);
	}
	
	private void init(Context context)
	{
		mContext = context;
		this.setOrientation(VERTICAL);
		this.resetRecordList();
	}
	
	public void resetRecordList()
	{
		// Views and maps are cleared together, so stale rows never receive updates.
		this.removeAllViews();
		mLayoutRecordItemMap.clear();
		mLayoutRecordExpandItemMap.clear();
		// The call order fixes the vertical order: expand groups, precept rows, then the custom
		// row.
		this.addRecordExpandItems();
		this.addRecordChijieItems();
		this.addCustomRecordItem();
	}

	private void addCustomRecordItem()
	{
		if (mViewRecordCustomItem == null) {
			mViewRecordCustomItem = View.inflate(mContext, R.layout.layout_record_custom, null);
			mViewRecordCustomItem.setBackgroundResource(R.drawable.setting_item_bkg);
			mViewRecordCustomItem.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					RecordCustomActivity.StartActivity(mContext);
				}
			});
		}
		// Same 42dp height as the record rows.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, UIutil.dip2px(42.0f));
		this.addView(mViewRecordCustomItem, lp);
	}

	public void addRecordExpandItems(){
		RecordExpandConfig config = RecordExpandConfig.getInstance();
		SparseArray<List<Integer>> customRecordMap = config.getCustomRecordMap();
		// Each group adds a heading and then its rows; in a group of 3, the rows at j=0 and j=1
		// show a split line and the last row at j=2 hides it.
		for(int i = 0; i < customRecordMap.size(); i++){
			int groupId =  customRecordMap.keyAt(i);

			// 添加可自定义的文本记录类型所在的分组的名称
			String recordGroupName = config.getRecordGroupName(groupId);
			addTextSplitLine(recordGroupName);

			List<Integer> subRecords = customRecordMap.get(groupId);
			int count = subRecords.size();
			for(int j =0;j<count;j++){
				int recordType = subRecords.get(j);
				// 添加可自定义的文本记录类型所在的视图单元
				boolean isShowLine = (j == (count-1)) ? false : true;
				this.addRecordExpandItemView(recordType, isShowLine);
			}
		}
	}

	public void addRecordChijieItems(){
		//如果已有view，则在view之前填写分组名
		if(getChildCount() > 0)
			addTextSplitLine(mContext.getString(R.string.record_group_chijie));
		RecordConfig config = RecordConfig.getInstance();
		List<Integer> customRecordTypeList = config.getCustomRecordTypeList();
		for (int recordType : customRecordTypeList) {
			this.addRecordItemView(recordType);
		}
	}
	
	/*
	 * 添加一行文本记录类型所在的分组的名称
	 */
	public void addTextSplitLine(String text){

		// Full width minus 15dp on each side.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		int margin = UIutil.dip2px(15.0f);
		lp.leftMargin = margin;
		lp.rightMargin = margin;
		TextViewWithSplitLine view = new TextViewWithSplitLine(mContext,text);
		this.addView(view, lp);
	}
	
	/*
	 * 添加一个持戒的记录项目
	 */
	private void addRecordItemView(int recordType)
	{
		LayoutRecordItem item = new LayoutRecordItem(mContext, recordType);
		this.addView(item);
		// If a record type appears twice, the map keeps only the later view, so only that view
		// receives updates.
		mLayoutRecordItemMap.append(recordType, item);
	}

	/*
	 * 添加一个可自定义的文本记录类型所在的视图单元
	 */
	private void addRecordExpandItemView(int recordType, boolean isShowSplitLine)
	{
		LayoutRecordExpandItem item = new LayoutRecordExpandItem(mContext, recordType);
		this.addView(item);
		item.showSplitLine(isShowSplitLine);
		mLayoutRecordExpandItemMap.append(recordType, item);
	}
	
	public void updateRecordItems()
	{
		// The union may be null, and both update methods handle that case.
		RecordInfoUnion currentSelectRecordInfoUnion = CurrentSelectDayManager.getInstance().getCurrentSelectRecordInfoUnion();
		this.updateRecordChijieItems(currentSelectRecordInfoUnion);
		this.updateRecordExpandItems(currentSelectRecordInfoUnion);
	}
	
	public void updateRecordExpandItems(RecordInfoUnion recordInfoUnion)
	{
		RecordExpandInfo recordInfo = null;
		if (recordInfoUnion != null) {
			recordInfo = recordInfoUnion.getRecordExpandInfo();
		}

		for (int i = 0; i < mLayoutRecordExpandItemMap.size(); i++) {
			int recordType = mLayoutRecordExpandItemMap.keyAt(i);
			String content = null;
			if (recordInfo != null) {
				content = recordInfo.getContent(recordType);
			}
			// With no union or no stored content, labelsStr2List receives null, and every row is
			// still updated with its result.
			List<String> labels = RecordExpandLabelUtil.labelsStr2List(content);
			LayoutRecordExpandItem item = mLayoutRecordExpandItemMap.get(recordType);
			item.updateUIData(labels);
		}
	}
	
	public void updateRecordChijieItems(RecordInfoUnion rendFinishRecordInfoUnion)
	{
		RecordConfig config = RecordConfig.getInstance();
		List<Integer> recordTypeList = config.getCustomRecordTypeList();
		RecordInfo recordInfo = null;
		if (rendFinishRecordInfoUnion != null) {
			recordInfo = rendFinishRecordInfoUnion.getRecordInfo();
		}
		int recordType = 0;
		int times = 0;
		// Iterates the config list rather than the map, so types without a row are skipped in
		// updateRecordChijieItem.
		for (int i = 0; i < recordTypeList.size(); i++) {
			recordType = recordTypeList.get(i);
			// No record for the day means every precept row shows 0.
			if (recordInfo == null) {
				times = 0;
			} else {
				times = recordInfo.get(recordType);
			}
			this.updateRecordChijieItem(recordType, times);
		}
	}
	
	private void updateRecordChijieItem(int recordType, int times)
	{
		LayoutRecordItem item = mLayoutRecordItemMap.get(recordType);
		if (item == null) {
			return;
		}
		item.updateTimes(times);
	}
}
