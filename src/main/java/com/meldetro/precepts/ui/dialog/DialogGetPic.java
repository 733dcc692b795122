/*
 * Bottom menu dialog that offers camera or gallery as a picture source and passes the choice to
 * the clickCallBack given to the constructor. The constructor inflates the layout and wires the
 * listeners. The show listener makes the menu and backdrop visible and animates them in. Every
 * close path goes through the overridden dismiss: backdrop tap, back key, cancel, or either source
 * button. That dismiss plays the exit animations and only removes the window 200 ms later, while
 * mbDismissing blocks re-entry and suppresses the enter animation during that wait.
 */
package com.meldetro.precepts.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meldetro.precepts.R;

public class DialogGetPic extends BasicDialog implements View.OnClickListener{
	
	private Activity mActivity = null;
	
	private View mRootView = null;
	/**
	 * True from the first dismiss call until the delayed real dismiss runs, so a second call
	 * cannot start another exit animation or post another delayed dismiss.
	 */
	private boolean mbDismissing = false;
	private View mMenuView = null;
	
	private clickCallBack mCb;
	
	public interface clickCallBack {
		void onGetPicCamera();
		void onGetPicGallery();
	}

	public DialogGetPic(Activity activity,clickCallBack cb) {
		super(activity,R.style.dialog_fullscreen_trans);
		
		mActivity = activity;
		mCb=cb;
		initUI();
	}
	
	private void initUI() {
		setContentView(R.layout.dlg_get_pic);
		
		mRootView = findViewById(R.id.root);
		mMenuView = findViewById(R.id.layout_menu);
		
		findViewById(R.id.btn_get_pic_gallery).setOnClickListener(this);
		findViewById(R.id.btn_getpic_camera).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);

		setCancelable(true);
		
		//注册单击消失
		mRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Skipped while an exit is pending, so a show that fires during the 200 ms wait does not
		// restart the enter animations.
		setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if(mbDismissing)
					return;
				
				mMenuView.setVisibility(View.VISIBLE);
				mRootView.setVisibility(View.VISIBLE);
				
				mMenuView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in));
				mRootView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.dialog_enter));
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
	
	@Override
	public void dismiss() {
		if(mbDismissing)
			return;
		
		mbDismissing = true;
		Animation menuAnim = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out);
		mMenuView.startAnimation(menuAnim);
		Animation rootAnim = AnimationUtils.loadAnimation(mActivity, R.anim.dialog_exit);
		mRootView.startAnimation(rootAnim);
		
		// The Handler binds to the calling thread's Looper, so dismiss must run on such a thread;
		// the window is removed only after the 200 ms exit delay.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				DialogGetPic.super.dismiss();
				mRootView.setVisibility(View.GONE);
				mbDismissing = false;
			}
		}, 200);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_get_pic_gallery:
			// The callback runs before dismiss starts, so the caller acts while the dialog is
			// still on screen; cb must be non-null for either source button.
			mCb.onGetPicGallery();
			dismiss();
			break;
		case R.id.btn_getpic_camera:
			mCb.onGetPicCamera();
			dismiss();
			break;
		}
	}
}
