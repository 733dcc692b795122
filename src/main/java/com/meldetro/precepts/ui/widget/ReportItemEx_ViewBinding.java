/*
 * Binds seven child views of a ReportItemEx to its fields by resource id and clears them again on
 * unbind. The two-argument constructor looks every id up under the given source view and fails at
 * once if a view is missing or has the wrong type. unbind may run only once, because a second call
 * finds no target and throws.
 */
package com.meldetro.precepts.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.view.ViolationVotingTipView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ReportItemEx_ViewBinding implements Unbinder {
  private ReportItemEx target;

  public ReportItemEx_ViewBinding(ReportItemEx target) {
    // Uses the target itself as the root for lookups, so every id must be inside the target's own
    // view hierarchy.
    this(target, target);
  }

  public ReportItemEx_ViewBinding(ReportItemEx target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name appears only in that error message.
    target.mTvDeviceMark = Utils.findRequiredViewAsType(source, R.id.tv_same_device_mark, "field 'mTvDeviceMark'", TextView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'mImgAvatar'", UserAvatarDecorationView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_report_reason, "field 'mTvReason'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_report_time, "field 'mTvTime'", TextView.class);
    target.mTvMuteInfo = Utils.findRequiredViewAsType(source, R.id.tv_mute_info, "field 'mTvMuteInfo'", TextView.class);
    target.mVotingTipView = Utils.findRequiredViewAsType(source, R.id.voting_tip, "field 'mVotingTipView'", ViolationVotingTipView.class);
  }

  @Override
  public void unbind() {
    ReportItemEx target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the exception above.
    this.target = null;

    target.mTvDeviceMark = null;
    target.mImgAvatar = null;
    target.mTvName = null;
    target.mTvReason = null;
    target.mTvTime = null;
    target.mTvMuteInfo = null;
    target.mVotingTipView = null;
  }
}
