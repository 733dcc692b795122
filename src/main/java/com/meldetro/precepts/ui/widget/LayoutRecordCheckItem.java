/*
 * Toggleable row for one record type on the record screen, showing its name, icon and a check
 * image. The times count passed at construction sets the initial look. Each tap flips the count
 * between zero and one and redraws the row through updateTimes. getTimes reports the current value
 * to IRecordModifyItem callers.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.RecordInfo;
import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.ui.dialog.IRecordModifyItem;

/**
 * 用于记录页面中的选中项，点击切换选中状态。
 */
public class LayoutRecordCheckItem extends RelativeLayout implements View.OnClickListener, IRecordModifyItem {

	private Context mContext = null;
	private int mRecordType = 0;
	private int mTimes = 0;
	private TextView mTvRecordName = null;
	private ImageView mImgIcon = null;
	private ImageView mImgCheck = null;

	public LayoutRecordCheckItem(Context context, int recordType, int times) {
		super(context);
		mRecordType = recordType;
		mTimes = times;
		init(context);
	}
	
	private void init(Context context) {
		mContext = context;
		View.inflate(context, R.layout.layout_record_check_item, this);
		findView();
		mTvRecordName.setText(RecordInfo.getRecordName(mRecordType));
		mImgIcon.setImageResource(RecordInfo.getIconResId(mRecordType));
		updateTimes();

		setOnClickListener(this);
	}
	
	public int getRecordType() {
		return mRecordType;
	}
	
	private void updateTimes() {
		// Example: times 0 dims the icon to alpha 70 out of 255; any positive count keeps it fully
		// opaque.
		int alpha = 255;
		if (mTimes == 0) {
			alpha = 70;
		}
		// Below API 16, the older setAlpha(int) is used; later versions use setImageAlpha.
		if (Build.VERSION.SDK_INT < 16) {
			mImgIcon.setAlpha(alpha);
		} else {
			mImgIcon.setImageAlpha(alpha);
		}

		if (mTimes > 0) {
			mImgCheck.setBackgroundResource(getCheckImgResID());
		} else {
			mImgCheck.setBackgroundResource(R.drawable.checkbox_unchecked);
		}
		
		if (mTimes > 0) {
			mTvRecordName.setTextColor(mContext.getResources().getColor(R.color.text_record_green_color));
		} else {
			mTvRecordName.setTextColor(mContext.getResources().getColor(R.color.text_record_gray_color));
		}
	}
	
	private int getCheckImgResID() {
		// Only four types have a checked image. Every other type keeps the unchecked drawable even
		// when times is positive.
		int resID = R.drawable.checkbox_unchecked;
		switch (mRecordType) {
		case RecordInfoBase.RECORD_TYPE_KANHUANG:
			resID = R.drawable.have_kh;
			break;
		case RecordInfoBase.RECORD_TYPE_YIYIN:
			resID = R.drawable.have_yy;
			break;
		case RecordInfoBase.RECORD_TYPE_YIJING:
			resID = R.drawable.have_yj;
			break;
		case RecordInfoBase.RECORD_TYPE_YUWANG:
			resID = R.drawable.have_yw;
			break;
		default:
		}
		return resID;
	}
	
	@Override
	public int getTimes() {
		return mTimes;
	}
	
	private void findView() {
		mTvRecordName = (TextView) findViewById(R.id.tv_record_name);
		mImgCheck = (ImageView) findViewById(R.id.image_check);
		mImgIcon = (ImageView) findViewById(R.id.img_rocord_icon);
	}

	@Override
	public void onClick(View v) {
		// Example: times 3 becomes 0 on a tap and then 1 on the next tap; the original count is
		// not restored.
		mTimes = mTimes > 0 ? 0 : 1;
		updateTimes();
	}
}
