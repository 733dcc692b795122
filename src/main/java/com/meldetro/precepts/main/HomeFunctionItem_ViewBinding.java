/*
 * Fills and clears the three child-view fields of a HomeFunctionItem; the constructor resolves
 * each id under the source view, and unbind nulls them again.
 */
package com.meldetro.precepts.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class HomeFunctionItem_ViewBinding implements Unbinder {
  private HomeFunctionItem target;

  public HomeFunctionItem_ViewBinding(HomeFunctionItem target) {
    // With one argument, the item itself is the view searched for the ids.
    this(target, target);
  }

  public HomeFunctionItem_ViewBinding(HomeFunctionItem target, View source) {
    this.target = target;

    // A required lookup throws an exception naming the field if the id is absent or the view has
    // another type.
    target.btnIcon = Utils.findRequiredViewAsType(source, R.id.btn_icon, "field 'btnIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.newTip = Utils.findRequiredView(source, R.id.new_tip, "field 'newTip'");
  }

  @Override
  public void unbind() {
    HomeFunctionItem target = this.target;
    // A second unbind throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnIcon = null;
    target.tvName = null;
    target.newTip = null;
  }
}
