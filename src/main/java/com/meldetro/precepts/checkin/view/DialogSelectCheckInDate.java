/*
 * Shows a full-screen bottom menu that lists check-in date strings and reports the tapped one
 * through SelectCheckInDateCallback. The constructor sets the layout, binds the views and creates
 * the adapter, so updateList works only after construction; updateList refills mDateList, which
 * the adapter reads directly. Showing the dialog plays enter animations. The back key, an outside
 * tap, the cancel button and an item tap all call the animated dismiss, whose isDismissing flag is
 * also read by the show listener.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.dialog.BasicDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogSelectCheckInDate extends BasicDialog {

	private Context mContext;
	private SelectCheckInDateCallback mListener;
	@BindView(R.id.menu_root) View mMenuContent;
	@BindView(R.id.lv_date)
	ListView mListView;
	@BindView(R.id.tv_cancel)
	TextView mBtnCancel;
	@BindView(R.id.root)
	View mRootView;

	private SelectDateAdapter mAdapter;
	private List<String> mDateList;

	public DialogSelectCheckInDate (Context context, SelectCheckInDateCallback listener) {
		super(context, R.style.dialog_fullscreen);
		this.mContext = context;
		setContentView(R.layout.dlg_select_sign_in_date);
		ButterKnife.bind(this);
		mListener = listener;
		// Created empty before initUI, so the adapter never sees a null list.
		mDateList = new ArrayList<>();
		initUI();
	}

	/**
	 * Replaces the contents in place and keeps the same list object, because the adapter reads
	 * mDateList directly; a null argument simply empties the menu.
	 */
	public void updateList (List<String> list) {
		mDateList.clear();
		if (list != null) {
			mDateList.addAll(list);
		}
		mAdapter.notifyDataSetChanged();
	}


	/**
	 * True from the start of the exit animation until the real dismiss runs 200 ms later. It
	 * blocks repeated dismiss calls and stops the show listener from replaying the enter
	 * animations during that time.
	 */
	private boolean isDismissing;

	private void initUI () {
		this.setCancelable(true);
		setOnShowListener (dialog -> {
			if (isDismissing) {
				return;
			}
			mMenuContent.setVisibility(View.VISIBLE);
			mMenuContent.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in));
			mRootView.setVisibility(View.VISIBLE);
			mRootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter));
		});

		// Handling the back key here sends it through the animated dismiss instead of the default
		// immediate close.
		OnKeyListener keyListener = (dialog, keyCode, event) -> {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dismiss();
				return true;
			} else {
				return false;
			}
		};
		setOnKeyListener(keyListener);

		mAdapter = new SelectDateAdapter();
		mListView.setAdapter(mAdapter);
		// The position indexes mDateList directly, and the callback fires before the dialog starts
		// closing.
		mListView.setOnItemClickListener ((parent, view, position, id) -> {
			if (mListener != null) {
				mListener.onCheckInDateSelected(mDateList.get(position));
			}
			dismiss();
		});
	}

	@OnClick(R.id.root)
	void clickOut () {
		dismiss();
	}

	@OnClick(R.id.tv_cancel)
	void clickCancel () {
		dismiss();
	}

	/**
	 * Empty handler: because the menu area has its own click listener, taps on it land here and do
	 * nothing instead of closing the dialog the way clickOut does.
	 */
	@OnClick(R.id.menu_root)
	void clickMenuContent () {

	}

	/**
	 * Plays both exit animations, then after 200 ms calls the base dismiss and hides the views, so
	 * the dialog stays on screen while the animations run. For example, a second tap within those
	 * 200 ms returns at the isDismissing check.
	 */
	@Override
	public void dismiss() {
		if (isDismissing) {
			return;
		}
		isDismissing = true;
		mMenuContent.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out));
		mRootView.startAnimation (AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit));
		new Handler().postDelayed(new Runnable() {
			public void run() {
				DialogSelectCheckInDate.super.dismiss();
				mMenuContent.setVisibility(View.GONE);
				mRootView.setVisibility(View.GONE);
				isDismissing = false;
			}
		}, 200L);
	}

	private class SelectDateAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDateList.size();
		}

		@Override
		public String getItem(int position) {
			return mDateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when one is given, which assumes every recycled row was created here
		 * as a CheckInDateSelectItem.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CheckInDateSelectItem item;
			if (convertView == null) {
				item = new CheckInDateSelectItem(mContext);
			} else {
				item = (CheckInDateSelectItem) convertView;
			}
			item.update(getItem(position));
			return item;
		}
	}

	public interface SelectCheckInDateCallback {
		void onCheckInDateSelected (String pickData);
	}
}
