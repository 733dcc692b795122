/*
 * Binding class that ButterKnife.bind finds for GoodsInfoCard by its name suffix. The constructor
 * looks up each child by id and writes it into the card's fields. unbind later nulls those fields
 * and can only run once.
 */
package com.meldetro.precepts.ecommerce.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ecommerce.DiscountCoupon;

public class GoodsInfoCard_ViewBinding implements Unbinder {
  private GoodsInfoCard target;

  public GoodsInfoCard_ViewBinding(GoodsInfoCard target) {
    // Binding against the card itself means every id is searched for inside the card's own
    // inflated children.
    this(target, target);
  }

  public GoodsInfoCard_ViewBinding(GoodsInfoCard target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the field in the message.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriPrice = Utils.findRequiredViewAsType(source, R.id.tv_ori_price, "field 'tvOriPrice'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.discountCoupon = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discountCoupon'", DiscountCoupon.class);
  }

  @Override
  public void unbind() {
    GoodsInfoCard target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrice = null;
    target.tvOriPrice = null;
    target.tvName = null;
    target.discountCoupon = null;
  }
}
