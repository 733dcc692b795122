/*
 * Shows one item per custom record type and writes each item's last-time value back when the
 * screen is destroyed. onCreate fills the records layout from RecordConfig's custom type list and
 * also keeps the items in mAllRecordItem. onDestroy then calls setLastTime, which passes
 * qualifying values to RecordDataManager. The item list is built in onCreate before onDestroy can
 * iterate it.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.RecordConfig;
import com.meldetro.precepts.manager.recorddata.RecordDataManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.LayoutRecordLastTimeItem;

import java.util.ArrayList;
import java.util.List;

public class RecordLastTimeActivity extends BasicActivity implements
		View.OnClickListener {

	private LinearLayout mLayoutRecords = null;
	// 所有记录
	private List<LayoutRecordLastTimeItem> mAllRecordItem = null;

	public static void StartActivity(Context context) {
		Intent it = new Intent(context, RecordLastTimeActivity.class);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_last_time);
		initView();

		initLayoutRecordItems();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		setLastTime();
	}

	/**
	 * Only items whose isLastCalendarNumChangeable is true and whose value is above zero are
	 * written. For example, a value of 0 or -1 makes no update call for that type. The second
	 * argument to updateChijieRecord is always 1 here.
	 */
	public void setLastTime() {
		for (LayoutRecordLastTimeItem item : mAllRecordItem) {
			int lastTime = item.getLastCalendarNum();
			if (item.isLastCalendarNumChangeable() && lastTime > 0) {
				RecordDataManager.getInstance().updateChijieRecord(
						item.getRecordType(), 1, lastTime);
			}
		}
	}

	private void initView() {

		findViewById(R.id.btn_back).setOnClickListener(this);

		mLayoutRecords = (LinearLayout) findViewById(R.id.layout_records);

		// 夜间模式
		if (PreceptsApplication.getNightMode()) {
			float alpha = Float.parseFloat(getResources().getString(
					R.string.control_alpha));
			findViewById(R.id.btn_back).setAlpha(alpha);
		}
	}

	private void initLayoutRecordItems() {
		mAllRecordItem = new ArrayList<LayoutRecordLastTimeItem>();
		List<Integer> lstRecordType = RecordConfig.getInstance()
				.getCustomRecordTypeList(); // 戒条
		for (Integer recordType : lstRecordType) {
			addRecordItemView(recordType);
		}
	}

	/**
	 * Each item fills the width and gets 15dp side margins and a 10dp top margin, converted to
	 * pixels with UIutil.dip2px.
	 */
	private void addRecordItemView(int recordType) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = UIutil.dip2px(15);
		layoutParams.rightMargin = UIutil.dip2px(15);
		layoutParams.topMargin = UIutil.dip2px(10);

		LayoutRecordLastTimeItem item = new LayoutRecordLastTimeItem(this,
				recordType);
		mLayoutRecords.addView(item, layoutParams);
		mAllRecordItem.add(item);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_back) {
			finish();
		}
	}

}
