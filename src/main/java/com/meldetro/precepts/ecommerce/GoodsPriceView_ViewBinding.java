/*
 * Looks up the three price labels of a GoodsPriceView by id in source and assigns them to its
 * fields; unbind nulls them again and may be called only once.
 */
package com.meldetro.precepts.ecommerce;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class GoodsPriceView_ViewBinding implements Unbinder {
  private GoodsPriceView target;

  public GoodsPriceView_ViewBinding(GoodsPriceView target) {
    this(target, target);
  }

  public GoodsPriceView_ViewBinding(GoodsPriceView target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent or the view is not a TextView, so a layout
    // missing any label fails at bind time.
    target.tvPrePrice = Utils.findRequiredViewAsType(source, R.id.tv_pre_price, "field 'tvPrePrice'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_ori_price, "field 'tvOriginalPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsPriceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrePrice = null;
    target.tvPrice = null;
    target.tvOriginalPrice = null;
  }
}
