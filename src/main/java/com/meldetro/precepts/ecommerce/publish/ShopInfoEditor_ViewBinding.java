/*
 * Looks up ShopInfoEditor's two text fields and its radio group under the source view, each one
 * required, and nulls them again on unbind. There are no click handlers. A second unbind throws,
 * because target is already null.
 */
package com.meldetro.precepts.ecommerce.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ShopInfoEditor_ViewBinding implements Unbinder {
  private ShopInfoEditor target;

  public ShopInfoEditor_ViewBinding(ShopInfoEditor target) {
    this(target, target);
  }

  public ShopInfoEditor_ViewBinding(ShopInfoEditor target, View source) {
    this.target = target;

    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editUrl = Utils.findRequiredViewAsType(source, R.id.edit_url, "field 'editUrl'", EditText.class);
    // The view must be a RadioGroup, or the typed lookup fails and binding stops.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ShopInfoEditor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editName = null;
    target.editUrl = null;
    target.radioGroup = null;
  }
}
