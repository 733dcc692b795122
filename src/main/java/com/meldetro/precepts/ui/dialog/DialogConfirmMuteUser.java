/*
 * Confirms muting, banning or re-enabling a user, chosen by the type passed in, and reports the
 * reason to the matching CallBack method; for muting it also reports a duration in hours. initUI
 * sets the prompt text for each type and shows the day/hour radio group only for muting. On OK, an
 * empty reason falls back to a per-type default, and the duration is converted from the entered
 * number and the selected unit. A non-positive duration keeps the dialog open with a toast.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.RecentAdminReasonManager;
import com.meldetro.precepts.notice.SoftKeyBoardUtil;
import com.meldetro.precepts.ui.widget.RecentReasonListView;

public class DialogConfirmMuteUser extends BasicDialog implements View.OnClickListener {

	private static final String ADMIN_HINT = "违反社区规范"; 
	
	public interface CallBack{
		public void onMuteOK(String reason, int muteHours);
		public void onEnableOK(String reason);
		public void onDisableOK(String reason);
	}

	private CallBack mCB = null;
	private EditText mEtReason = null;
	private TextView mTvMsg = null;
	private String mUserName = null;
	
	public static final int TYPE_MUTE = 1;
	public static final int TYPE_DISABLE = 2;
	public static final int TYPE_ENABLE = 3;
	private int mType = TYPE_MUTE;
	
	
	private RadioGroup mRadioGroup;
	/**
	 * Stays 0 until the user selects a radio button; the change listener records the selected id.
	 */
	private int mRadioCheckedID = 0;
	
	private EditText mEditMuteLength;
	
	
	public DialogConfirmMuteUser(Context context, int type, String userName, CallBack cb){
		super(context, R.style.dialog_fullscreen);
		mType = type;
		mCB = cb;
		mUserName = userName;
		initUI();
		// Set after initUI because mEtReason is null until findView runs.
		mEtReason.setHint(getDefHint());
	}

	public void initUI() {
		setContentView(R.layout.dlg_confirm_mute_user);
		setCancelable(true);
		findView();
		mRadioGroup.setVisibility(View.GONE);
		switch (mType) {
		case TYPE_MUTE:
			mTvMsg.setText("确定禁言\"" + mUserName + "\"?");
			mRadioGroup.setVisibility(View.VISIBLE);
			break;
		case TYPE_ENABLE:
			mTvMsg.setText("确定启用\"" + mUserName + "\"?");
			break;
		case TYPE_DISABLE:
			mTvMsg.setText("确定封禁\"" + mUserName + "\"?");
			break;
		default:
			break;
		}
	}


	public void findView() {
		mEditMuteLength = (EditText) findViewById(R.id.edit_mute_length);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		mEtReason = (EditText) findViewById(R.id.edit_reason);
		mTvMsg = (TextView) findViewById(R.id.tv_msg);
		mRadioGroup = (RadioGroup)findViewById(R.id.radio_group);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mRadioCheckedID = checkedId;
            }
        });
		RecentReasonListView lv = (RecentReasonListView) findViewById(R.id.recent_reason_listview);
		lv.setCallBack(new RecentReasonListView.CallBack() {
			@Override
			public void onSelect(String item) {
				mEtReason.setText(item);
				SoftKeyBoardUtil.hide(mEtReason);
			}
		});
		lv.addWatchEdit(mEtReason);
	}

	
	/**
	 * Enabling uses its own default, while muting, banning and any other type use ADMIN_HINT. The
	 * same value serves as the hint and as the reason sent when the field is empty.
	 */
	private String getDefHint(){
		return mType==TYPE_ENABLE? "恢复" : ADMIN_HINT; 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_ok:
			String reason = mEtReason.getText().toString().trim();
			if(TextUtils.isEmpty(reason)){
				reason = getDefHint();
			}else{
				RecentAdminReasonManager.getInstance().addNewReason(reason); //新增最近原因
			}
			switch (mType) {
			case TYPE_MUTE:
				String muteLengthStr = mEditMuteLength.getText().toString();
				// 0 is passed to Commons.parseInt as the default, and any length of 0 or less is
				// rejected below.
				int muteLength = Commons.parseInt(muteLengthStr, 0);
				int hour = 0;
				if(mType == TYPE_MUTE){
					// Days are converted to hours, so 3 with the day button selected gives 72;
					// with no unit selected, hour stays 0.
					if(mRadioCheckedID == R.id.radio_day){
						hour = muteLength * 24;
					}else if(mRadioCheckedID == R.id.radio_hour){
						hour = muteLength;
					}
					if(muteLength <= 0){
						ToastHelper.showToast("禁言时长输入错误");
						// Returning here skips dismiss, so the user can correct the length.
						return;
					}
				}
				mCB.onMuteOK(reason, hour);
				break;
			case TYPE_ENABLE:
				mCB.onEnableOK(reason);
				break;
			case TYPE_DISABLE:
				mCB.onDisableOK(reason);
				break;
			default:
				break;
			}
			dismiss();
			break;
		default:
			break;
		}
	}

}
