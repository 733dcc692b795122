/*
 * Asks for a report reason and sends a report request for a user, theme, comment or sub-comment
 * identified by id. The constructor is private, so callers use the four static helpers, each of
 * which builds the dialog with its type and shows it at once. On OK, a non-empty reason is
 * dispatched by type to the matching ForumReqUtil call, and the dialog closes.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.user.ForumReqUtil;

/**
 * 确认举报对话框
 */
public class DialogConfirmReport extends BasicDialog implements View.OnClickListener {

	private static final int TYPE_USER = 1;
	private static final int TYPE_THEME = 2;
	private static final int TYPE_COMMENT = 3;
	private static final int TYPE_CCOMMENT = 4;
	
	/**
	 * Selects which report request performReport sends; it is set only by the constructor, from
	 * the static helpers.
	 */
	private int type;
	private String id;
	
	private EditText mEtReason = null;
	private TextView mTvMsg = null;

	
	public static void reportUser(Context context, String name, String id){
		new DialogConfirmReport(context, name, id, TYPE_USER).show();
	}
	
	public static void reportTheme(Context context, String name, String id){
		new DialogConfirmReport(context, name, id, TYPE_THEME).show();
	}
	
	public static void reportComment(Context context, String name, String id){
		new DialogConfirmReport(context, name, id, TYPE_COMMENT).show();
	}
	
	public static void reportCComment(Context context, String name, String id){
		new DialogConfirmReport(context, name, id, TYPE_CCOMMENT).show();
	}
	
	
	/**
	 * 
	 * @param context
	 * @param content
	 * @param id
	 * @param type  TYPE_USER/TYPE_THEME/TYPE_COMMENT/TYPE_CCOMMENT
	 */
	private DialogConfirmReport(Context context, String content, String id, int type){
		super(context, R.style.dialog_fullscreen);
		this.type = type;
		this.id = id;
		initUI();
		// Truncation runs first and guards against null, so a 30-character name shows as its first
		// 20 characters plus "...", and null or empty content gets the generic prompt.
		if(content != null && content.length() > 20){
			content = content.substring(0, 20) + "...";
		}
		if(TextUtils.isEmpty(content)){
			mTvMsg.setText("确定举报?");
		}else{
			mTvMsg.setText("确定举报\"" + content + "\"?");
		}
	}

	public void initUI() {
		setContentView(R.layout.dlg_confirm_report);
		setCancelable(true);
		findView();
	}


	public void findView() {
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		mEtReason = (EditText) findViewById(R.id.edit_reason);
		mTvMsg = (TextView) findViewById(R.id.tv_msg);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_ok:
			String reason = mEtReason.getText().toString().trim();
			// An empty reason shows a toast and keeps the dialog open, and nothing is sent.
			if(TextUtils.isEmpty(reason)){
				ToastHelper.showToast("请输入举报理由");
				return;
			}else{
				performReport(reason);
				dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Each call passes null for its last two arguments. An unknown type sends nothing, though the
	 * dialog still closes afterwards.
	 */
	private void performReport(String reason){
		switch (type) {
		case TYPE_USER:
			ForumReqUtil.reportUser(id, false, reason, null, null);
			break;
		case TYPE_THEME:
			ForumReqUtil.reportTheme(id, reason, null, null);
			break;
		case TYPE_COMMENT:
			ForumReqUtil.reportComment(id, reason, null, null);
			break;
		case TYPE_CCOMMENT:
			ForumReqUtil.reportCComment(id, reason, null, null);
			break;
		default:
			break;
		}
	}

}
