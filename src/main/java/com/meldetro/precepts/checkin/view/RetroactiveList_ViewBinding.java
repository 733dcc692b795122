/*
 * Binds and clears the container view of a RetroactiveList. The constructor looks up the required
 * LinearLayout by id and stores it in the target's field. unbind() nulls that field and this
 * binding's own reference.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class RetroactiveList_ViewBinding implements Unbinder {
  private RetroactiveList target;

  public RetroactiveList_ViewBinding(RetroactiveList target) {
    this(target, target);
  }

  public RetroactiveList_ViewBinding(RetroactiveList target, View source) {
    this.target = target;

    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RetroactiveList target = this.target;
    // A second unbind() throws, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContainer = null;
  }
}
