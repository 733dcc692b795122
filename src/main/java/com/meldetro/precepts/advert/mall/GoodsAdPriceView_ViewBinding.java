/*
 * Links GoodsAdPriceView's three text fields to their views by id and clears them again. The
 * view's ButterKnife.bind call reaches the two-argument constructor with the view as its own
 * source. unbind nulls the fields and throws if it is called a second time.
 */
package com.meldetro.precepts.advert.mall;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class GoodsAdPriceView_ViewBinding implements Unbinder {
	private GoodsAdPriceView target;

	@UiThread
	public GoodsAdPriceView_ViewBinding(GoodsAdPriceView target) {
		this(target, target);
	}

	@UiThread
	public GoodsAdPriceView_ViewBinding(GoodsAdPriceView target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view is not a TextView, and names the
		// field in the message.
		target.tvPrePrice = Utils.findRequiredViewAsType(source, R.id.tv_pre, "field 'tvPrePrice'", TextView.class);
		target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
		target.tvOriPrice = Utils.findRequiredViewAsType(source, R.id.tv_ori_price, "field 'tvOriPrice'",
				TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		GoodsAdPriceView target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvPrePrice = null;
		target.tvPrice = null;
		target.tvOriPrice = null;
	}
}
