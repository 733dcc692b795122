/*
 * Asks for an edit reason and passes the trimmed text to a CallBack when OK is pressed.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;

public class DialogConfirmEditThread extends BasicDialog implements View.OnClickListener {
	
	public interface CallBack{
		public void onOK(String reason);
	}

	private CallBack mCB = null;
	private EditText mEtReason = null;
	
	
	public DialogConfirmEditThread(Context context, CallBack cb){
		super(context, R.style.dialog_fullscreen);
		mCB = cb;
		initUI();
	}

	/**
	 * setContentView must run before findView, because the lookups search the content just set.
	 */
	public void initUI() {
		setContentView(R.layout.dlg_confirm_edit_thread);
		setCancelable(true);
		findView();
	}

	public void findView() {
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		mEtReason = (EditText) findViewById(R.id.edit_reason);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_ok:
			String reason = mEtReason.getText().toString().trim();
			// A blank reason shows a toast and returns early, leaving the dialog open so the user
			// can type one. The callback is only called with non-empty text.
			if(TextUtils.isEmpty(reason)){
				ToastHelper.showToast("请输入编辑理由");
				return;
			}else{
				mCB.onOK(reason);
				dismiss();
			}
			break;
		default:
			break;
		}
	}

}
