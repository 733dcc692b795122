/*
 * A text button that stays hidden until a non-empty link is given; the click listener reads mUrl
 * when tapped, so the latest link set is the one ShopAppUtil opens.
 */
package com.meldetro.precepts.ui.widget.bookpage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meldetro.precepts.ecommerce.ShopAppUtil;

/**
 * 纸质书入口：有购买链接时显示，点击打开链接
 */
public class PaperBookWidget extends TextView {
	private String mUrl;

	public PaperBookWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("纸质书");
		setVisibility(GONE);
		setOnClickListener(v -> ShopAppUtil.openSystemWeb(getContext(), mUrl));
	}

	public void setPaperBookUrl(String url) {
		mUrl = url;
		// A null or empty link hides the button again, so a click can only happen while a link is
		// stored.
		setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
	}
}
