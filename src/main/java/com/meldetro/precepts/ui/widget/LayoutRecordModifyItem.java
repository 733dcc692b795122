/*
 * A row for editing how many times one record type occurred. It shows the type's icon, name and
 * count, plus add and subtract buttons that step the count between 0 and the maximum given at
 * construction. Every change, including the initial one, passes through updateTimes, which dims
 * the icon at zero, enables or disables the buttons at the bounds and switches the text between
 * green and gray. The owner reads the edited value through getTimes.
 */
package com.meldetro.precepts.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.RecordInfo;
import com.meldetro.precepts.ui.dialog.IRecordModifyItem;

/**
 * 记录修改时用的 一行
 *
 */

public class LayoutRecordModifyItem extends RelativeLayout implements View.OnClickListener, IRecordModifyItem{
	private Context mContext = null;

	private int mRecordType = 0;
	private int mTimes = 0;
	private TextView mTvRecordName = null;
	private TextView mTvRecordTimes = null;
	private TextView mTvRecordAdd = null;
	private TextView mTvRecordSub = null;
	private View mBtnRecordAdd= null;
	private View mBtnRecordSubract = null;
	private ImageView mImgIcon = null;
	/**
	 * Starting count, rendered once through updateTimes in init.
	 */
	private int mOriTimes = 0;
	/**
	 * Upper bound; the add button stops when the count equals it.
	 */
	private int mMaxTimes = 0;
	
	/**
	 * 
	 * @param oriTimes 初始次数
	 */
	public LayoutRecordModifyItem(Context context, int recordType, int oriTimes, int maxTimes) 
	{
		super(context);

		mRecordType = recordType;
		mOriTimes = oriTimes;
		mMaxTimes = maxTimes;
		init(context);
	}

	private void init(Context context) 
	{
		mContext = context;
		inflate(context, R.layout.layout_record_modify_item, this);
		findView();
		
		mTvRecordName.setText(RecordInfo.getRecordName(mRecordType));
		mImgIcon.setImageResource(RecordInfo.getIconResId(mRecordType));
		// Rendering the initial count here sets button states and colours before the first click.
		updateTimes(mOriTimes);
	}
	
	public int getRecordType()
	{
		return mRecordType;
	}
	
	@SuppressLint("NewApi")
	private void updateTimes(int times)
	{
		mTimes = times;
		// Full opacity normally, 70 of 255 when the count is zero, so an unused type looks faded.
		int alpha = 255;
		if(mTimes == 0)
		{
			alpha = 70;
		}
		// ImageView.setAlpha(int) is used below API 16 and setImageAlpha from 16 on; the lint
		// suppression covers the newer call.
		if(Build.VERSION.SDK_INT < 16)
		{
			mImgIcon.setAlpha(alpha);
		}
		else
		{
			mImgIcon.setImageAlpha(alpha);
		}

		mTvRecordTimes.setText(mContext.getString(R.string.record_times,
				mTimes));
		
		// The max test comes before the zero test, so with a max of 0 the first branch wins and
		// subtract stays enabled at zero.
		if(mTimes == mMaxTimes)
		{
			mBtnRecordAdd.setEnabled(false);
			mTvRecordAdd.setEnabled(false);
			mBtnRecordSubract.setEnabled(true);
			mTvRecordSub.setEnabled(true);
		}
		else if(mTimes == 0)
		{
			mBtnRecordAdd.setEnabled(true);
			mTvRecordAdd.setEnabled(true);
			mBtnRecordSubract.setEnabled(false);
			mTvRecordSub.setEnabled(false);
		}
		else
		{
			mBtnRecordAdd.setEnabled(true);
			mTvRecordAdd.setEnabled(true);
			mBtnRecordSubract.setEnabled(true);
			mTvRecordSub.setEnabled(true);
		}
		
		// Any positive count turns the name and count green; zero turns them gray.
		if(mTimes > 0)
		{
			mTvRecordName.setTextColor(mContext.getResources().getColor(R.color.text_record_green_color));
			mTvRecordTimes.setTextColor(mContext.getResources().getColor(R.color.text_record_green_color));
		}
		else
		{
			mTvRecordName.setTextColor(mContext.getResources().getColor(R.color.text_record_gray_color));
			mTvRecordTimes.setTextColor(mContext.getResources().getColor(R.color.text_record_gray_color));
		}
	}

	public int getTimes()
	{
		return mTimes;
	}
	
	private void findView()
	{
		mTvRecordAdd = (TextView) findViewById(R.id.tv_record_add);
		mTvRecordSub = (TextView) findViewById(R.id.tv_record_sub);
		mTvRecordName = (TextView) findViewById(R.id.tv_record_name);
		mTvRecordTimes = (TextView) findViewById(R.id.tv_record_times);

		mBtnRecordSubract = findViewById(R.id.btn_record_sub);
		mBtnRecordSubract.setOnClickListener(this);
		mBtnRecordAdd = findViewById(R.id.btn_record_add);
		mBtnRecordAdd.setOnClickListener(this);
		mImgIcon = (ImageView) findViewById(R.id.img_rocord_icon);
	}

	@Override
	public void onClick(View v) 
	{
		int id = v.getId();

		int newTimes = 0;
		
		switch(id)
		{
		case R.id.btn_record_sub:
			// The count stays at zero even if a click reaches a disabled subtract button.
			if(mTimes == 0)
			{
				break;
			}
			
			newTimes = mTimes - 1;
			mTimes = newTimes;
			updateTimes(newTimes);	
			
			break;

		case R.id.btn_record_add:
			// Add stops once the count reaches the maximum.
			if(mTimes == mMaxTimes)
			{
				break;
			}
			
			newTimes = mTimes + 1;
			mTimes = newTimes;
			updateTimes(newTimes);	
			
			break;
		}
	}

}
