/*
 * A label strip for a theme row. After inflation, update shows both the strip and its tv_top child
 * only when isMod is true and hides them otherwise; isTop and isHot do not affect the result.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meldetro.precepts.R;

public class LayoutThemeLabels extends LinearLayout
{
	private Context mContext = null;
	private View mViewTop = null;
	
	public LayoutThemeLabels(Context context) 
	{
		super(context);
			init(context);
	}

	public LayoutThemeLabels(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context);
	}
	 
	public LayoutThemeLabels(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		mContext = context;
		inflate(context, R.layout.layout_theme_labels, this);
		
		mViewTop = findViewById(R.id.tv_top);
	}
	
	public void update(boolean isTop, boolean isHot, boolean isMod)
	{
		mViewTop.setVisibility(isMod ? View.VISIBLE : View.GONE);
		// GONE rather than INVISIBLE, so a hidden strip takes no layout space.
		setVisibility(isMod ? View.VISIBLE : View.GONE);
	}
}
