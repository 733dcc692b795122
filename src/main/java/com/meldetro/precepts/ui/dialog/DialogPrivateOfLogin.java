/*
 * Shows a full-screen, cancelable dialog in one of two modes chosen by the type constant. One mode
 * is a privacy explanation with only an OK button. The other is a confirm-exit prompt where Cancel
 * dismisses the dialog and finishes the hosting activity.
 */
package com.meldetro.precepts.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.R;

public class DialogPrivateOfLogin extends BasicDialog implements
		View.OnClickListener {
	
	private TextView mBtnCancel;
	private TextView mBtnOK;
	private TextView mTvTitle;
	private int dlgType = TYPE_CONFIRM_EXIT_LOGIN;
	private Activity activity;
	
	public static final int TYPE_PRIVATE_EXPLAIN = 1;
	public static final int TYPE_CONFIRM_EXIT_LOGIN = 2;
	
	public DialogPrivateOfLogin(Activity activity, int type) {
		super(activity, R.style.dialog_fullscreen);
		this.activity = activity;
		this.dlgType = type;
		initUI();
	}

	public void initUI() {
		this.setContentView(R.layout.dlg_confirm_exit_login);
		this.setCancelable(true);
		findView();
		// Any type other than TYPE_PRIVATE_EXPLAIN, unknown values included, falls into the
		// confirm-exit branch with both buttons shown.
		if (dlgType == TYPE_PRIVATE_EXPLAIN) {
			mBtnCancel.setVisibility(View.GONE);
			mBtnOK.setText(R.string.btn_ok);
			mTvTitle.setText("隐私安全说明");
		} else {
			mBtnCancel.setVisibility(View.VISIBLE);
			mTvTitle.setText("提示");
		}
	}

	public void findView() {
		mBtnCancel = findViewById(R.id.btn_cancel);
		mBtnCancel.setOnClickListener(this);
		mBtnOK = findViewById(R.id.btn_ok);
		mBtnOK.setOnClickListener(this);
		mTvTitle = findViewById(R.id.tv_title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel closes the dialog and also finishes the owning activity, while OK only closes the
		// dialog.
		case R.id.btn_cancel:
			dismiss();
			activity.finish();
			break;
		case R.id.btn_ok:
			dismiss();
			break;
		default:
			return;
		}
	}
}
