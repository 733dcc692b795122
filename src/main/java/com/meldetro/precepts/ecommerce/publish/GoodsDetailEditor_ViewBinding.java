/*
 * ButterKnife binding for GoodsDetailEditor: the constructor finds the required layout_detail
 * LinearLayout in the source view, throwing if it is absent or of another type. unbind clears the
 * field, and a second unbind throws IllegalStateException.
 */
package com.meldetro.precepts.ecommerce.publish;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class GoodsDetailEditor_ViewBinding implements Unbinder {
  private GoodsDetailEditor target;

  public GoodsDetailEditor_ViewBinding(GoodsDetailEditor target) {
    this(target, target);
  }

  public GoodsDetailEditor_ViewBinding(GoodsDetailEditor target, View source) {
    this.target = target;

    target.layoutDetail = Utils.findRequiredViewAsType(source, R.id.layout_detail, "field 'layoutDetail'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GoodsDetailEditor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutDetail = null;
  }
}
