/*
 * Finds the date text view by id in the source view and assigns it to RetroactiveItem's field,
 * failing if it is missing or not a TextView. Unbind clears the field and the stored target; a
 * second call throws IllegalStateException.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class RetroactiveItem_ViewBinding implements Unbinder {
  private RetroactiveItem target;

  public RetroactiveItem_ViewBinding(RetroactiveItem target) {
    this(target, target);
  }

  public RetroactiveItem_ViewBinding(RetroactiveItem target, View source) {
    this.target = target;

    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    RetroactiveItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDate = null;
  }
}
