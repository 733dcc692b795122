/*
 * Full-screen prompt with a next-time button and a HaoPing button. checkNeedShowDlg shows it when
 * CalendarHelper.getAppUseDays() reaches a day threshold stored in CommonPreferences. The HaoPing
 * button calls Commons.toEvaluate and sets a preference flag that stops all later checks. Each
 * dialog reports at most one click value: "ok", "cancel", or "back" from the dismiss listener.
 * isNeedShowDialog moves the stored threshold forward each time it fires, to 30, then 60, then -1
 * (never again), as the day count passes 10, 30 and 60.
 */
package com.meldetro.precepts.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.report.ReportHaoPingDlgClick;
import com.meldetro.precepts.ui.helper.CalendarHelper;

public class DialogHaoPing extends BasicDialog{
	
	private Context mContext = null;
	
	private TextView mTvTitle = null;
	private TextView mTvMsg = null;
	private TextView mBtnNextTime = null;
	private TextView mBtnHaoPing = null;
	
	/**
	 * Cleared after the first report so only one click value is sent per dialog instance.
	 */
	private ReportHaoPingDlgClick mReportHaoPingDlgClick = null;
	
	public DialogHaoPing(Context context) {
		super(context, R.style.dialog_fullscreen);
		mContext = context;
		
		mReportHaoPingDlgClick = new ReportHaoPingDlgClick();
		
		initUI();
		
		// Fires on every dismissal, but after a button has reported, the report object is null and
		// this call does nothing, so "back" is sent only when the dialog closes without a button.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				reportHaoPingDialogClick("back");
			}
		});
	}
	
	public void initUI() {
		setContentView(R.layout.dlg_hao_ping);
		
		setCancelable(true);
		
		findView();
		
		mBtnNextTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportHaoPingDialogClick("cancel");
				dismiss();
			}
		});
		
		mBtnHaoPing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Commons.toEvaluate(mContext);
				CommonPreferences.getInstance().setHaveHaoPing();
				reportHaoPingDialogClick("ok");
				dismiss();
			}
		});
		
		// The message is the string resource formatted with the current day count.
		String chijieDays = mContext.getString(R.string.haoping_chijie_days, getChijieDays());
		mTvMsg.setText(chijieDays);
	}

	public void findView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvMsg = (TextView) findViewById(R.id.tv_msg);
		mBtnNextTime = (TextView) findViewById(R.id.btn_next_time);
		mBtnHaoPing = (TextView) findViewById(R.id.btn_hao_ping);
	}
	
	public static void checkNeedShowDlg(final Context context) {
		if(!CommonPreferences.getInstance().isHaveHaoping()) {
			// isNeedShowDialog advances the stored threshold after the 3 s delay, and only while
			// the activity is still running. The Handler needs a thread with a Looper.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(context instanceof Activity && ((Activity) context).isFinishing())
						return;
					if(DialogHaoPing.isNeedShowDialog()) {
						new DialogHaoPing(context).show();
					}
				}
			}, 3000);
		}
	}
	
	public void reportHaoPingDialogClick(String click) {
		if(mReportHaoPingDlgClick == null)
			return;
		
		mReportHaoPingDlgClick.setClick(click);
		mReportHaoPingDlgClick.report();
		mReportHaoPingDlgClick = null;
	}
	
	//根据持戒天数和设置的弹窗天数判断是否需要弹出好评弹窗
	public static boolean isNeedShowDialog() {
		int chijieDays = getChijieDays();
		int showDialogChijieDay = CommonPreferences.getInstance().getShowHaoPingDialogChijieDay();
		// -1 is the stored "never show again" value.
		if(showDialogChijieDay == -1)
			return false;
		
		// Worked example: with threshold 10 and 12 days the dialog shows and 30 is stored; at 35
		// days it shows and 60 is stored; at 60 or more it shows once more and -1 is stored. With
		// 5 days against a threshold of 3, it returns true and leaves the threshold unchanged.
		if(chijieDays >= showDialogChijieDay) {
			if(chijieDays >= 60) {
				//已弹过最后一次，之后不再弹出
				CommonPreferences.getInstance().setShowHaoPingDialogChijieDay(-1);
			} else if(chijieDays >= 30) {
				CommonPreferences.getInstance().setShowHaoPingDialogChijieDay(60);
			} else if(chijieDays >= 10) {
				CommonPreferences.getInstance().setShowHaoPingDialogChijieDay(30);
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * The same day count feeds both the message text and the threshold check.
	 */
	private static int getChijieDays() {
		return CalendarHelper.getAppUseDays();
	}
}
