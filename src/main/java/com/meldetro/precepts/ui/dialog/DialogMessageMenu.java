/*
 * Bottom menu for one message item that offers delete and, when the item has a report_id, report.
 * The message is held as an Object, and each action branches on its runtime type. MessageLike,
 * MessageReplyThread, MessageSystem and PushConversation are deleted through PushDataManager and
 * ImConversation through IMDataManager. Only MessageLike and MessageReplyThread can be reported.
 * Instances come only from showDialog, since the constructor is private. The overridden dismiss
 * plays exit animations and removes the window 200 ms later, with mbDismissing blocking repeated
 * calls and the enter animation during that wait.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.dao.UserDaoManager;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.im.IMDataManager;
import com.meldetro.precepts.im.bean.ImConversation;
import com.meldetro.precepts.manager.push.MessageHelper;
import com.meldetro.precepts.manager.push.PushDataManager;
import com.meldetro.precepts.manager.push.bean.MessageLike;
import com.meldetro.precepts.manager.push.bean.MessageReplyThread;
import com.meldetro.precepts.manager.push.bean.MessageSystem;
import com.meldetro.precepts.manager.push.bean.PushConversation;

/** 消息的弹窗菜单 */
public class DialogMessageMenu extends BasicDialog implements View.OnClickListener {
	
	private Context mContext = null;
	
	private View mRootView = null;
	
	private View mMenuView = null;
	
	/**
	 * True between the first dismiss call and the delayed real dismiss; it prevents a duplicate
	 * exit and suppresses the enter animation while closing.
	 */
	private boolean mbDismissing = false;
	
	private View mTvDelete = null;
	private View mTvReport = null;
	
	/** 可接受的消息类型：MessageLike, MessageReplyThread, MessageSystem, PushConversation, ImConversation */
	private Object mMessage = null;
	
	private DialogMessageMenu(Context context, Object message) {
		super(context, R.style.dialog_fullscreen_trans);
		
		mContext = context;
		mMessage = message;
		
		initUI();
		
		// Must follow initUI, because it uses mTvReport from the inflated layout.
		updateShowReport();
	}
	
	public static void showDialog(Context context, Object message) {
		DialogMessageMenu dlg = new DialogMessageMenu(context, message);
		dlg.show();
	}
	
