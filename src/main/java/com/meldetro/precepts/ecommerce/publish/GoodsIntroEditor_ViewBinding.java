/*
 * ButterKnife binding for GoodsIntroEditor: it assigns the required edit_desc EditText to
 * editIntro, throwing if that view is absent or of another type. unbind clears the field, and a
 * second unbind throws IllegalStateException.
 */
package com.meldetro.precepts.ecommerce.publish;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class GoodsIntroEditor_ViewBinding implements Unbinder {
  private GoodsIntroEditor target;

  public GoodsIntroEditor_ViewBinding(GoodsIntroEditor target) {
    this(target, target);
  }

  public GoodsIntroEditor_ViewBinding(GoodsIntroEditor target, View source) {
    this.target = target;

    target.editIntro = Utils.findRequiredViewAsType(source, R.id.edit_desc, "field 'editIntro'", EditText.class);
  }

  @Override
  public void unbind() {
    GoodsIntroEditor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editIntro = null;
  }
}
