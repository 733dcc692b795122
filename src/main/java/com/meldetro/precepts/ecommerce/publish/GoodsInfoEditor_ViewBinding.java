/*
 * ButterKnife binding for GoodsInfoEditor: the constructor finds each required view by id in the
 * source view and assigns it to the matching field, and unbind sets them back to null. The
 * one-argument constructor uses the editor itself as the source.
 */
package com.meldetro.precepts.ecommerce.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class GoodsInfoEditor_ViewBinding implements Unbinder {
  private GoodsInfoEditor target;

  public GoodsInfoEditor_ViewBinding(GoodsInfoEditor target) {
    this(target, target);
  }

  /**
   * Each lookup throws if its id is absent or the view has another type, so a layout missing any
   * of these eight views fails here.
   */
  public GoodsInfoEditor_ViewBinding(GoodsInfoEditor target, View source) {
    this.target = target;

    target.groupCategory = Utils.findRequiredViewAsType(source, R.id.group_category, "field 'groupCategory'", Group.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editPrice = Utils.findRequiredViewAsType(source, R.id.edit_price, "field 'editPrice'", EditText.class);
    target.editOriginal = Utils.findRequiredViewAsType(source, R.id.edit_original, "field 'editOriginal'", EditText.class);
    target.editCoupon = Utils.findRequiredViewAsType(source, R.id.edit_coupon, "field 'editCoupon'", EditText.class);
    target.editUrl = Utils.findRequiredViewAsType(source, R.id.edit_url, "field 'editUrl'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
  }

  /**
   * Clearing target first makes a second unbind throw IllegalStateException instead of touching
   * the fields again.
   */
  @Override
  public void unbind() {
    GoodsInfoEditor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupCategory = null;
    target.spinner = null;
    target.editName = null;
    target.editPrice = null;
    target.editOriginal = null;
    target.editCoupon = null;
    target.editUrl = null;
    target.radioGroup = null;
  }
}
