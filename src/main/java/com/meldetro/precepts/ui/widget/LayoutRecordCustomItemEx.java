/*
 * Settings row for one record type, which is read from an XML attribute; only the constructors
 * that take attributes exist. It loads the name, icon and checked state from the record configs
 * and applies per-type rules. For label types it shows an arrow and opens a label edit dialog, and
 * closing the dialog refreshes the description. isChecked reads the checkbox, so callers get the
 * user's current choice rather than the saved config.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.manager.RecordConfig;
import com.meldetro.precepts.manager.RecordExpandConfig;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.dialog.DialogRecordExpandLabelEdit;

/**
 * 设置里，记录自定义项。
 * 标签类型的项可点击编辑标签。
 */
public class LayoutRecordCustomItemEx extends RelativeLayout {

	private Context mContext = null;
	private int mRecordType = 0;
	private TextView mTvRecordName = null;
	private TextView mTvRecordDesc = null;
	private ImageView mImgIcon = null;
	private CheckBox mCheckBox = null;

	private boolean mIsLabelType = false;
	
	public LayoutRecordCustomItemEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public LayoutRecordCustomItemEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.record);
		// Reads the first attribute of the record styleable, defaulting to 0 when it is absent;
		// the TypedArray is recycled straight after.
		mRecordType = a.getInt(0, 0);
		a.recycle();
		// Must be computed before initClick, which uses it to decide whether the row is clickable.
		mIsLabelType = RecordInfoBase.isLabelType(mRecordType);

		mContext = context;
		View.inflate(context, R.layout.layout_record_custom_item_ex, this);
		setClickable(true);
		setBackgroundColor(getResources().getColor(R.color.color_night_foreground_bg));
		
		findView(context);
		mTvRecordName.setText(RecordInfoBase.getRecordName(mRecordType));
		mImgIcon.setImageResource(RecordInfoBase.getIconResId(mRecordType));
		// The checked state is set before the per-type rules, so the YIJING rule below can force
		// it off.
		initChecked();
		
		if (mRecordType == RecordInfoBase.RECORD_TYPE_ZIWEI) { // 该类型不可取消勾选
			// The checkbox is disabled, so the user cannot change this type.
			mCheckBox.setEnabled(false);
		} else if (mRecordType == RecordInfoBase.RECORD_TYPE_YIJING) { // 该类型对女性用户隐藏
			if (LoginManager.getInstance().isWoman()){
				// Hidden and unchecked for women, so isChecked returns false for them.
				setVisibility(View.GONE);
				mCheckBox.setChecked(false);
			} else {
				setVisibility(View.VISIBLE);
			}
		}

		initClick();
		updateDesc();
		if (mIsLabelType) {
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.arrow_right);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mTvRecordDesc.setCompoundDrawables(null, null, drawable, null);
		}
	}

	public void updateDesc() {
		String desc = RecordInfoBase.getDesc(mRecordType);
		mTvRecordDesc.setText(desc);
		// A null or empty description hides the text view.
		mTvRecordDesc.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
	}

	private void initClick() {
		// Rows that are not label types get no listener and keep the plain background set in init.
		if (!mIsLabelType) {
			return;
		}
		
		setBackgroundResource(R.drawable.setting_item_bkg);
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogRecordExpandLabelEdit dialog = new DialogRecordExpandLabelEdit(mContext, mRecordType);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Refreshes after the dialog closes, so label edits made there appear in
						// the description.
						updateDesc();
					}
				});
				dialog.show();
			}
		});
	}
	
	private void initChecked() {
		boolean isChecked = false;
		// Chijie types read their state from RecordConfig; every other type reads it from
		// RecordExpandConfig.
		if (RecordInfoBase.isChijieType(mRecordType)) {
			isChecked = RecordConfig.getInstance().isRecordCustomChecked(mRecordType);
		} else {
			isChecked = RecordExpandConfig.getInstance().isRecordCustomChecked(mRecordType);
		}
		mCheckBox.setChecked(isChecked);
	}
	
	public int getRecordType() {
		return mRecordType;
	}
	
	private void findView(Context context) {
		mCheckBox = (CheckBox) findViewById(R.id.check_box);
		mTvRecordName = (TextView) findViewById(R.id.tv_record_name);
		mTvRecordDesc = (TextView) findViewById(R.id.tv_record_desc);
		mImgIcon = (ImageView) findViewById(R.id.img_rocord_icon);
	}
	
	public boolean isChecked() {
		return mCheckBox.isChecked();
	}
}
