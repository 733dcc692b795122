/*
 * Butter Knife binding for DiscountCoupon. It finds the five child views by id inside the coupon
 * view itself and routes debounced clicks on the get-coupon button to clickGetCoupon. unbind nulls
 * those fields, removes the one listener, and throws IllegalStateException if it is called a
 * second time.
 */
package com.meldetro.precepts.ecommerce;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DiscountCoupon_ViewBinding implements Unbinder {
  private DiscountCoupon target;

  /**
   * Held only so unbind can remove the click listener it set.
   */
  private View getCouponView;

  public DiscountCoupon_ViewBinding(DiscountCoupon target) {
    // The view is its own search root because its layout is inflated directly into it.
    this(target, target);
  }

  public DiscountCoupon_ViewBinding(final DiscountCoupon target, View source) {
    this.target = target;

    View view;
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_coupon, "field 'tvGetCoupon' and method 'clickGetCoupon'");
    target.tvGetCoupon = Utils.castView(view, R.id.tv_get_coupon, "field 'tvGetCoupon'", TextView.class);
    getCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetCoupon();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    // The field keeps its lowercase spelling tvunit here and in DiscountCoupon; renaming one side
    // breaks the other.
    target.tvunit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvunit'", TextView.class);
  }

  @Override
  public void unbind() {
    DiscountCoupon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
    target.tvGetCoupon = null;
    target.tvName = null;
    target.tvNum = null;
    target.tvunit = null;

    getCouponView.setOnClickListener(null);
    getCouponView = null;
  }
}
