/*
 * Calendar cell badge: an icon chosen by record type, plus a count that shows only when the record
 * was logged more than once. The constructor inflates the layout and looks up both child views
 * once. After that, updateUIData can be called repeatedly.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.RecordInfoBase;

/**
 * 日历控件上的记录图标
 */
public class LayoutCalendarRecordIcon extends RelativeLayout {

	private Context mContext = null;
	private ImageView mImgRecordIcon = null; // 小图片
	private TextView mTvRecordTimes = null; // 记录次数
	
	public LayoutCalendarRecordIcon(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	private void init() {
		System.currentTimeMillis();
		// Inflates into this view itself, so findView must run afterwards for the child views to
		// be found.
		View.inflate(mContext, R.layout.layout_calendar_record_icon, this);
		findView();
	}
	
	private void findView() {
		mImgRecordIcon = (ImageView) findViewById(R.id.img_record_icon);
		mTvRecordTimes = (TextView) findViewById(R.id.tv_record_times);
	}
	
	public void updateUIData(int recordType, int times) {
		setRecordImg(recordType);
		// Example: times 1 sets the text "1" but hides it; times 3 shows "3".
		mTvRecordTimes.setText(times + "");
		if (times > 1) { // 记录次数大于1时显示数字角标
			mTvRecordTimes.setVisibility(View.VISIBLE);
		} else {
			mTvRecordTimes.setVisibility(View.GONE);
		}
	}
	
	private void setRecordImg(int recordType) {
		// Every case overwrites this initial value; an unknown type throws below before any image
		// is set.
		int iconResID = R.drawable.record_symptom_l;
		switch (recordType) {
		case RecordInfoBase.RECORD_TYPE_ZIWEI:
			iconResID = R.drawable.record_ziwei_l;
			break;
		case RecordInfoBase.RECORD_TYPE_FANGSHI:
			iconResID = R.drawable.record_fangshi_l;
			break;
		case RecordInfoBase.RECORD_TYPE_KANHUANG:
			iconResID = R.drawable.record_kanhuang_l;
			break;
		case RecordInfoBase.RECORD_TYPE_YIYIN:
			iconResID = R.drawable.record_yiyin_l;
			break;
		case RecordInfoBase.RECORD_TYPE_YIJING:
			iconResID = R.drawable.record_yijing_l;
			break;
		case RecordInfoBase.RECORD_TYPE_YUWANG:
			iconResID = R.drawable.record_yuwang_l;
			break;
		case RecordInfoBase.RECORD_TYPE_GONG:
			iconResID = R.drawable.record_gong_l;
			break;
		case RecordInfoBase.RECORD_TYPE_GUO:
			iconResID = R.drawable.record_guo_l;
			break;
		case RecordInfoBase.RECORD_TYPE_ZEN:
			iconResID = R.drawable.record_zen_l;
			break;
		case RecordInfoBase.RECORD_TYPE_SPORTS:
			iconResID = R.drawable.record_sport_l;
			break;
		case RecordInfoBase.RECORD_TYPE_SYMPTOM:
			iconResID = R.drawable.record_symptom_l;
			break;
		case RecordInfoBase.RECORD_TYPE_BAD_HABIT:
			iconResID = R.drawable.record_bad_habit_l;
			break;
		case RecordInfoBase.RECORD_TYPE_GOOD_HABIT:
			iconResID = R.drawable.record_good_habit_l;
			break;
		case RecordInfoBase.RECORD_TYPE_NOTE:
			iconResID = R.drawable.record_note_l;
			break;
		default:
			// Any record type outside the listed cases throws, so callers must pass only these
			// types.
			throw new IllegalArgumentException("error recordType:" + recordType);
		}
		mImgRecordIcon.setImageResource(iconResID);
	}
}
