/*
 * A statistics legend row for one record type: a checkbox with a type-specific drawable, the
 * type's name and a count text. The count is the total from ChartDataManager, worded by the
 * current StatisticsChartMode (week, month or year) and by whether the type counts times or days.
 * Touches recolour the row as press feedback and are forwarded to CallBack, whose return value
 * decides whether the touch is consumed; checkbox changes are forwarded too. Day or night colours
 * are chosen once, in initView.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.RecordInfo;
import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.ui.helper.StatisticsChartMode;
import com.meldetro.precepts.ui.manager.ChartDataManager;

public class LayoutStatisticsItem extends RelativeLayout
{
	private Context mContext = null;
	private int mRecordType = 0;
	private CheckBox mCheckBox= null;
	private TextView mTvRecordName = null;
	private TextView mTvRecordTimes = null;
	/**
	 * May be null; both listeners check it before calling.
	 */
	private CallBack mCallBack = null;
	private View mRootView = null;
	/**
	 * The four colours below are set once from night mode and read by the touch listener.
	 */
	private int bgColor;
	private int textColorWhite;
	private int textColorTheme;
	private int clickColor;

	/**
	 * setChecked runs after init because the checkbox exists only then; no callback is set yet, so
	 * this initial state is not reported.
	 */
	public LayoutStatisticsItem(Context context, int recordType, boolean check) 
	{
		super(context);
		mRecordType = recordType;
		init(context);
		mCheckBox.setChecked(check);
	}
	 
	/**
	 * The attribute constructors never set mRecordType, so these rows use type 0.
	 */
	public LayoutStatisticsItem(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context);
	}
	
	public LayoutStatisticsItem(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * onItemTouch's return value becomes the touch listener's return value, so returning true
	 * consumes the event.
	 */
	public interface CallBack
	{
		void onCheckedChange(boolean isChecked, int recordType);
		boolean onItemTouch(int recordType, MotionEvent event);
	}
	
	public void setCallBack(CallBack callBack)
	{
		mCallBack = callBack;
	}
	
	/**
	 * CheckBox calls its change listener when the state actually changes, so this reaches
	 * onCheckedChange if a callback is set.
	 */
	public void setChecked(boolean check) 
	{
		mCheckBox.setChecked(check);
	}

	public int getRecordType()
	{
		return mRecordType;
	}

	private void init(Context context)
	{
		mContext = context;
		View.inflate(context, R.layout.layout_statistics_item, this);
		initView();

	}
	
	private void initView()
	{
		// Day mode presses to the theme colour on a white background; night mode uses gray text on
		// black.
		if(!PreceptsApplication.getNightMode())
		{
			textColorWhite=  Color.parseColor("#ffffffff");
			textColorTheme=  Color.parseColor("#ff79bbb5");
			clickColor =  Color.parseColor("#ff79bbb5");
			bgColor =  Color.parseColor("#ffffffff");
		} else {
			textColorWhite=  Color.parseColor("#bbcccccc");
			textColorTheme=  Color.parseColor("#bbcccccc");
			clickColor =  Color.parseColor("#ff1c1c1e");
			bgColor =  Color.parseColor("#ff000000");
		}
		mRootView = findViewById(R.id.root);
		mRootView.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Down applies pressed colours; up or cancel restores them, and other actions such
				// as move keep the current colours.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{

					mRootView.setBackgroundColor(clickColor);
					mTvRecordName.setTextColor(textColorWhite);
					mTvRecordTimes.setTextColor(textColorWhite);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					mRootView.setBackgroundColor(bgColor);
					mTvRecordName.setTextColor(textColorTheme);
					mTvRecordTimes.setTextColor(textColorTheme);
				}
				
				if(mCallBack != null)
				{
					return mCallBack.onItemTouch(mRecordType, event);
				}
				else
				{
					return false;
				}
			}
		});
		mCheckBox = (CheckBox) findViewById(R.id.check_box);
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(mCallBack != null)
				{
					mCallBack.onCheckedChange(isChecked, mRecordType);
				}
			}
		});
		if (PreceptsApplication.getNightMode()) {
			// The alpha is stored as a string resource and parsed here; a non-numeric value would
			// make parseFloat throw.
			float alpha = Float.parseFloat(mContext.getResources().getString(R.string.control_alpha));
			mCheckBox.setAlpha(alpha);
		}
		// The text views must be found before the colours, setCheckBoxBg and updateTimes below use
		// them.
		mTvRecordName = (TextView)findViewById(R.id.tv_record_name);
		mTvRecordName.setText(RecordInfo.getRecordName(mRecordType, true));
		mTvRecordTimes = (TextView)findViewById(R.id.tv_count);

		mTvRecordName.setTextColor(textColorTheme);
		mTvRecordTimes.setTextColor(textColorTheme);
		
		setCheckBoxBg();
		updateTimes();
	}
	
	public void updateTimes() 
	{
		int times = ChartDataManager.getInstance().getAllData(mRecordType);
		int mode = StatisticsChartMode.getInstance().getMode();
		
		// A mode outside these three leaves the count text as it was.
		switch(mode)
		{
		case StatisticsChartMode.MODE_WEEK:
			if(RecordInfo.isRecordByTimes(mRecordType))
			{
				mTvRecordTimes.setText(mContext.getString(R.string.statistics_week_mode_times, times));
			}
			else
			{
				mTvRecordTimes.setText(mContext.getString(R.string.statistics_week_mode_days, times));
			}
			
			break;

		case StatisticsChartMode.MODE_MONTH:
			if(RecordInfo.isRecordByTimes(mRecordType))
			{
				mTvRecordTimes.setText(mContext.getString(R.string.statistics_month_times, times));
			}
			else
			{
				mTvRecordTimes.setText(mContext.getString(R.string.statistics_month_days, times));
			}
			
			break;

		case StatisticsChartMode.MODE_YEAR:
			if(RecordInfo.isRecordByTimes(mRecordType))
			{
				mTvRecordTimes.setText(mContext.getString(R.string.statistics_year_times, times));
			}
			else
			{
				mTvRecordTimes.setText(mContext.getString(R.string.statistics_year_days, times));
			}

			break;
		}
	}

	private void setCheckBoxBg()
	{
		// Stays 0 for a type outside the six cases below.
		int id = 0;
		
		switch(mRecordType)
		{
		case RecordInfoBase.RECORD_TYPE_ZIWEI:
			id = R.drawable.check_zw_selector;
			break;

		case RecordInfoBase.RECORD_TYPE_FANGSHI:
			id = R.drawable.check_fs_selector;
			break;

		case RecordInfoBase.RECORD_TYPE_KANHUANG:
			id = R.drawable.check_kh_selector;
			break;

		case RecordInfoBase.RECORD_TYPE_YIYIN:
			id = R.drawable.check_yy_selector;
			break;

		case RecordInfoBase.RECORD_TYPE_YIJING:
			id = R.drawable.check_yj_selector;
			break;

		case RecordInfoBase.RECORD_TYPE_YUWANG:
			id = R.drawable.check_yw_selector;
			break;
		}
		
		mContext.getResources().getDrawable(id);
		mCheckBox.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
	}
}
