/*
 * Decides when the gesture lock screen must be shown. The constructor registers a UIManager
 * callback; going to background schedules a main-thread message that, after the delay, clears both
 * the passed and unlocked flags, and coming back before the delay cancels it, so brief switches
 * keep the session unlocked. Returning to foreground with a password set and the pass flag cleared
 * launches GestureLockActivity, and setPass marks a successful check. setCurrChooseImg skips the
 * timer for one background trip.
 */
package com.meldetro.precepts.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meldetro.precepts.commons.PTimeUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.activity.GestureLockActivity;
import com.meldetro.precepts.ui.manager.UIManager;

public class CheckGusturePwdManager {
	/** 应用在后台多少时间才锁定应用 */
	private static final long APP_BACKGROUND_MS_TIME = PTimeUtil.s2ms(5);
	
	private static final String TAG = "CheckGusturePwdManager";
	
	
	private static CheckGusturePwdManager mInstance=null;
	/**
	 * Cleared only by the delayed MSG_RESET_PASS message.
	 */
	private boolean	mbPass		=false;			// 是否己过密码校验，每次应用程序的使用周期操作一次
	private boolean	mUnlocked	=false;			// 是否己解锁
	private boolean mCurrChooseImg=false;		// 当前选择照片顶用的方式进入照片chooser
	
	private static final int MSG_RESET_PASS = 1;

	private CheckGusturePwdManager() {
		UIManager.getInstance().registerCallBack(mUIManagerCB);
	}
	
	public static CheckGusturePwdManager getInstance() {
		if (null == mInstance) {
			mInstance = new CheckGusturePwdManager();
		}
		return mInstance;
	}
	public void setPass() {
		mbPass=true;
		mUnlocked = true;
	}
	
	private boolean havePwd(){
		String gesturePsw = CommonPreferences.getInstance().getGesturePwd();
		return !TextUtils.isEmpty(gesturePsw);
	}
	public boolean needCheckPwd() {
		return havePwd() && (!mbPass);
	}
	public boolean isUnlocked() {
		return mUnlocked;
	}
	public void setCurrChooseImg() {
		this.mCurrChooseImg = true;
	}
	private UIManager.CallBack mUIManagerCB = new UIManager.CallBack() {
		
		@Override
		public void onForegroundChange(boolean foreground) {
			if (foreground) {
				mCurrChooseImg = false;
				// Cancels a pending reset, so returning within the delay keeps mbPass and
				// mUnlocked as they were.
				mHandler.removeMessages(MSG_RESET_PASS);
				if (needCheckPwd()) {
					mbPass=false;
					GestureLockActivity.startActivity(PreceptsApplication.getInstance(), GestureLockActivity.TYPE_INPUT_PWD);
				}
			} else {
				// No reset is scheduled for this trip; the flag is cleared on the next return to
				// foreground.
				if (mCurrChooseImg) {
					return;
				}
				mHandler.sendEmptyMessageDelayed(MSG_RESET_PASS, APP_BACKGROUND_MS_TIME);
			}
		}
		
		@Override
		public void onActiveChange(String className, boolean active, boolean isClass) {
		}
	};
	/**
	 * Bound to the main looper, so the reset runs on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RESET_PASS:
				mbPass = false;
				mUnlocked = false;
				break;

			default:
				break;
			}
		};
	};
}
