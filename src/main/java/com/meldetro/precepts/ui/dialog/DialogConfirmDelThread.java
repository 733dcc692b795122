/*
 * Confirms deleting a thread or post and returns a reason and a do-not-message flag to a CallBack.
 * When the item is the user's own, the reason field and the recent-reason list are hidden.
 * Otherwise the field shows a default moderation hint, which also serves as the fallback reason.
 * Only admins get the do-not-message checkbox made visible.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.RecentAdminReasonManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.SoftKeyBoardUtil;
import com.meldetro.precepts.ui.widget.RecentReasonListView;

public class DialogConfirmDelThread extends BasicDialog  implements View.OnClickListener {

	private static String ADMIN_HINT = "违反社区规范";
	
	public interface CallBack{
		public void onOK(String reason, boolean noMsg);
	}
	
	private CallBack mCB = null;
	private EditText mEtReason = null;
	private TextView mTvMsg = null;
	private CheckBox mCbNoMsg;
	
	private RecentReasonListView mRecentReasonListView;
	private boolean mIsMy = false;
	
	public DialogConfirmDelThread(Context context, String content, boolean my, CallBack cb){
		super(context, R.style.dialog_fullscreen);
		mIsMy = my;
		mCB = cb;
		initUI();
		if(TextUtils.isEmpty(content)){
			mTvMsg.setText("确定删除?");
		}else{
			// Long content is cut to its first 20 characters plus an ellipsis, so a 25-character
			// text shows as 20 characters followed by "...".
			if(content.length() > 20){
				content = content.substring(0, 20) + "...";
			}
			mTvMsg.setText("确定删除\"" + content + "\"?");
		}
	}
	
	
	/**
	 * Changes only the displayed hint; an empty reason on OK still falls back to ADMIN_HINT.
	 */
	public void setAdminHint(String hint){
		mEtReason.setHint(hint);
	}
	
	public void setText(String content, String hint){
		mTvMsg.setText(content);
		mEtReason.setHint(hint);
	}
	

	public void initUI() {
		setContentView(R.layout.dlg_confirm_del_thread);
		setCancelable(true);
		findView();
		if(mIsMy){
			mEtReason.setVisibility(View.GONE);
			mRecentReasonListView.setVisibility(View.GONE);
		}else{
			mEtReason.setHint(ADMIN_HINT);
		}
	}


	public void findView() {
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		mEtReason = (EditText) findViewById(R.id.edit_reason);
		mTvMsg = (TextView) findViewById(R.id.tv_msg);
		mCbNoMsg = (CheckBox) findViewById(R.id.check_no_msg);
		// Visibility is only raised here, so for non-admins the checkbox stays as the layout
		// defines it.
		if(LoginManager.getInstance().isAdmin()){
			mCbNoMsg.setVisibility(View.VISIBLE);
		}
		mRecentReasonListView = (RecentReasonListView) findViewById(R.id.recent_reason_listview);
		mRecentReasonListView.setCallBack(new RecentReasonListView.CallBack() {
			@Override
			public void onSelect(String item) {
				mEtReason.setText(item);
				SoftKeyBoardUtil.hide(mEtReason);
			}
		});
		mRecentReasonListView.addWatchEdit(mEtReason);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_ok:
			String reason = mEtReason.getText().toString().trim();
			// The fallback applies only to other users' items. For the user's own item, the
			// trimmed text goes to the recent-reason store and to the callback, even when it is
			// empty.
			if(TextUtils.isEmpty(reason) && !mIsMy){
				reason = ADMIN_HINT;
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
	

	private boolean isCheckNoMsg(){
		return mCbNoMsg.isChecked();
	}
}
