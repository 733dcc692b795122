/*
 * Full-screen dialog for managing the custom labels of one record-expand type. It reads the labels
 * from RecordExpandLabelCustomManager and lays them out as LayoutLabelEditItem views in wrapped
 * rows. It adds the text typed into the edit box, and deletes a tapped label while delete mode is
 * on. Each add or delete goes to the manager first, and only on success does resetTabelItems
 * rebuild the whole view from the manager's list. mCurrentRowRemainWidth is carried from one
 * appended label to the next, so labels are appended in list order after the container is cleared.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.RecordExpandConfig;
import com.meldetro.precepts.manager.RecordExpandLabelCustomManager;
import com.meldetro.precepts.ui.widget.LayoutLabelEditItem;

import java.util.ArrayList;
import java.util.List;

public class DialogRecordExpandLabelEdit extends BasicDialog implements View.OnClickListener {
	private TextView mTvTitle = null;
	private TextView mTvEdit = null;
	private LinearLayout mLayoutTabelItems = null;  //全部标签的界面容器
	private EditText mEditText = null;
	private Context mContext = null;
	private List<String> mListAllLabel = null;  
	/**
	 * Pixel width still free in the last row; addNewRecordRow resets it to the full row width and
	 * each appended label subtracts its measured width plus its margin.
	 */
	private int mCurrentRowRemainWidth = 0;
	private int mRecordExpandType = 0;
	/**
	 * Mirrors the label views on screen so setDeleteMode can switch all of them; cleared together
	 * with the container on every rebuild.
	 */
	private List<LayoutLabelEditItem> mLabelItemList = null;
	/**
	 * Read when new items are built, so labels recreated by a rebuild keep the current mode.
	 */
	private boolean mbDeleteMode = false;
	private TextView mBtnAdd = null;

	public DialogRecordExpandLabelEdit(Context context, int recordExpandType) {
		super(context, R.style.dialog_fullscreen);
		
		mContext = context;
		mRecordExpandType = recordExpandType;
		mLabelItemList = new ArrayList<>();
		
		initUI();
	}
	
	private void initUI(){		
		setContentView(R.layout.dlg_record_expand_label_edit);
		
		mTvTitle = (TextView)findViewById(R.id.tv_title);
		mTvTitle.setText(RecordExpandConfig.getInstance().getRecordName(mRecordExpandType));
		mLayoutTabelItems = (LinearLayout)findViewById(R.id.layout_tabel_items);
		findViewById(R.id.root).setOnClickListener(this);
		mTvEdit = (TextView)findViewById(R.id.tv_edit);
		mTvEdit.setOnClickListener(this);
		mBtnAdd = (TextView)findViewById(R.id.tv_add);
		mBtnAdd.setOnClickListener(this);
		// Stays disabled until the text watcher sees non-empty input.
		mBtnAdd.setEnabled(false);
		mEditText = (EditText)findViewById(R.id.edit);
		mEditText.addTextChangedListener(mTextWatcher);
		
		// Needs mLayoutTabelItems and mLabelItemList, so it runs after the view lookups above.
		resetTabelItems();
		
		setCanceledOnTouchOutside(false);
		setCancelable(true);

		// Back closes the dialog directly and consumes the key event.
		setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) 
			{
				if (keyCode == KeyEvent.KEYCODE_BACK) 
				{
					dismiss();
					return true;
				}
				return false;
			}
		});
	}
	
	//只显示内容，不用半透明色背景
	public void setTransparentBkg(){
		int color = 0;
		findViewById(R.id.root).setBackgroundColor(color);
	}
	
	//重置标签列表
	private void resetTabelItems(){
		mListAllLabel = RecordExpandLabelCustomManager.getInstance().getLabelList(mRecordExpandType);
		
		//从GUI中删除原有的
		mLayoutTabelItems.removeAllViews();
		// Cleared alongside the views so setDeleteMode never touches items that are no longer
		// shown.
		mLabelItemList.clear();
		
		for(String label : mListAllLabel){
			addRecordItemView(label);
		}
	}
	
	//每行宽度
	private int getRowWidth(){
		// 241 dp in pixels, the width budget every new row starts with.
		return UIutil.dip2px(241);
	}
	
	//向UI中加入一个标签
	private void addRecordItemView(String label){
		LayoutLabelEditItem itemView = new LayoutLabelEditItem(mContext, label, mbDeleteMode);
	    mLabelItemList.add(itemView);
	    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    itemView.setLayoutParams(layoutParams);
		// Measured with unspecified specs so getMeasuredWidth gives the label's natural width
		// before it is attached.
		itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		
		LinearLayout layoutRow = getLastRecordRow();
		if(layoutRow == null){  //无行
			layoutRow = addNewRecordRow();
		}else{
			// A label joins the current row only if the free width is strictly greater than its
			// width plus the 10 dp gap; e.g. with 241 free, labels 60 wide leave 181, then 111,
			// then 41, and a fourth starts a new row because 41 is not above 70.
			if(mCurrentRowRemainWidth > itemView.getMeasuredWidth() + UIutil.dip2px(10)){  //当前行可容纳
				layoutParams.leftMargin = UIutil.dip2px(10);
			}else{  //当前行不可容纳
				layoutRow = addNewRecordRow();
			}
		}
		// leftMargin stays 0 for a row's first label, so only gaps between labels are charged to
		// the row.
		int nWidth = itemView.getMeasuredWidth() + layoutParams.leftMargin;
		mCurrentRowRemainWidth = mCurrentRowRemainWidth - nWidth;
		layoutRow.addView(itemView);
		
		itemView.setOnClickListener(mOnLabelClickListener);
		findViewById(R.id.dlg).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}
	
	private View.OnClickListener mOnLabelClickListener = new View.OnClickListener(){
    	@Override
    	public void onClick(View v) {
    		LayoutLabelEditItem view = (LayoutLabelEditItem)v;
    		// Taps do nothing outside delete mode; in delete mode the label is removed through the
    		// manager and the view is rebuilt only when the manager reports success.
    		if(!view.isDeleteMode()){
    			return;
    		}
        	String label = view.getLabel();
        	boolean bRet = RecordExpandLabelCustomManager.getInstance().deleteLabel(mRecordExpandType, label);
        	if(!bRet) return;
    		resetTabelItems();
    	}
    };
	
	//加入新行
	private LinearLayout addNewRecordRow(){
		LinearLayout layoutRow = new LinearLayout(mContext);
		layoutRow.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each row sits 10 dp below the previous one.
		layoutParams.topMargin = UIutil.dip2px(10);
		
		mLayoutTabelItems.addView(layoutRow, layoutParams);
		mCurrentRowRemainWidth = getRowWidth();
		
		return layoutRow;
	}
	
	/**
	 * Null means the container is empty, which tells addRecordItemView to start the first row.
	 */
	private LinearLayout getLastRecordRow(){
		if(mLayoutTabelItems.getChildCount() == 0){
			return null;
		}
		return (LinearLayout) mLayoutTabelItems.getChildAt(mLayoutTabelItems.getChildCount() - 1);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		  case R.id.btn_ok:   //确定
			dismiss();
			break;
		  // Taps on the dialog body only leave delete mode; taps on the surrounding root close the
		  // dialog.
		  case R.id.dlg:   //点击了对话框范围
			  setDeleteMode(false);  //取消删除模式
			  break;
		  case R.id.root:  //点击了空白处
			  dismiss();
			  break;
		  case R.id.tv_add:   //添加
			  // Leaves delete mode first so the rebuilt labels come back in normal mode.
			  setDeleteMode(false);
			  onClickBtnAdd();
			  break;
		  case R.id.tv_edit:   //编辑
			  onClickEdit();
			  break;
		}	
	}
	
	private void onClickEdit(){
		setDeleteMode(!mbDeleteMode);
	}
	
	//是否删除模式
	private void setDeleteMode(boolean bDelete){
		mbDeleteMode = bDelete;
		for(LayoutLabelEditItem item : mLabelItemList){
			item.setDeleteMode(bDelete);
		}
		// Button text switches between finishing deletion and choosing what to delete.
		mTvEdit.setText(bDelete ? "完成删除" : "选择删除");
	}
	
	private void onClickBtnAdd(){
		String label = mEditText.getText().toString();
		// On failure nothing changes and the typed text stays; on success the view is rebuilt and
		// the box cleared, which through the watcher disables the add button again.
		boolean bRet = RecordExpandLabelCustomManager.getInstance().addLabel(mRecordExpandType, label);
		if(!bRet) return;
		resetTabelItems();
		mEditText.setText("");
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Only zero-length text disables the button; whitespace-only text counts as non-empty.
			boolean bEnable = !TextUtils.isEmpty(s.toString());
			mBtnAdd.setEnabled(bEnable);
		}
	};

}
