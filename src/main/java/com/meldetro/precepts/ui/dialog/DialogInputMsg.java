/*
 * Full-screen dialog with a title and one text field. OK passes the trimmed, non-empty text to
 * CallBack.onOK and closes; Cancel only closes. setText and setEditText write into views inflated
 * by the constructor, so they work any time after construction.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;

public class DialogInputMsg extends BasicDialog implements View.OnClickListener {
	public interface CallBack {
		void onOK(String msg);
	}
	
	private CallBack mCB = null;
	
	private EditText mEtMsg = null;
	private TextView mTvTitle = null;
	
	public DialogInputMsg(Context context, CallBack cb) {
		super(context, R.style.dialog_fullscreen);
		
		mCB = cb;
		initUI();
	}
	
	public void setText(String title, String hint) {
		mTvTitle.setText(title);
		mEtMsg.setHint(hint);
	}
	
	public void setEditText(String text) {
		mEtMsg.setText(text);
	}
	
	public void initUI() {
		setContentView(R.layout.dlg_input_msg);
		setCancelable(true);
		
		findView();
	}

	public void findView() {
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		
		mEtMsg = (EditText) findViewById(R.id.edit_msg);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_ok:
			// Whitespace is trimmed before the empty check, so input of only spaces shows a toast
			// and keeps the dialog open without calling the callback.
			String msg = mEtMsg.getText().toString().trim();
			if(TextUtils.isEmpty(msg)) {
				ToastHelper.showToast("请输入");
				return;
			}
			mCB.onOK(msg);
			dismiss();
			break;
		}
	}
}
