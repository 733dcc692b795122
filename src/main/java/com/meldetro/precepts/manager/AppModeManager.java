/*
 * Tracks whether the user has accepted the privacy policy and gates actions on that and on login.
 * The flag is loaded from CommonPreferences once, when the singleton is created, and afterwards
 * changed only by setAgreePolicy, which also persists it, broadcasts, starts the SDKs and
 * registers push. check2AgreePolicy and check2Login return true when the required state holds;
 * otherwise they show the policy dialog or login page on the given or topmost activity and return
 * false.
 */
package com.meldetro.precepts.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.login.AccountManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.push.MiPushManager;
import com.meldetro.precepts.ui.dialog.DialogUserPolicy;
import com.meldetro.precepts.ui.manager.UIManager;

/**
 * 应用模式
 */
public class AppModeManager {
	private boolean isAgreePolicy = false;			// 是否同意隐私
 	
 	private static class Holder{
 		/**
 		 * Created on the first getInstance call, when the JVM initialises this holder class
 		 * exactly once.
 		 */
 		private static final AppModeManager instance = new AppModeManager();
 	}
 	
 	public static AppModeManager getInstance() {
 		return Holder.instance;
 	}
 	
 	private AppModeManager() {
 		isAgreePolicy = CommonPreferences.getInstance().isUserAgreePolicy();
 	}
 	
 	public boolean isAgreePolicy() {
 		return isAgreePolicy;
 	}
 	
 	public void setAgreePolicy() {
 		isAgreePolicy = true;
 		CommonPreferences.getInstance().setUserAgreePolicy();
 		// 发送广播：同意隐私
 		Intent intent = new Intent("com.zhengqi.slimver.action_agree_user_policy");
 		PreceptsApplication.getInstance().sendBroadcast(intent);
 		// 同意隐私后，开启SDK
 		PreceptsApplication.getInstance().registSDK();
 		// Push registration needs an activity; with none on top, agreement is still saved and the
 		// SDKs started, but push is skipped.
 		Activity act = UIManager.getInstance().getTopActivity();
 		if (act == null) {
 			return;
 		}
 		// 注册推送
 		MiPushManager.getInstance().checkRegisterPush(act);		
 	}
 	
	public boolean check2AgreePolicy(Context ctx) {
		if (isAgreePolicy) {
			return true;
		}
		// A null or non-Activity context, such as the application, is replaced by the topmost
		// activity before the dialog is shown.
		if (ctx == null || false == ctx instanceof Activity) {
			ctx = UIManager.getInstance().getTopActivity();
		}
		if (ctx == null) {
			return false;
		}
		DialogUserPolicy.show(ctx);
		ToastHelper.showToast("请先同意隐私政策");
		return false;
	}
 	
 	public boolean check2Login(Context ctx) {
 		if (isAgreePolicy && LoginManager.getInstance().isLogined()) {
 			return true;
 		}
 		// Unlike check2AgreePolicy, any non-null context is used as given here.
 		if (ctx == null) {
	 		ctx = UIManager.getInstance().getTopActivity();
 		}
		if (ctx == null) {
			return false;
		}
		// Policy is checked before login, so a logged-in user who has not agreed gets the policy
		// dialog, not the login page.
		if (isAgreePolicy == false) {
			DialogUserPolicy.show(ctx);
			ToastHelper.showToast("请先同意隐私政策");
			return false;
		}
		AccountManager.getInstance().startLoginPage(ctx);
		ToastHelper.showToast("请先登录");
		return false;
 	}
}