	private void initUI() {
		
		setContentView(R.layout.dlg_message_menu);
		
		mRootView = findViewById(R.id.root);
		
		mMenuView = findViewById(R.id.layout_menu);
		
		mTvDelete = findViewById(R.id.tv_delete);
		mTvDelete.setOnClickListener(this);
		
		mTvReport = findViewById(R.id.tv_report);
		mTvReport.setOnClickListener(this);
		
		setCancelable(true);
		
		//注册单击消失
		mRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// Skipped while an exit is pending, so a late show does not restart the enter
				// animations.
				if(mbDismissing)
					return;
				
				mMenuView.setVisibility(View.VISIBLE);
				mRootView.setVisibility(View.VISIBLE);
				
				mMenuView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in));
				mRootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter));
			}
		});
		
		// 返回键
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch(keyCode) {
				case KeyEvent.KEYCODE_BACK:
					dismiss();
					return true;
				}
				return false;
			}
		});
	}
	
	private void updateShowReport() {
		// Hidden by default; shown only for a MessageLike or MessageReplyThread with a non-empty
		// report_id, so no other type offers report.
		mTvReport.setVisibility(View.GONE);
		
		if(mMessage instanceof MessageLike) {
			MessageLike msg = (MessageLike) mMessage;
			if(!TextUtils.isEmpty(msg.report_id)) {
				mTvReport.setVisibility(View.VISIBLE);
			}
		} else if(mMessage instanceof MessageReplyThread) {
			MessageReplyThread message = (MessageReplyThread) mMessage;
			if(!TextUtils.isEmpty(message.report_id)) {
				mTvReport.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void dismiss() {
		if(mbDismissing)
			return;
		
		mbDismissing = true;
		Animation menuAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
		mMenuView.startAnimation(menuAnim);
		Animation rootAnim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit);
		mRootView.startAnimation(rootAnim);
		
		// The Handler binds to the calling thread's Looper; after 200 ms the window is removed,
		// both views are hidden and the guard is reset.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				DialogMessageMenu.super.dismiss();
				mMenuView.setVisibility(View.GONE);
				mRootView.setVisibility(View.GONE);
				mbDismissing = false;
			}
		}, 200);
	}
	
	@Override
	public void onClick(View v) {
		// Whichever item was tapped, the action runs first and dismiss follows.
		switch(v.getId()) {
		case R.id.tv_delete: {
			deleteMsg();
			break;
		}
		case R.id.tv_report: {
			report();
			break;
		}
		}
		
		dismiss();
	}
	
	private void deleteMsg() {
		// The current user's uid and sex are passed to every delete call below.
		String uid = UserDaoManager.getMyUid();
		String sex = UserDaoManager.getMySex();
		
		if(mMessage instanceof MessageLike) {
			long msg_id = ((MessageLike) mMessage).u_msg_id;
			PushDataManager.getInstance().deleteLikeMessage(uid, sex, msg_id);
		} else if(mMessage instanceof MessageReplyThread) {
			long msg_id = ((MessageReplyThread) mMessage).u_msg_id;
			PushDataManager.getInstance().deleteReplyThreadMessage(uid, sex, msg_id);
		} else if(mMessage instanceof MessageSystem) {
			long msg_id = ((MessageSystem) mMessage).u_msg_id;
			PushDataManager.getInstance().deleteSystemMessage(uid, sex, msg_id);
		} else if(mMessage instanceof PushConversation) {
			PushDataManager.getInstance().deleteConversation(uid, sex, (PushConversation)mMessage);
		} else if(mMessage instanceof ImConversation) {
			// IM conversations are deleted by their uid field rather than by the object itself.
			IMDataManager.getInstance().deleteConversation(uid, sex, ((ImConversation)mMessage).uid);
		}
		// The toast shows for any message type, including one that matches none of the branches.
		ToastHelper.showToast("已删除");
	}
	
	private void report() {
		// An empty id makes report return without doing anything.
		String report_id = getReportID();
		if(TextUtils.isEmpty(report_id))
			return;
		
		String author_nickname = getReportNickName();
		String author_avatar = getReportAvatar();
		String content = getReportContent();
		
		// Exceptions from MessageHelper.report are caught and printed, so a failed report still
		// ends in the dismiss that onClick calls afterwards.
		try {
			MessageHelper.report(mContext, report_id, author_nickname, author_avatar, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String getReportID() {
		String report_id = null;
		if(mMessage instanceof MessageLike) {
			MessageLike msg = (MessageLike) mMessage;
			report_id = msg.report_id;
		} else if(mMessage instanceof MessageReplyThread) {
			MessageReplyThread msg = (MessageReplyThread) mMessage;
			report_id = msg.report_id;
		}
		return report_id;
	}
	
	/**
	 * Like the other report getters, returns null for any type other than MessageLike or
	 * MessageReplyThread; report calls these only after a non-empty report_id, which only those
	 * two types supply.
	 */
	private String getReportNickName() {
		String author_nickname = null;
		if(mMessage instanceof MessageLike) {
			MessageLike msg = (MessageLike) mMessage;
			author_nickname = msg.author_nickname;
		} else if(mMessage instanceof MessageReplyThread) {
			MessageReplyThread msg = (MessageReplyThread) mMessage;
			author_nickname = msg.author_nickname;
		}
		return author_nickname;
	}
	
	private String getReportAvatar() {
		String author_avatar = null;
		if(mMessage instanceof MessageLike) {
			MessageLike msg = (MessageLike) mMessage;
			author_avatar = msg.author_avatar;
		} else if(mMessage instanceof MessageReplyThread) {
			MessageReplyThread msg = (MessageReplyThread) mMessage;
			author_avatar = msg.author_avatar;
		}
		return author_avatar;
	}
	
	/**
	 * The content field differs by type: to_content for a MessageLike and reply_content for a
	 * MessageReplyThread.
	 */
	private String getReportContent() {
		String content = null;
		if(mMessage instanceof MessageLike) {
			MessageLike msg = (MessageLike) mMessage;
			content = msg.to_content;
		} else if(mMessage instanceof MessageReplyThread) {
			MessageReplyThread msg = (MessageReplyThread) mMessage;
			content = msg.reply_content;
		}
		return content;
	}
}
