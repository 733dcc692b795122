/*
 * Binds GoodsCommissionView's commission text, rate text and root view by id, with no click
 * listeners. unbind nulls all three and may run only once.
 */
package com.meldetro.precepts.ecommerce.manager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class GoodsCommissionView_ViewBinding implements Unbinder {
  private GoodsCommissionView target;

  @UiThread
  public GoodsCommissionView_ViewBinding(GoodsCommissionView target) {
    // The view is its own lookup root, so its layout must already be inflated, as the view's
    // constructor does before binding.
    this(target, target);
  }

  @UiThread
  public GoodsCommissionView_ViewBinding(GoodsCommissionView target, View source) {
    this.target = target;

    target.tvCommission = Utils.findRequiredViewAsType(source, R.id.tv_commission, "field 'tvCommission'", TextView.class);
    target.tvCommissionRate = Utils.findRequiredViewAsType(source, R.id.tv_commission_rate, "field 'tvCommissionRate'", TextView.class);
    // Found without a type check, so any view type with this id is accepted.
    target.vRoot = Utils.findRequiredView(source, R.id.root, "field 'vRoot'");
  }

  @Override
  public void unbind() {
    GoodsCommissionView target = this.target;
    // A second call throws, so the bindings are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommission = null;
    target.tvCommissionRate = null;
    target.vRoot = null;
  }
}
