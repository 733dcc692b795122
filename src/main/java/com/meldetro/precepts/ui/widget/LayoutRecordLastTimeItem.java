/*
 * A row showing when one record type last happened. On construction it asks RecordDao for the
 * latest record of this type relative to today's calendar number and shows either a "no record"
 * text or a relative-day text plus the formatted date. The watermark and colour bar are chosen by
 * record type. Tapping the row opens a date picker only when no earlier record was found;
 * otherwise a toast sends the user to the record page calendar. A picked date is stored in this
 * widget and redisplayed, and callers read it back through getLastCalendarNum.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.RecordInfo;
import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.dao.record.RecordDao;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.ui.dialog.DialogPickDate;
import com.meldetro.precepts.ui.helper.CalendarHelper;

public class LayoutRecordLastTimeItem extends RelativeLayout
{
	private View mViewRoot = null;
	/**
	 * Set only in initData, after the query, so it reflects whether a record existed at
	 * construction; picking a date later does not clear it, so the picker stays reachable.
	 */
	private boolean mLastCalendarNumChangeable = false;
	private Context mContext = null;
	/**
	 * Must be set before init runs, because init uses it for the name, watermark, colour and
	 * query.
	 */
	private int mRecordType = 0;
	private TextView mTvRecordName = null;
	private ImageView mImgWaterMark = null;
	private String mRecordName = null;
	private TextView mTvLastTime = null;
	private TextView mTvLastTimeDate = null;
	/**
	 * Calendar number of the last record; 0 means none was found, which updateLastTimeShow renders
	 * as the no-record text.
	 */
	private int mLastCalendarNum = 0;
	
	public LayoutRecordLastTimeItem(Context context, int recordType)
	{
		super(context);
		mRecordType = recordType;
		init(context);
	}

	public LayoutRecordLastTimeItem(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		// Reads the type before init for the same reason the programmatic constructor assigns it
		// first.
		getAttrs(context, attrs);
		init(context);
	}
	 
	public LayoutRecordLastTimeItem(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		getAttrs(context, attrs);
		init(context);
	}
	
	private void getAttrs(Context context, AttributeSet attrs)
	{
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.record);
		// Reads index 0 of the record styleable array, falling back to type 0 when the attribute
		// is absent.
		mRecordType = typeArray.getInt(0, 0);
		// TypedArray instances are pooled and must be recycled once read.
		typeArray.recycle();
	}
	
	private void init(Context context)
	{
		mContext = context;
		// Inflates with this as the parent, so findView below can resolve the child ids.
		View.inflate(context, R.layout.layout_record_last_time_item, 
				this);
		mRecordName = RecordInfo.getRecordName(mRecordType);
		findView(context);
		
		mImgWaterMark.setBackgroundResource(getWaterMarkResId(
				mRecordType));
		findViewById(R.id.view_record_color).setBackgroundResource(
				RecordInfo.getColorResId(mRecordType));
		
		initData();
	}
	
	public int getRecordType()
	{
		return mRecordType;
	}
	
	private void findView(Context context)
	{
		mTvRecordName = (TextView) findViewById(R.id.tv_record_name);
		mImgWaterMark = (ImageView) findViewById(R.id.img_water_mark);
		mTvLastTime = (TextView) findViewById(R.id.tv_last_time);
		mTvLastTimeDate = (TextView) findViewById(R.id.tv_last_time_date);
		
		// The same label later becomes the date dialog's title.
		mTvRecordName.setText("上次" + mRecordName);

		mViewRoot = findViewById(R.id.root);
		mViewRoot.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Editing is allowed only when no earlier record existed; otherwise the toast asks
				// for changes in the record page calendar.
				if(!mLastCalendarNumChangeable)
				{
					ToastHelper.showToast("请前往记录页面的日历中修改记录");
					return;
				}
				
				showDatePickDlg();
			}
		});
	}

	public void showDatePickDlg() 
	{
		DialogPickDate dlgPickDate = new DialogPickDate(
				mContext, 30);
		dlgPickDate.setTitle(mTvRecordName.getText().toString());
		dlgPickDate.setCallBack(new DialogPickDate.CallBack()
		{
			@Override
			public void onOk(int calendarNum) 
			{
				// Goes through setCalendarNum, which ignores non-positive values.
				setCalendarNum(calendarNum);
			}
		});
		
		dlgPickDate.show();
	}

	private void initData()
	{
		initLastCalendarNum();
		updateLastTimeShow(mLastCalendarNum);
		// A result of 0 (or below) makes the row editable.
		mLastCalendarNumChangeable = mLastCalendarNum <= 0;
	}

	public boolean isLastCalendarNumChangeable()
	{
		return mLastCalendarNumChangeable;
	}
	
	public int getLastCalendarNum()
	{
		return mLastCalendarNum;
	}
	
	private void initLastCalendarNum()
	{
		int todayCalendarNum = CalendarHelper.getTodayCalendarNum();
		// The lookup is keyed on today's calendar number, so records are found relative to the
		// current day.
		mLastCalendarNum = RecordDao.getInstance().queryLastRecordByEndCalendar(mRecordType, todayCalendarNum);
	}
	
	private void updateLastTimeShow(int calendarNum)
	{
		StringBuffer sb = new StringBuffer();

		// 0 is the no-record case; both text views still get a value.
		if(calendarNum == 0)
		{
			mTvLastTime.setText(R.string.last_time_no_record);
			sb.append(mContext.getString(R.string.none));
		}
		else
		{
			int todayCalendarNum = CalendarHelper.getTodayCalendarNum();
			// For example, a record dated yesterday gives days == 1 and the "yesterday" text,
			// while three days back gives the days-before format with 3.
			int days = CalendarHelper.getBetweenDays(calendarNum, todayCalendarNum);
			int [] ymd = CalendarHelper.getYMD(calendarNum);
			String strDate = mContext.getString(R.string.last_time_ymd, 
					ymd[0], ymd[1], ymd[2]);
			sb.append(strDate);
			// This type always uses its own days format, with no today or yesterday special case.
			if(mRecordType == RecordInfoBase.RECORD_TYPE_ZIWEI)
			{
				mTvLastTime.setText(mContext.getString(R.string.last_time_days_jie, days));
			}
			else
			{
				if(days == 0)
				{
					mTvLastTime.setText(mContext.getString(R.string.today));
				}
				else if(days == 1)
				{
					mTvLastTime.setText(mContext.getString(R.string.yesterday));
				}
				else
				{
					mTvLastTime.setText(mContext.getString(R.string.last_time_days_before, days));
				}
			}
		}
		
		// The date line is written in both branches, so a prior date never lingers.
		mTvLastTimeDate.setText(sb.toString());
	}

	private void setCalendarNum(int calendarNum)
	{
		// Non-positive values leave both the stored value and the display unchanged.
		if(calendarNum <= 0)
		{
			return;
		}
		
		mLastCalendarNum = calendarNum;
		updateLastTimeShow(mLastCalendarNum);
	}
	
	/**
	 * Maps the six known types to watermark drawables; any other type returns 0, and passing 0 to
	 * setBackgroundResource removes the background.
	 */
	public int getWaterMarkResId(int recordType)
	{
		int id = 0;
		
		switch(recordType)
		{
		case RecordInfoBase.RECORD_TYPE_ZIWEI:
			id = R.drawable.water_mark_zw;
			break;

		case RecordInfoBase.RECORD_TYPE_FANGSHI:
			id = R.drawable.water_mark_fs;
			break;

		case RecordInfoBase.RECORD_TYPE_KANHUANG:
			id = R.drawable.water_mark_kh;
			break;

		case RecordInfoBase.RECORD_TYPE_YIYIN:
			id = R.drawable.water_mark_yy;
			break;

		case RecordInfoBase.RECORD_TYPE_YIJING:
			id = R.drawable.water_mark_yj;
			break;

		case RecordInfoBase.RECORD_TYPE_YUWANG:
			id = R.drawable.water_mark_yw;
			break;
		}
		
		return id;
	}
}
