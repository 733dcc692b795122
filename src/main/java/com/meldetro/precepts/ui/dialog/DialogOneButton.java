/*
 * A cancelable full-screen dialog with a title, a message, an optional check box and one button.
 * The constructor inflates the layout and looks up the views, so every setter can be called right
 * after construction. A tap on the button first hands the button to the listener from
 * setOnClickBtnListener, if one is set, and then dismisses the dialog.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldetro.precepts.R;

public class DialogOneButton extends BasicDialog{
	
	private TextView mTvTitle = null;
	private TextView mTvMsg = null;
	private TextView mBtnOk = null;
	private CheckBox mCheckBox = null;
	
	private View.OnClickListener mOnClickBtnListener = null;
	
	public DialogOneButton(Context context) {
		super(context, R.style.dialog_fullscreen);
		initUI();
	}
	
	public void setOnClickBtnListener(View.OnClickListener onClickListener) {
		mOnClickBtnListener = onClickListener;
	}
	
	public void initUI() {
		setContentView(R.layout.dlg_one_button);
		setCancelable(true);
		
		findView();
	}
	
	public void findView() {
		mTvTitle = (TextView)findViewById(R.id.tv_title);
		mTvMsg = (TextView)findViewById(R.id.tv_msg);
		mBtnOk = (TextView)findViewById(R.id.btn_ok);
		mCheckBox = (CheckBox) findViewById(R.id.check_box);
		
		// The listener field is read at click time, so it may be set or replaced after findView
		// has run.
		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null!=mOnClickBtnListener) {
					mOnClickBtnListener.onClick(mBtnOk);
				}
				DialogOneButton.this.dismiss();
			}
		});
	}
	
	public void setCheckBoxText(String text){
		// Null or empty text hides the check box; isCheck still reads its checked state.
		if (TextUtils.isEmpty(text)) {
			mCheckBox.setVisibility(View.GONE);
			return;
		} else {
			mCheckBox.setVisibility(View.VISIBLE);
		}
		mCheckBox.setText(text);
	}
	
	public boolean isCheck() {
		return mCheckBox.isChecked();
	}
	
	public void setTitle(String title) {
		mTvTitle.setText(title);
		
		// The text is set before the visibility check, so an empty title also clears any older
		// text.
		if (TextUtils.isEmpty(title)) {
			mTvTitle.setVisibility(View.GONE);
			return;
		} else {
			mTvTitle.setVisibility(View.VISIBLE);
		}
	}
	
	public void setMsg(String msg) {
		mTvMsg.setText(msg);
	}
	
	public void setMsg(Spanned msg) {
		// LinkMovementMethod lets ClickableSpan parts of the text respond to taps; the String and
		// resource overloads leave the movement method as it is.
		mTvMsg.setMovementMethod(LinkMovementMethod.getInstance());
		mTvMsg.setText(msg);
	}
	
	public void setMsg(int resId) {
		mTvMsg.setText(resId);
	}
	
	public void setBtnText(String btnText) {
		mBtnOk.setText(btnText);
	}
	
	public void setBtnText(int resId) {
		mBtnOk.setText(resId);
	}
	
	

}
