/*
 * Full-screen dialog for picking any number of labels of one record-expand type, shown as
 * checkboxes in wrapped rows. The picked labels go to CallBack.onOK when confirmed. The selection
 * lives in mListSelectedLabel, a private copy of the list passed in, kept up to date by each
 * checkbox's listener. The label set itself is read from RecordExpandLabelCustomManager. The edit
 * link opens DialogRecordExpandLabelEdit on top; when that closes, the checkboxes are rebuilt and
 * selections of deleted labels are dropped.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.RecordExpandConfig;
import com.meldetro.precepts.manager.RecordExpandLabelCustomManager;

import java.util.ArrayList;
import java.util.List;

public class DialogRecordExpandTabel extends BasicDialog implements View.OnClickListener {
	/**
	 * Receives the selected labels only when OK is pressed; cancel, back and taps on the root
	 * close without calling it.
	 */
	public interface CallBack{
		public void onOK(List<String> listSelectLabel);
	}
	
	private TextView mTvTitle = null;
	private TextView mTvEdit = null;
	private LinearLayout mLayoutTabelItems = null;  //全部标签的界面容器
	private Context mContext = null;
	private List<String> mListAllLabel = null;  
	/**
	 * Free pixel width in the last row; reset by addNewRecordRow and reduced by each checkbox
	 * added.
	 */
	private int mCurrentRowRemainWidth = 0;
	private int mRecordExpandType = 0;
	private List<String> mListSelectedLabel = null;
	private CallBack mCB = null;
	

	public DialogRecordExpandTabel(Context context, int recordExpandType,
			List<String> listSelectedLabel, CallBack callback) {
		super(context, R.style.dialog_fullscreen);
		
		mContext = context;
		mRecordExpandType = recordExpandType;
		// Copy, so toggling boxes never changes the caller's list; a null argument starts with
		// nothing selected.
		mListSelectedLabel = new ArrayList<String>();
		if(listSelectedLabel != null){
			mListSelectedLabel.addAll(listSelectedLabel);
		}
		mCB = callback;
		
		initUI();
		// Runs after initUI because it needs mLayoutTabelItems.
		resetAllTabelItems();
	}
	
	private void initUI(){		
		setContentView(R.layout.dlg_record_expand_tabel);
		
		mTvTitle = (TextView)findViewById(R.id.tv_title);
		mTvTitle.setText(RecordExpandConfig.getInstance().getRecordName(mRecordExpandType));
		mLayoutTabelItems = (LinearLayout)findViewById(R.id.layout_tabel_items);
		findViewById(R.id.root).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		mTvEdit = (TextView)findViewById(R.id.tv_edit);
		mTvEdit.setOnClickListener(this);
		
		setCanceledOnTouchOutside(false);
		setCancelable(true);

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
	
	//所有的标签界面清除，并根据数据重新加载
	private void resetAllTabelItems(){
		// Rows are the container's only children, so clearing them makes getLastRecordRow return
		// null and restarts the row layout.
		mLayoutTabelItems.removeAllViews();
		
		mListAllLabel = RecordExpandLabelCustomManager.getInstance().getLabelList(mRecordExpandType);
		
		for(String label : mListAllLabel){
			addRecordItemView(label);
		}
	}
	
	//每行宽度
	private int getRowWidth(){
		return UIutil.dip2px(241);
	}
	
	//向UI中加入一个标签
	private void addRecordItemView(String label){
		CheckBox checkbox = new CheckBox(mContext);
		// Exact string match: a box starts checked only if its label is already in the selection.
		boolean bChecked = mListSelectedLabel.contains(label);
		
		int nPaddingLeft = UIutil.dip2px(10);
		int nDrawableLeft = UIutil.dip2px(2.5f);
		checkbox.setButtonDrawable(R.drawable.img_null);
		checkbox.setBackgroundResource(R.drawable.check_record_expand_tabel_bkg);
		checkbox.setChecked(bChecked);
		// Right padding is 2.5 dp wider than the left.
		checkbox.setPadding(nPaddingLeft, 0, nPaddingLeft + nDrawableLeft, 0);
		checkbox.setTextSize(14);
		checkbox.setTextColor(mContext.getResources().getColorStateList(R.color.check_record_expand_tabel_text));
		checkbox.setText(label);
		
	    // Fixed 27 dp height; width follows the text.
	    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UIutil.dip2px(27));
		checkbox.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		
		LinearLayout layoutRow = getLastRecordRow();
		if(layoutRow == null){  //无行
			layoutRow = addNewRecordRow();
		}else{
			// The box must leave strictly more than its width plus a 10 dp gap, else it starts a
			// new row with no left margin; e.g. 241 free and boxes 100 wide leave 141, then 141 >
			// 110 leaves 31, and the third box wraps.
			if(mCurrentRowRemainWidth > checkbox.getMeasuredWidth() + UIutil.dip2px(10)){  //当前行可容纳
				layoutParams.leftMargin = UIutil.dip2px(10);
			}else{  //当前行不可容纳
				layoutRow = addNewRecordRow();
			}
		}
		int nWidth = checkbox.getMeasuredWidth() + layoutParams.leftMargin;
		mCurrentRowRemainWidth = mCurrentRowRemainWidth - nWidth;
		layoutRow.addView(checkbox, layoutParams);
		
		// Attached after setChecked, so the initial checked state does not pass through this
		// listener.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	// Takes the label from the button text; the contains check keeps the selection
            	// free of duplicates.
            	String strLabel = buttonView.getText().toString();

                if(isChecked){  //被选中，加入列表
                	if(!mListSelectedLabel.contains(strLabel)){
                		mListSelectedLabel.add(strLabel);
                	}
                }else{  //取消选中，移出列表
                	mListSelectedLabel.remove(strLabel);
                }
            }
        });
	}
	
	//加入新行
	private LinearLayout addNewRecordRow(){
		LinearLayout layoutRow = new LinearLayout(mContext);
		layoutRow.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = UIutil.dip2px(10);
		
		mLayoutTabelItems.addView(layoutRow, layoutParams);
		// A new row starts with the full row width free.
		mCurrentRowRemainWidth = getRowWidth();
		
		return layoutRow;
	}
	
	private LinearLayout getLastRecordRow(){
		if(mLayoutTabelItems.getChildCount() == 0){
			return null;
		}
		return (LinearLayout) mLayoutTabelItems.getChildAt(mLayoutTabelItems.getChildCount() - 1);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		  case R.id.btn_cancel:   //取消
			dismiss();
			break;
		  case R.id.btn_ok:   //确定
			onOk();
			break;
		  case R.id.root:  //点击了空白处
			  dismiss();
			  break;
		  case R.id.tv_edit:
			  DialogRecordExpandLabelEdit dlg = new DialogRecordExpandLabelEdit(mContext, mRecordExpandType);
			  dlg.setTransparentBkg();  //只显示内容，不用半透明色背景
			  // Snapshot of the labels before editing, compared with the reloaded list when the
			  // editor closes.
			  final List<String> listLabelBefore = new ArrayList<String>(mListAllLabel);
			  dlg.setOnDismissListener(new DialogInterface.OnDismissListener(){
				  @Override
				  public void onDismiss(DialogInterface dialog) {
					  //重新加载所有标签
					  resetAllTabelItems();
					  // Labels deleted in the editor are no longer selected.
					  listLabelBefore.removeAll(mListAllLabel);
					  // listLabelBefore now holds only labels that vanished, e.g. before [a,b,c]
					  // and after [a,c] leaves [b] to drop; labels added in the editor were never
					  // in the snapshot and are untouched.
					  mListSelectedLabel.removeAll(listLabelBefore);
				  }
			  });
			  dlg.show();
			  break;
		}	
	}
	
	private void onOk(){
		// Hands over the dialog's own selection list rather than a copy; mCB has no null check
		// here, so a callback is required.
		mCB.onOK(mListSelectedLabel);
		dismiss();
	}

}
