/*
 * Postpones a subclass's lazyLoad until the fragment becomes active, or until 2000 ms after its
 * view is created, whichever comes first. The mIsPrepared flag lets lazyLoad run at most once per
 * view, and destroying the view resets the flag and cancels any pending timer.
 */
package com.meldetro.precepts.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.meldetro.precepts.ui.basic.BasicFragment;

/**
 * 懒加载
 */
public abstract class BaseLazyFragment extends BasicFragment {

	/**
	 * Guards lazyLoad on both the activation path and the delayed message below, so it runs only
	 * once for each view.
	 */
	private static final String TAG = "BaseLazyFragment";
	/**
	 * Cleared in onDestroyView, so a view that is created again loads once more.
	 */
	private boolean mIsPrepared = false;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 启动延迟加载
		mHandler.sendEmptyMessageDelayed(MSG_LAZY_LOAD, LAZY_TIME);
	}

	@Override
	public void onDestroyView() {
		// Dropping the queued message stops a delayed load from firing after the view is gone.
		mHandler.removeMessages(MSG_LAZY_LOAD);
		mIsPrepared = false;
		super.onDestroyView();
	}

	@Override
	public void onActiveChange(boolean isActive) {
		super.onActiveChange(isActive);
		if (isActive) {
			onVisible();
		}
	}

	private void onVisible() {
		if (mIsPrepared) {
			// 如果已经显示了，不再显示
			return;
		}
		// 如果没显示过，开始显示
		mHandler.removeMessages(MSG_LAZY_LOAD);
		Log.d(TAG, "lazyLoad");
		// The pending timer was removed just before this call, so the delayed path cannot call
		// lazyLoad a second time. The flag is set only after lazyLoad returns.
		lazyLoad();
		mIsPrepared = true;
	}

	private static final int MSG_LAZY_LOAD = 1;
	private static final int LAZY_TIME = 2000;

	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the fragment, and
	 * the delayed load runs on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_LAZY_LOAD) {
				onVisible();
			}
		}
	};

	protected abstract void lazyLoad();
}
