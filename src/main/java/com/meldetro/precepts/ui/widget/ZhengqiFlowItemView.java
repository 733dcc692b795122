/*
 * Renders one ten-day period's summary as a card, filled from a ZhengqiFlowInfo passed to
 * upateData. The constructor inflates the card layout and caches its child views. updateDataUI
 * first clears the four record slots, then gives one slot to each type returned by
 * getTimesNonzeroRecords, in list order, through getNextRecordView. It then sets the value badge,
 * the title and the date line from the same info object.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.manager.ZhengqiValue.ZhengqiFlowInfo;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import java.util.List;

public class ZhengqiFlowItemView extends LinearLayout {

	/**
	 * Kept so updateDataUI and updateRecordInfo can look up strings and drawables.
	 */
	private Context mContext = null;
	
	private TextView tv_value;
	private TextView tv_title;
	private TextView tv_date;
	private ImageView img_ok;
	private View mLayoutValue;
	
	private LinearLayout mLayoutRecordRow1;
	private LinearLayout mLayoutRecordRow2;
	/**
	 * Holds four record slots: indexes 0 and 1 sit in row 1, indexes 2 and 3 in row 2, as
	 * getNextRecordView assumes.
	 */
	private TextView[] mTvRecords = null;
	
	/**
	 * Holds the info last passed to upateData; updateDataUI and updateRecordInfo read it, so it
	 * has to be set before they run.
	 */
	private ZhengqiFlowInfo mZqInfo = null;
	/**
	 * Index of the next unused slot in mTvRecords; hideAllRecordView resets it to 0 and
	 * getNextRecordView advances it by one.
	 */
	private int nextRecordView = 0;
	
	public ZhengqiFlowItemView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// Passing this as root attaches the inflated children to this LinearLayout, so findView
		// can only find them after this call.
		View.inflate(context, R.layout.layout_zhengqi_time_flow_card, this);
		findView();
	}
	
	private void findView(){
		tv_value = (TextView) findViewById(R.id.tv_value);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_date = (TextView) findViewById(R.id.tv_date);
		img_ok = (ImageView) findViewById(R.id.img_ok);
		mLayoutValue = findViewById(R.id.layout_value);
		
		mLayoutRecordRow1 = (LinearLayout) findViewById(R.id.layout_record_row_1);
		mLayoutRecordRow2 = (LinearLayout) findViewById(R.id.layout_record_row_2);
		
		mTvRecords = new TextView[4];
		mTvRecords[0] = (TextView) findViewById(R.id.tv_record_1);
		mTvRecords[1] = (TextView) findViewById(R.id.tv_record_2);
		mTvRecords[2] = (TextView) findViewById(R.id.tv_record_3);
		mTvRecords[3] = (TextView) findViewById(R.id.tv_record_4);
	}
	
	public void upateData(ZhengqiFlowInfo info){
		mZqInfo = info;
		updateDataUI();
	}
	
	private void updateDataUI(){
		
		// Hiding every slot and resetting the cursor lets the same view be refilled with new info:
		// slots used by earlier data don't stay visible, and filling starts again at slot 0.
		hideAllRecordView();
		
		List<Integer> recordTypes = mZqInfo.getTimesNonzeroRecords();
		for(Integer recordType: recordTypes){
			updateRecordInfo(recordType);
		}
		
		float valueChange = mZqInfo.getValueChange();
		// Only a strictly negative change shows the number on a yellow circle; zero or a gain
		// shows the check image on green instead.
		if(valueChange<0){
			tv_value.setVisibility(View.VISIBLE);
			img_ok.setVisibility(View.GONE);
			tv_value.setText(mContext.getString(R.string.zhengqi_flow_value, valueChange));
			mLayoutValue.setBackgroundResource(R.drawable.shape_yellow_circle);
		}
		else{
			tv_value.setVisibility(View.GONE);
			img_ok.setVisibility(View.VISIBLE);
			mLayoutValue.setBackgroundResource(R.drawable.shape_green_circle);
		}
		
		int[] startYMD = CalendarHelper.getYMD(mZqInfo.getStartCalendarNum());
		int[] endYMD = CalendarHelper.getYMD(mZqInfo.getEndCalendarNum());
		
		
		// A period index n gives the bounds n*10 and (n+1)*10, e.g. index 2 gives 20 and 30.
		int index10Days = mZqInfo.getIndex10Days();
		String title = mContext.getString(R.string.zhengqi_flow_10_days, 
				index10Days*10,
				(index10Days+1)*10);
		// Loss here means at least one record type in the nonzero list, judged apart from the sign
		// of valueChange.
		boolean hasLoss = !recordTypes.isEmpty();
		if(!hasLoss){
			String noLossInfo = mContext.getString(R.string.zhengqi_flow_no_loss);
			title += noLossInfo;
		}
		tv_title.setText(title);
		
		int signDays = mZqInfo.getSignDays();
		String date = mContext.getString(R.string.zhengqi_flow_date, 
				startYMD[0], startYMD[1], startYMD[2],
				endYMD[0], endYMD[1], endYMD[2],
				signDays);
		tv_date.setText(date);
	}

	/**
	 * Looks up the name, count, loss value and icon for one record type and writes them into the
	 * next free slot.
	 */
	private void updateRecordInfo(int recordType){
		TextView tv = getNextRecordView();
		
		String recordName = "";
		
		int times = 0;
		float loss = 0;
		int recordPictureId = 0;
		
		// record type codes: 0 ziwei, 1 fangshi, 2 kanhuang, 4 yijing
		switch (recordType) {
		case RecordInfoBase.RECORD_TYPE_ZIWEI:
			recordName = mContext.getString(R.string.record_ziwei);
			times = mZqInfo.getZwTimes();
			loss = mZqInfo.getZwValue();
			recordPictureId = R.drawable.record_ziwei_l;
			break;		
		case RecordInfoBase.RECORD_TYPE_FANGSHI:
			recordName = mContext.getString(R.string.record_fangshi);
			times = mZqInfo.getFsTimes();
			loss = mZqInfo.getFsValue();
			recordPictureId = R.drawable.record_fangshi_l;
			break;
		case RecordInfoBase.RECORD_TYPE_KANHUANG:
			recordName = mContext.getString(R.string.record_kanhuang);
			times = mZqInfo.getKhTimes();
			loss = mZqInfo.getKhValue();
			recordPictureId = R.drawable.record_kanhuang_l;
			break;
		case RecordInfoBase.RECORD_TYPE_YIJING:
			recordName = mContext.getString(R.string.record_yijing);
			times = mZqInfo.getYjTimes();
			loss = mZqInfo.getYjValue();
			recordPictureId = R.drawable.record_yijing_l;
			break;
		default:
			return;				
		}
		
		// setCompoundDrawables draws each drawable within the bounds already set on it, so the
		// bounds are set to the drawable's minimum size here, otherwise it would have zero size.
		Drawable drawable = mContext.getResources().getDrawable(recordPictureId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv.setCompoundDrawables(drawable,null,null,null);
		
		if(tv!=null){
			String text = mContext.getString(R.string.zhengqi_flow_record, 
					recordName,
					times, loss);
			tv.setText(text);
		}
	}
	
	/**
	 * Returns the slot at the cursor and makes both it and its row visible. For example, three
	 * record types fill row 1 and show the first slot of row 2.
	 */
	private TextView getNextRecordView(){
		TextView view = mTvRecords[nextRecordView];
		view.setVisibility(View.VISIBLE);
		if(nextRecordView<2){
			mLayoutRecordRow1.setVisibility(View.VISIBLE);
		}
		else{
			mLayoutRecordRow2.setVisibility(View.VISIBLE);
		}
		nextRecordView++;
		return view;
	}
	
	private void hideAllRecordView(){
		for(int i=0;i<mTvRecords.length;i++){
			mTvRecords[i].setVisibility(View.GONE);
		}	
		mLayoutRecordRow1.setVisibility(View.GONE);
		mLayoutRecordRow2.setVisibility(View.GONE);
		nextRecordView = 0;
	}
}
