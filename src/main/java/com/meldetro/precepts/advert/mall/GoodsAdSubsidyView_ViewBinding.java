/*
 * Links GoodsAdSubsidyView's three groups and two texts to their views by id and clears them
 * again. The view's ButterKnife.bind call reaches the two-argument constructor with the view as
 * its source. The fields must be set before update runs, because update calls them without null
 * checks.
 */
package com.meldetro.precepts.advert.mall;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class GoodsAdSubsidyView_ViewBinding implements Unbinder {
	private GoodsAdSubsidyView target;

	@UiThread
	public GoodsAdSubsidyView_ViewBinding(GoodsAdSubsidyView target) {
		this(target, target);
	}

	@UiThread
	public GoodsAdSubsidyView_ViewBinding(GoodsAdSubsidyView target, View source) {
		this.target = target;

		// Any missing id, or a view of the wrong type, throws at bind time with the quoted field
		// name in the message.
		target.groupCoupon = Utils.findRequiredViewAsType(source, R.id.group_coupon, "field 'groupCoupon'",
				Group.class);
		target.groupAdd = Utils.findRequiredViewAsType(source, R.id.group_add, "field 'groupAdd'", Group.class);
		target.groupSubsidy = Utils.findRequiredViewAsType(source, R.id.group_subsidy, "field 'groupSubsidy'",
				Group.class);
		target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
		target.tvSubsidy = Utils.findRequiredViewAsType(source, R.id.tv_subsidy, "field 'tvSubsidy'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		GoodsAdSubsidyView target = this.target;
		// A second unbind throws, because target was nulled the first time.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.groupCoupon = null;
		target.groupAdd = null;
		target.groupSubsidy = null;
		target.tvCoupon = null;
		target.tvSubsidy = null;
	}
}
