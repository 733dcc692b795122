/*
 * Bottom menu with two template actions, edit zq value and change background, that reports the
 * chosen one to its CallBack. Entry animations start in onShow, and exit animations start in the
 * overridden dismiss, which closes the window 200 ms later. While that close is pending,
 * mbDismissing blocks repeat closes and stops onShow from running.
 */
package com.meldetro.precepts.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.meldetro.precepts.R;

//修改模板设置
public class DialogChangeCustomSetting extends BasicDialog implements
		View.OnClickListener {
	private View mRootView = null;
	private View mMenuView = null;
	private boolean mbDismissing = false;
	private CallBack mCB;
	private Activity mActivity;
	
	//回调
	public interface CallBack {
		void onEditZqValueShow();	//修改正气值
		void onChangeBkg();			//换图
	}
	
	public DialogChangeCustomSetting(Activity activity, CallBack cb) {
		super(activity, R.style.dialog_fullscreen_trans);
		mCB = cb;
		mActivity = activity;
		initUI();
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		setContentView(R.layout.dlg_change_custom_setting);

		mRootView = findViewById(R.id.root);
		mMenuView = findViewById(R.id.layout_menu);
		
		findViewById(R.id.tv_change_bkg).setOnClickListener(this);
		findViewById(R.id.tv_edit_zq_value).setOnClickListener(this);
		
		setCancelable(true);
		mRootView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Each show makes visible again the views that the last dismiss set to GONE and replays
		// the entry animations.
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if (mbDismissing) {
					return;
				}
				
				mMenuView.setVisibility(View.VISIBLE);
				mRootView.setVisibility(View.VISIBLE);
				
				mMenuView.startAnimation(AnimationUtils.loadAnimation(mActivity,
						R.anim.push_bottom_in));
				mRootView.startAnimation(AnimationUtils.loadAnimation(mActivity,
						R.anim.dialog_enter));
			}
		});
		
		// BACK is consumed and goes through the animated dismiss.
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
					return true;
				}
				return false;
			}
		});
	}
	
	@Override
	public void dismiss() {
		if(mbDismissing){
			return;
		}
		mbDismissing = true;
		
		mMenuView.startAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.push_bottom_out));
		mRootView.startAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.dialog_exit));
		// After 200 ms the window closes, the views are hidden for the next show, and the flag is
		// cleared so a later dismiss works.
		new Handler().postDelayed(new Runnable() {	//退出动画播放后再关闭
			public void run() {
				DialogChangeCustomSetting.super.dismiss();
				mMenuView.setVisibility(View.GONE);
				mRootView.setVisibility(View.GONE);
				mbDismissing = false;
			}
		}, 200);
	}

	@Override
	public void onClick(View v) {
		// Every click ends in dismiss. When the id matches one of the two options, its callback
		// runs first.
		switch (v.getId()) {
		case R.id.tv_edit_zq_value:
			mCB.onEditZqValueShow();
			break;
		case R.id.tv_change_bkg:
			mCB.onChangeBkg();
			break;
		}
		dismiss();
	}
}
