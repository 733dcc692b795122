/*
 * A non-cancelable dialog that makes a signed-in user choose a gender and saves it through
 * RequestEditUserInfo. The OK button stays gray and rejects taps during a 3-second countdown
 * driven by delayed handler messages; admins skip the countdown. A successful request dismisses
 * and calls the callback's onOK, a failed one keeps the dialog open, and Cancel dismisses and
 * calls onCancel.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.RequestEditUserInfo;
import com.meldetro.precepts.manager.login.LoginManager;

public class DialogPickGender extends BasicDialog implements View.OnClickListener {

	public static boolean checkerNeedSetGender(Context context) {
		return checkerNeedSetGender(context, null);
	}

	/**
	 * Returns true, after a toast and showing the dialog, only when a user is signed in and has no
	 * gender set; in every other case it returns false and shows nothing.
	 */
	public static boolean checkerNeedSetGender(Context context, CallBack callBack) {
		if (!LoginManager.getInstance().isLogined()) {// 未登陆，不需要设置
			return false;
		}
		if (!LoginManager.getInstance().hasSetSex()) {// 需要设置
			ToastHelper.showToast("请先设置性别");
			new DialogPickGender(context, callBack).show();
			return true;
		}
		return false;
	}

	private RadioGroup mRadioGroup;
	private Context mContext = null;
	private RadioButton radioButton = null;
	private RadioButton radioButtonWoman = null;
	private RadioButton radioButtonMan = null;
	private TextView mBtnOK = null;
	private boolean isMan = true;

	private int mCountDownNum = 3;
	private CallBack mCB = null;

	public interface CallBack {
		void onOK();
		void onCancel();
	}

	public DialogPickGender(Context context, CallBack callBack) {
		super(context, R.style.dialog_fullscreen);
		mContext = context;
		mCB = callBack;
		initUI();
	}

	private static final int MSG_COUNTDOWN = 1;
	/**
	 * Each MSG_COUNTDOWN lowers the count and schedules the next message while the count stays
	 * above 0. Starting from 3, messages at 1, 2 and 3 seconds give 2, 1 and 0, and the last one
	 * restores the OK button color.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_COUNTDOWN:
				mCountDownNum--;
				if (mCountDownNum > 0) {
					mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
				} else {// 倒计时结束，确认按钮恢复正常颜色
					mBtnOK.setTextColor(getContext().getResources().getColor(R.color.top_bar_bg));
				}
				updateCountDownBtn();
			}
		}
	};

	private TextView mTvTip = null;

	private void updateCountDownBtn() {
		String countDownStr;
		if (mCountDownNum == 0) {
			countDownStr = mContext.getString(R.string.sex_setting_tip);
		} else {
			countDownStr = mContext.getString(R.string.sex_setting_tip_count_down, mCountDownNum);
		}
		mTvTip.setText(countDownStr);
	}

	public void initUI() {
		setContentView(R.layout.dlg_pick_gender);
		setCancelable(false);

		mTvTip = (TextView) findViewById(R.id.tv_tip);
		mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
		mBtnOK = (TextView) findViewById(R.id.btn_ok);
		mBtnOK.setTextColor(mContext.getResources().getColor(R.color.text_gray_color));
		mBtnOK.setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		radioButtonMan = (RadioButton) findViewById(R.id.radio_man);
		radioButtonWoman = (RadioButton) findViewById(R.id.radio_woman);
		// 注册RadioGroup监听器
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 获取选择控件
				radioButton = (RadioButton) findViewById(checkedId);
			}
		});

		/* 初始化控件 */
		if (!LoginManager.getInstance().hasSetSex()) {
			radioButtonWoman.setChecked(false);
			radioButtonMan.setChecked(false);
		} else if (LoginManager.getInstance().isWoman()) { //该用户是女生，设置女生单选
			radioButtonWoman.setChecked(true);
			radioButtonMan.setChecked(false);
		} else { //该用户是男生，设置男生单选
			radioButtonMan.setChecked(true);
			radioButtonWoman.setChecked(false);
		}

		updateCountDownBtn();

		// updateCountDownBtn has already shown the count of 3 above; admins then get the plain tip
		// and an active button at once.
		if (LoginManager.getInstance().isAdmin()) {
			mCountDownNum = 0;
			mBtnOK.setTextColor(getContext().getResources().getColor(R.color.top_bar_bg));
			updateCountDownBtn();
		} else {
			mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
		}
	}

	private void onOk() {
		// radioButton stays null while neither button is checked, which happens when no gender is
		// saved and the user has not picked one; OK then does nothing.
		if (radioButton == null) {
			return;
		}
		String gender = radioButton.getText().toString();
		if (TextUtils.isEmpty(gender)) {
			Toast.makeText(getContext(), "不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		// The check compares the button's label: the label 男 means male, and any other label is
		// sent as female.
		if (gender.equals("男")) {
			isMan = true;

		} else {
			isMan = false;
		}

		RequestEditUserInfo.EditUserInfo eui = new RequestEditUserInfo.EditUserInfo();
		eui.editSex(isMan);
		RequestEditUserInfo.sendRequest(eui, new RequestEditUserInfo.CallBack() {
			@Override
			public void onSucced() {
				ToastHelper.showToast("设置成功");
				// The dialog closes only on success; on failure it stays open so the user can
				// retry.
				dismiss();
				if (mCB != null) {
					mCB.onOK();
				}
			}

			@Override
			public void onFailed() {
				ToastHelper.showToast("设置失败，请重试或检查网络");
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_ok) {
			if (mCountDownNum > 0) {
				ToastHelper.showToast(mContext.getString(R.string.sex_setting_count_down_tip));
				return;
			}
			onOk();
		} else if (id == R.id.btn_cancel) {
			dismiss();
			if (mCB != null) {
				mCB.onCancel();
			}
		}
	}
}
