/*
 * One label entry in the label edit dialog: a text fixed at construction and a delete icon whose
 * visibility follows the delete-mode flag. setDeleteMode changes the flag and refreshes the icon
 * at once. The label itself cannot be changed after construction.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;

/**
 * 标签编辑对话框中的label选项
 */
public class LayoutLabelEditItem extends RelativeLayout {

	private TextView mTvLabel = null;
	private String mLabel = null;
	private boolean mIsDeleteMode = false; // 删除模式下，会显示删除图标。
	private ImageView mImgDel = null;
	
	public LayoutLabelEditItem(Context context, String label, boolean isDeleteMode) {
		super(context);
		mLabel = label;
		mIsDeleteMode = isDeleteMode;
		init(context);
	}
	
	private void init(Context context) {
		View.inflate(context, R.layout.layout_label_edit_item, this);
		findView();
		mTvLabel.setText(mLabel);
		updateUI();
	}
	
	private void findView() {
		mTvLabel = (TextView) findViewById(R.id.tv_label);
		mImgDel = (ImageView) findViewById(R.id.icon_del);
	}
	
	public void setDeleteMode(boolean isDeleteMode) {
		mIsDeleteMode = isDeleteMode;
		updateUI();
	}
	
	private void updateUI() {
		// In delete mode the icon is visible; otherwise it is GONE and takes up no space.
		int visibility = mIsDeleteMode ? VISIBLE : GONE;
		mImgDel.setVisibility(visibility);
	}
	
	public boolean isDeleteMode() {
		return mIsDeleteMode;
	}
	
	public String getLabel() {
		return mLabel;
	}
}
