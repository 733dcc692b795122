/*
 * Full-screen dialog summarising the longest run kept by ZhengqiValueManager: the day count in
 * bold 24-size text with a cup drawable to its right, a remaining-days line, and the run's date
 * range. All values are read once in initUI during construction, so an open dialog does not
 * refresh. The OK button only dismisses.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.StringUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.ZhengqiValue.ZhengqiValueManager;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** 最长持戒天数弹窗 */
public class DialogMaxChijieDays extends BasicDialog {
	
	private TextView mTvTitle = null;
	private TextView mTvMaxDays = null;
	private TextView mTvRemainDays = null;
	private TextView mTvDateRange = null;
	private TextView mBtnOK = null;
	
	public DialogMaxChijieDays(Context context) {
		super(context, R.style.dialog_fullscreen);
		
		initUI();
	}
	
	public void initUI() {
		setContentView(R.layout.dlg_max_chijiedays);
		
		setCancelable(true);
		
		findView();
		
		mBtnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		ZhengqiValueManager manager = ZhengqiValueManager.getInstance();
		
		Drawable cupDrawable = manager.getCupDrawableBig();
		// When the manager returns null, setCupPic returns early and the day count shows without a
		// drawable.
		setCupPic(cupDrawable);
		
		int maxChijieDayCalendarNum = manager.getMaxChijieDayCalendarNum();
		Spannable textFormat = getDlgMsgFormat(maxChijieDayCalendarNum);
		mTvMaxDays.setText(textFormat);
		
		int remainDayNum = manager.getRemainDayNum();
		// Zero or a negative count gives an empty string, which the visibility check below turns
		// into a hidden line.
		String remainDaysText = (remainDayNum > 0) ? "再持戒" + remainDayNum + "天可点亮奖杯" : "";
		mTvRemainDays.setText(remainDaysText);
		
		String dateRange = getDlgDateFormat();
		mTvDateRange.setText(dateRange);
		
		// GONE removes the empty line from the layout, so it takes no space.
		if(TextUtils.isEmpty(mTvRemainDays.getText()))
			mTvRemainDays.setVisibility(View.GONE);
		else
			mTvRemainDays.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returns "(start-end)". The end becomes a today or yesterday label when its calendar number
	 * matches CalendarHelper's number for that day; otherwise, like the start, it is converted
	 * with CalendarHelper.getCalendar and formatted as yyyy.MM.dd.
	 */
	private String getDlgDateFormat() {
		ZhengqiValueManager manager = ZhengqiValueManager.getInstance();
		int startCalendar = manager.getMaxChijieStartCalendar();
		int endCalendar = manager.getMaxChijieEndCalenda();
		
		// SimpleDateFormat is not thread-safe, so a fresh local instance is made on each call.
		DateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		
		String endTime = null;
		if(endCalendar == CalendarHelper.getTodayCalendarNum()) {
			endTime = "今天";
		} else if(endCalendar == CalendarHelper.getYesterdayCalendarNum()) {
			endTime = "昨天";
		} else { 
			Calendar endCal = CalendarHelper.getCalendar(endCalendar);
			endTime = formatter.format(endCal.getTime());
		}
		
		Calendar startCal = CalendarHelper.getCalendar(startCalendar);
		String startTime = formatter.format(startCal.getTime());
		
		return "(" + startTime + "-" + endTime + ")";
	}
	
	private Spannable getDlgMsgFormat(int days) {
		// Two text segments, the number and the chijie_days2 string, both size 24 and bold; the
		// second argument to StringUtil.textFormat is passed as null.
		String[] textArr = new String[] {days + "", getContext().getString(R.string.chijie_days2)};
		int[] fontSizeArr = new int[] {24, 24};
		int[] styleArr = new int[] {Typeface.BOLD, Typeface.BOLD};
		return StringUtil.textFormat(textArr, null, fontSizeArr, styleArr);
	}
	
	private void setCupPic(Drawable cupDrawable) {
		if(cupDrawable == null)
			return;
		
		// setCompoundDrawables uses the bounds as given, so they are set first from the drawable's
		// minimum size; a 5 dp gap separates the text and the cup.
		cupDrawable.setBounds(0,0,cupDrawable.getMinimumWidth(),cupDrawable.getMinimumHeight());
		mTvMaxDays.setCompoundDrawables(null, null, cupDrawable, null);
		mTvMaxDays.setCompoundDrawablePadding(UIutil.dip2px(5.0F));
	}

	public void findView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvMaxDays = (TextView) findViewById(R.id.tv_max_days);
		mTvRemainDays = (TextView) findViewById(R.id.tv_remain_days);
		mTvDateRange = (TextView) findViewById(R.id.tv_chijie_calendar);
		mBtnOK = (TextView) findViewById(R.id.btn_ok);
	}
}
