/*
 * Binds the single time text view of GoodsCouponValidityPeriodView by id and type; unbind clears
 * it and rejects a second call.
 */
package com.meldetro.precepts.ecommerce.manager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class GoodsCouponValidityPeriodView_ViewBinding implements Unbinder {
  private GoodsCouponValidityPeriodView target;

  @UiThread
  public GoodsCouponValidityPeriodView_ViewBinding(GoodsCouponValidityPeriodView target) {
    // The view itself is the lookup root, so its layout must already be inflated.
    this(target, target);
  }

  @UiThread
  public GoodsCouponValidityPeriodView_ViewBinding(GoodsCouponValidityPeriodView target,
      View source) {
    this.target = target;

    // Throws if no view has R.id.tv_time or if it is not a TextView.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsCouponValidityPeriodView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
  }
}
