/*
 * Bottom menu dialog with a clear-data entry whose views are bound through ButterKnife. It
 * animates in on show and out on dismiss. The overridden dismiss plays the exit animations and
 * closes the window only 200 ms later. During that time mDismissing blocks repeated dismisses and
 * keeps the show listener from animating in. Back, tapping the root and choosing clear data all go
 * through this animated dismiss.
 */
package com.meldetro.precepts.ui.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;

public class DialogRecordMenu extends BasicDialog {
	@BindView(R.id.layout_menu)
	LinearLayout mLayoutMenu;
	@BindView(R.id.root)
	RelativeLayout mRootView;
	@BindView(R.id.tv_clear_data)
	TextView mBtnClearData;

	private Activity mActivity;
	private boolean mDismissing = false;

	public DialogRecordMenu(Activity activity) {
		super(activity, R.style.dialog_fullscreen_trans);
		
		setContentView(R.layout.dlg_record_menu);

		mActivity = activity;

		// Comes after setContentView because binding looks the views up in the window content.
		ButterKnife.bind(this);
		
		initUI();
	}
	
	private void initUI(){
		setCancelable(true);

		setOnShowListener((dialog) -> {
			if (mDismissing) return;
			mLayoutMenu.setVisibility(View.VISIBLE);
			mRootView.setVisibility(View.VISIBLE);
			mLayoutMenu.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in));
			mRootView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.dialog_enter));
		});
		
		setOnKeyListener((dialog, keyCode, event) -> {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dismiss();
				return true;
			}
			return false;
		});
	}

	@OnClick(R.id.tv_clear_data)
	void clickClearData() {
		// Opens the clear-record dialog, then lets this menu animate away.
		DialogClearRecord.show(mActivity);
		dismiss();
	}

	@OnClick(R.id.root)
	void clickRootView() {
		dismiss();
	}

	@Override
	public void dismiss() {
		if (mDismissing) return;
		mDismissing = true;

		mLayoutMenu.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out));
		mRootView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.dialog_exit));

		// The 200 ms delay lets the exit animations play; the views are hidden and the flag reset
		// only after the real dismiss.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				DialogRecordMenu.super.dismiss();
				mLayoutMenu.setVisibility(View.GONE);
				mRootView.setVisibility(View.GONE);
				mDismissing = false;
			}
		}, 200);
	}
}
