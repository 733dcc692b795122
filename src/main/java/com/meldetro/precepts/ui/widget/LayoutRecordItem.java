/*
 * Renders one record-page row for a precept record type, showing either a count or has/none for
 * the selected day, and edits it through DialogRecordModify. On OK, the callback loads or creates
 * the day's RecordInfoUnion, may toast how many days the current streak lasted, stores the new
 * value, persists it through RecordDataManager and pushes it to CurrentSelectDayManager. The
 * parent container sets the displayed value through updateTimes, and mTimes is the value the
 * dialog opens with.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.CalendarDayInfo;
import com.meldetro.precepts.bean.RecordInfo;
import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.bean.RecordInfoUnion;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.recorddata.RecordDataManager;
import com.meldetro.precepts.ui.dialog.DialogRecordModify;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.manager.CurrentSelectDayManager;

/**
 * 记录页面显示的 持戒的记录项目
 */
public class LayoutRecordItem extends RelativeLayout
{
	private Context mContext = null;
	private int mRecordType = 0;
	/**
	 * Last value passed to updateTimes; it seeds the edit dialog.
	 */
	private int mTimes = 0;
	private ImageView mImgIcon = null;
	private TextView mTvRecordName = null;
	private TextView mTvRecordTimes = null;

	public LayoutRecordItem(Context context, int recordType)
	{
		super(context);
		mRecordType = recordType;
		this.init(context);
	}

	private void init(Context context)
	{
		mContext = context;
		
		// 装配UI
		View.inflate(context, R.layout.layout_record_item, this);
		ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIutil.dip2px(42.0f));
		this.setLayoutParams(layoutParam);
		int padding = UIutil.dip2px(15.0f);
		this.setPadding(padding, 0, padding, 0);
		this.setBackgroundResource(R.drawable.setting_item_bkg);
		
		findView(context);
		
		mImgIcon.setImageResource(RecordInfo.getIconResId(mRecordType));
		mTvRecordName.setText(RecordInfo.getRecordName(mRecordType, true));
		// Starts dimmed and at zero until the container supplies the real value.
		this.updateTimes(0);
		if (!RecordInfo.isRecordByTimes(mRecordType)) {
			mTvRecordTimes.setText("无");
		}
		
		// 录入数据
		this.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DialogRecordModify(mRecordType, mTimes, mContext, new DialogRecordModify.CallBack() {
					@Override
					public void onOK(int recordType, int times){
						CurrentSelectDayManager manager = CurrentSelectDayManager.getInstance();
						CalendarDayInfo currentSelectDayInfo = manager.getCurrentSelectDayInfo();
						// Precondition: a selected day must exist, because it is used here without
						// a null check.
						RecordInfoUnion myRecordInfoUnion = currentSelectDayInfo.getRecordInfoUnion();
						if (myRecordInfoUnion == null) {
							myRecordInfoUnion = new RecordInfoUnion(currentSelectDayInfo.getCalendarNum());
						}
						RecordInfo myRecordInfo = myRecordInfoUnion.getRecordInfo();

						// The streak toast appears only when one of the three inValid types on
						// today's record goes from 0 to a positive value.
						if(times > 0	// 不清零次数
								&& myRecordInfo.get(recordType) == 0	// 原次数为0，即这段时间没有该项。
								&& myRecordInfo.getCalendarNum() == CalendarHelper.getTodayCalendarNum()	// 修改今天的次数
								&& inValid(recordType))	// 经在有效的持戒项目。
						{ // 提示本次持戒的天数。
							RecordDataManager recordDataManager = RecordDataManager.getInstance();
							int preRecordCalendarNum = recordDataManager.getLastMoreThanZeroCalendarNum(recordType);
							// If getBetweenDays returns 5, the toast reports 4 days; a result of 0
							// or less shows no toast.
							int continueDays = CalendarHelper.getBetweenDays(preRecordCalendarNum, myRecordInfo.getCalendarNum());
							if(continueDays > 0)
								Toast.makeText(mContext, "本次"+RecordInfo.getRecordName(mRecordType, true)
										+(mRecordType == RecordInfoBase.RECORD_TYPE_FANGSHI?"节制了":"戒了")+(continueDays-1)+"天", Toast.LENGTH_SHORT).show();
						}
						// Set only after the check above, because the check reads the old value of
						// 0.
						myRecordInfo.set(recordType, times);

						RecordDataManager recordDataManager = RecordDataManager.getInstance();
						// Persist first, then notify the current-day manager.
						recordDataManager.updateRecord2Dao(myRecordInfoUnion);
						manager.updateCurrentRecord(myRecordInfoUnion);
					}
				}).show();
			}
		});

		// 开启夜间模式，则降低图标亮度。
		if( PreceptsApplication.getNightMode()) {
			Resources res = this.getResources();
			String control_alpha_str = res.getString(R.string.control_alpha);
			float control_alpha = Float.parseFloat(control_alpha_str);
			mImgIcon.setAlpha(control_alpha);
		}
	}

	// 判断是否是有效的持戒项目。
	private boolean inValid(int recordType)
	{
		// True for exactly these three types.
		return recordType == RecordInfoBase.RECORD_TYPE_ZIWEI
				|| recordType == RecordInfoBase.RECORD_TYPE_KANHUANG
				|| recordType == RecordInfoBase.RECORD_TYPE_FANGSHI;
	}

	public int getRecordType()
	{
		return mRecordType;
	}
	
	public void updateTimes(int times)
	{
		mTimes = times;
		
		// Zero dims the icon to 70 of 255; any nonzero value, including a negative one, shows it
		// fully opaque. Below API 16, setImageAlpha is unavailable, so setAlpha(int) is used
		// instead.
		int alpha = (mTimes == 0) ? 70 : 255;
		if (Build.VERSION.SDK_INT < 16) {
			mImgIcon.setAlpha(alpha);
		} else {
			mImgIcon.setImageAlpha(alpha);
		}

		// Count types show the formatted count; other types show "有" when times is above 0 and "无"
		// otherwise.
		if (RecordInfo.isRecordByTimes(mRecordType)) {
			mTvRecordTimes.setText(mContext.getString(R.string.record_times, mTimes));
		} else {
			if (times > 0) {
				mTvRecordTimes.setText("有");
			} else {
				mTvRecordTimes.setText("无");
			}
		}
	}

	public int getTimes()
	{
		return mTimes;
	}
	
	private void findView(Context context)
	{
		mImgIcon = (ImageView) findViewById(R.id.img_rocord_icon);
		mTvRecordName = (TextView) findViewById(R.id.tv_record_name);
		mTvRecordTimes = (TextView) findViewById(R.id.tv_record_times);
	}
}
