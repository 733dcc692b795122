/*
 * Shows a non-cancelable full-screen dialog holding a cyclic wheel of strings with three rows
 * visible, and passes the selected text to a registered callback when OK is pressed. The
 * constructor stores the data and builds every view at once, so setTitle, setDesc and setItem can
 * be called right after construction. setCallBack must be called before OK is clicked, or the
 * choice is dropped. Both buttons end by dismissing the dialog.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.wheelview.ArrayWheelAdapter;
import com.meldetro.precepts.ui.widget.wheelview.OnWheelChangedListener;
import com.meldetro.precepts.ui.widget.wheelview.WheelView;

public class DialogPickTimes extends BasicDialog implements
		View.OnClickListener {

	// call back interface
	public interface CallBack {
		/**
		 * Receives the wheel's current text at the moment OK is clicked.
		 */
		void onOk(String strTimes);
	}

	private CallBack mCB = null;
	private ArrayWheelAdapter<String> mAdapter = null;
	private String[] mData;
	private WheelView mWheelView = null;
	private Context mContext = null;
	private TextView mTvTitle = null;
	private TextView mTvDesc = null;

	/**
	 * WheelView changing listener
	 */
	private OnWheelChangedListener mWheelChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wv, int oldValue, int newValue) {
			updateDaySelect();
		}
	};

	/**
	 * The data array goes to the wheel's adapter inside initUI, before this constructor returns.
	 */
	public DialogPickTimes(Context context, String[] data) {
		super(context, R.style.dialog_fullscreen);
		mContext = context;
		mData = data;
		initUI();
	}

	public void setCallBack(CallBack cb) {
		mCB = cb;
	}

	public void setTitle(String title) {
		mTvTitle.setText(title);
	}
	
	/**
	 * The description view is made visible whenever a text is set here, so a dialog without
	 * setDesc keeps whatever visibility the layout gives it.
	 */
	public void setDesc(String desc) {
		mTvDesc.setText(desc);
		mTvDesc.setVisibility(View.VISIBLE);
	}

	public void initUI() {
		this.setContentView(R.layout.dlg_pick_times);
		this.setCancelable(false);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvDesc  = (TextView) findViewById(R.id.tv_desc);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		
		// setup wheel view
		mWheelView = (WheelView)findViewById(R.id.wheel_times);
		mWheelView.setVisibleItems(3); 
		mWheelView.setCyclic(true);
		mWheelView.addChangingListener(mWheelChangedListener);
		
		// set data
		initAdapter();
	}
	
	/**
	 * Replaces the adapter's items and then attaches that same adapter to the wheel again.
	 */
	public void setItem(String[] item) {
		mAdapter.setItem(item);
		mWheelView.setAdapter(mAdapter);
	}
	
	private void initAdapter() {
		mAdapter = new ArrayWheelAdapter<String>(mData);
		mWheelView.setAdapter(mAdapter);
	}

	private boolean onOK() {
		if (null != mCB) {
			mCB.onOk(mWheelView.getCurrentText());
		}
		
		int index  = mWheelView.getCurrentItem();
		mWheelView.setCurrentItem(index);
		
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok && !onOK()) {
			return;
		}

		this.dismiss();
	}

	private void updateDaySelect() {

	}
}
