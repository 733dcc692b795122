/*
 * Binds GoodsValidityEditor's single edit_time field to the inflated view and clears it again on
 * unbind; there are no click handlers to detach.
 */
package com.meldetro.precepts.ecommerce.publish;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class GoodsValidityEditor_ViewBinding implements Unbinder {
  private GoodsValidityEditor target;

  public GoodsValidityEditor_ViewBinding(GoodsValidityEditor target) {
    this(target, target);
  }

  public GoodsValidityEditor_ViewBinding(GoodsValidityEditor target, View source) {
    this.target = target;

    target.editTime = Utils.findRequiredViewAsType(source, R.id.edit_time, "field 'editTime'", EditText.class);
  }

  @Override
  public void unbind() {
    GoodsValidityEditor target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTime = null;
  }
}
