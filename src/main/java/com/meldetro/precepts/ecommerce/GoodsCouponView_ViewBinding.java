/*
 * Butter Knife binding that finds GoodsCouponView's price TextView inside the view itself. unbind
 * nulls that field and throws IllegalStateException on a second call.
 */
package com.meldetro.precepts.ecommerce;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class GoodsCouponView_ViewBinding implements Unbinder {
  private GoodsCouponView target;

  public GoodsCouponView_ViewBinding(GoodsCouponView target) {
    // The same view is passed as both the target and the search root.
    this(target, target);
  }

  public GoodsCouponView_ViewBinding(GoodsCouponView target, View source) {
    this.target = target;

    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsCouponView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrice = null;
  }
}
