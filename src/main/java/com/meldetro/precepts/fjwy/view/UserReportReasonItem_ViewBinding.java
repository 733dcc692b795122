/*
 * Binds UserReportReasonItem's three fields to the views of its layout by id and clears them in
 * unbind. No listeners are attached here; the reason's click listener is set by update.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ThreePicView;

public class UserReportReasonItem_ViewBinding implements Unbinder {
  private UserReportReasonItem target;

  public UserReportReasonItem_ViewBinding(UserReportReasonItem target) {
    this(target, target);
  }

  public UserReportReasonItem_ViewBinding(UserReportReasonItem target, View source) {
    this.target = target;

    target.mTvUserReason = Utils.findRequiredViewAsType(source, R.id.tv_user_reason, "field 'mTvUserReason'", TextView.class);
    target.mThreePic = Utils.findRequiredViewAsType(source, R.id.three_pic, "field 'mThreePic'", ThreePicView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    UserReportReasonItem target = this.target;
    // Calling unbind a second time throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUserReason = null;
    target.mThreePic = null;
    target.mTvTime = null;
  }
}
