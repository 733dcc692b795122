/*
 * Wires a CheckInDateSelectItem to its date and status text views found under a source view, and
 * clears those fields again on unbind.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class CheckInDateSelectItem_ViewBinding implements Unbinder {
  private CheckInDateSelectItem target;

  public CheckInDateSelectItem_ViewBinding(CheckInDateSelectItem target) {
    this(target, target);
  }

  public CheckInDateSelectItem_ViewBinding(CheckInDateSelectItem target, View source) {
    this.target = target;

    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckInDateSelectItem target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once; clearing this.target first is what makes that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDate = null;
    target.mTvStatus = null;
  }
}
