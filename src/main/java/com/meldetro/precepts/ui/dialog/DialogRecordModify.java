/*
 * Full-screen dialog for changing one record's count. RecordInfo.isRecordByTimes picks between a
 * LayoutRecordModifyItem counter and a LayoutRecordCheckItem, and both are used through
 * IRecordModifyItem. On OK the record type and the item's getTimes go to the callback before the
 * dialog closes. Cancel and taps on the root close it without calling back.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.RecordInfo;
import com.meldetro.precepts.ui.widget.LayoutRecordCheckItem;
import com.meldetro.precepts.ui.widget.LayoutRecordModifyItem;

public class DialogRecordModify extends BasicDialog implements View.OnClickListener{
	public interface CallBack{
		public void onOK(int recordType, int nValue);
	}
	
	private TextView mTvTitle = null;
	private TextView mTvMsg = null;
	private Context mContext = null;
	private int mRecordType = 0;
	private int mTimes = 0;
	private CallBack mCB = null;
	/**
	 * Set once in initUI; OK reads the edited count from it.
	 */
	private IRecordModifyItem mModifyItem = null;  //显示修改记录条目的对象
	
	public DialogRecordModify(int recordType, int nTimes, Context context,
			CallBack callback) {
		super(context, R.style.dialog_fullscreen);
		
		mRecordType = recordType;
		mTimes = nTimes;
		mCB = callback;
		
		initUI(context);
	}
	
	public void initUI(Context context){		
		mContext = context;
		setContentView(R.layout.dlg_record_modify);
		
		setCancelable(true);
		
		findView();
		
		LinearLayout layoutRecordItems = (LinearLayout)findViewById(R.id.layout_record_items);
		RelativeLayout view = null;

		if(RecordInfo.isRecordByTimes(mRecordType)){  //按次数记录的条目
			// Counter upper bound: 5 for RECORD_TYPE_YIJING, 9 for every other times-based type.
			int nMaxTimes = mRecordType == RecordInfo.RECORD_TYPE_YIJING ? 5 : 9;
			view = new LayoutRecordModifyItem(mContext, mRecordType, mTimes, nMaxTimes);
		}else{
		    view = new LayoutRecordCheckItem(mContext, mRecordType, mTimes);
		}
		// Both widget classes must implement IRecordModifyItem, or this cast throws.
		mModifyItem = (IRecordModifyItem)view;
		layoutRecordItems.addView(view);
	}
	
	public void findView(){
		mTvTitle = (TextView)findViewById(R.id.tv_title);
		mTvMsg = (TextView)findViewById(R.id.tv_msg);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.root).setOnClickListener(this);
	}
	
	public void setTitle(String strTitle){
		// Does nothing if called before findView has looked up the views.
		if(mTvTitle == null) return;
		mTvTitle.setText(strTitle);
	}
	
	public void setMsg(String strMsg){
		if(mTvMsg == null) return;
		mTvMsg.setText(strMsg);
	}
	
	public void setMsg(Spanned span){
		if(mTvMsg == null) return;
		mTvMsg.setText(span);
	}
	
	public void setMsg(int nResId){
		if(mTvMsg == null) return;
		mTvMsg.setText(nResId);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		  case R.id.btn_cancel:   //取消
			dismiss();
			break;
		  case R.id.btn_ok:   //确定
			// The callback is optional; the dialog closes either way.
			if(mCB != null){
				mCB.onOK(mRecordType, mModifyItem.getTimes());
			}
			dismiss();
			break;
		  case R.id.root:  //点击了空白处
			  dismiss();
			  break;
		}	
	}

}
