/*
 * Binds, and later clears, the single money label of a GoodsSubsidyView, found by id in the source
 * view.
 */
package com.meldetro.precepts.ecommerce;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class GoodsSubsidyView_ViewBinding implements Unbinder {
  private GoodsSubsidyView target;

  public GoodsSubsidyView_ViewBinding(GoodsSubsidyView target) {
    this(target, target);
  }

  public GoodsSubsidyView_ViewBinding(GoodsSubsidyView target, View source) {
    this.target = target;

    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_subsidy_money, "field 'tvMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsSubsidyView target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMoney = null;
  }
}
