/*
 * A home-menu tile that inflates its own icon, label and marker layout, then takes the icon and
 * label from XML attributes; callers change only the marker, through showNewTip.
 */
package com.meldetro.precepts.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;

public class HomeFunctionItem extends ConstraintLayout {

	@BindView(R.id.btn_icon) ImageView btnIcon;
	@BindView(R.id.tv_name) TextView tvName;
	@BindView(R.id.new_tip) View newTip;

	public HomeFunctionItem(Context context) {
		this(context, null);
	}

	public HomeFunctionItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeFunctionItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The layout must be inflated into this view before binding, because the binder looks up
		// the child ids inside it.
		inflate(context, R.layout.layout_home_function_item, this);
		ButterKnife.bind(this);
		// 初始化属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeFunctionItem);
		// Entry 0 of the styleable array is read as the icon and entry 1 as the label; the array
		// is recycled once both values are copied out.
		Drawable drawable = typedArray.getDrawable(0);
		String name = typedArray.getString(1);
		typedArray.recycle();
		// A missing icon or an empty label leaves whatever the layout itself sets.
		if (drawable != null) {
			btnIcon.setImageDrawable(drawable);
		}
		if (!TextUtils.isEmpty(name)) {
			tvName.setText(name);
		}
	}

	public void showNewTip(boolean show) {
		// GONE rather than INVISIBLE, so a hidden marker takes no space.
		newTip.setVisibility(show ? VISIBLE : GONE);
	}
	
}
