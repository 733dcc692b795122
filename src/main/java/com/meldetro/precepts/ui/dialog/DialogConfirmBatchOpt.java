/*
 * Shows a confirmation dialog for a batch moderation action; it collects a reason and a
 * do-not-message flag and hands both to a CallBack on OK. The constructor stores the default hint
 * and the callback, then initUI sets the layout and findView binds the views, so the message text
 * can only be set after that. Picking an item in the recent-reason list fills the reason field,
 * and a typed reason is added to the recent-reason store when the user confirms.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.RecentAdminReasonManager;
import com.meldetro.precepts.ui.widget.RecentReasonListView;

/**
 * 确认批量操作对话框
 */
public class DialogConfirmBatchOpt extends BasicDialog implements View.OnClickListener {

	public interface CallBack{
		public void onOK(String reason, boolean noMsg);
	}
	
	private CallBack mCB = null;
	private EditText mEtReason = null;
	private TextView mTvMsg = null;
	private TextView mTvCount = null;

	private String mDefHint = null;
	
	
	/**
	 * 
	 * @param context
	 * @param msg  String
	 * @param defHint String
	 * @param cb   CallBack
	 */
	public DialogConfirmBatchOpt(Context context, String msg, String defHint, CallBack cb){
		super(context, R.style.dialog_fullscreen);
		// Must be stored before initUI, which applies it as the reason field's hint.
		mDefHint = defHint;
		mCB = cb;
		initUI();
		if(TextUtils.isEmpty(msg)){
			mTvMsg.setText("确定批量操作?");
		}else{
			mTvMsg.setText(msg);
		}
	}
	
	
	public void setHint(String hint){
		mEtReason.setHint(hint);
	}
	
	
	/**
	 * Builds one line for each non-zero count, joined by newlines, then appends the reason after a
	 * blank line. For counts 2, 0 and 3, the text is the theme line, a newline, then the ccomment
	 * line.
	 */
	public void setCountAndReason(int themeCount, int commentCount, int ccommentCount, String reason){
		Context context = PreceptsApplication.getInstance();
		StringBuilder sb = new StringBuilder();
		if(themeCount > 0){
			sb.append(String.format(context.getString(R.string.selected_theme_count), themeCount));
		}
		if(commentCount > 0){
			if(!TextUtils.isEmpty(sb.toString())){
				sb.append("\n");
			}
			sb.append(String.format(context.getString(R.string.selected_comment_count), commentCount));
		}
		if(ccommentCount > 0){
			if(!TextUtils.isEmpty(sb.toString())){
				sb.append("\n");
			}
			sb.append(String.format(context.getString(R.string.selected_ccomment_count), ccommentCount));
		}
		if(!TextUtils.isEmpty(reason)){
			sb.append("\n" + "\n" + "理由：" + reason);
		}
		mTvCount.setText(sb.toString());
	}
	

	public void initUI() {
		setContentView(R.layout.dlg_confirm_batch_opt);
		setCancelable(true);
		findView();
		mEtReason.setHint(mDefHint);
	}


	public void findView() {
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		mEtReason = (EditText) findViewById(R.id.edit_reason);
		mTvMsg = (TextView) findViewById(R.id.tv_msg);
		mTvCount = (TextView) findViewById(R.id.tv_count);
		RecentReasonListView lv = (RecentReasonListView) findViewById(R.id.recent_reason_listview);
		lv.setCallBack(new RecentReasonListView.CallBack() {
			@Override
			public void onSelect(String item) {
				mEtReason.setText(item);
			}
		});
		lv.addWatchEdit(mEtReason);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_ok:
			// An empty reason falls back to the default hint and is not recorded; only a typed
			// reason is saved as a recent reason.
			String reason = mEtReason.getText().toString().trim();
			if(TextUtils.isEmpty(reason)){
				reason = mDefHint;
			}else{
				RecentAdminReasonManager.getInstance().addNewReason(reason); //新增最近原因
			}
			mCB.onOK(reason, isCheckNoMsg());
			dismiss();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Looks the checkbox up on each call rather than keeping it in a field.
	 */
	private boolean isCheckNoMsg(){
		CheckBox cb = (CheckBox) findViewById(R.id.check_no_msg);
		return cb.isChecked();
	}
}
