/*
 * Binds the seven ViolationItemView fields to the views with matching ids under the source view
 * and clears them again in unbind(). No listeners are set here, because the row installs its own
 * click handlers. Each lookup is required, so a missing id or a wrong view class fails at
 * construction.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ViolationItemView_ViewBinding implements Unbinder {
  private ViolationItemView target;

  /**
   * The row itself is the search root, so its layout must be inflated before this runs.
   */
  public ViolationItemView_ViewBinding(ViolationItemView target) {
    this(target, target);
  }

  public ViolationItemView_ViewBinding(ViolationItemView target, View source) {
    this.target = target;

    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'mImgUserAvatar'", UserAvatarDecorationView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
    target.mViewFinish = Utils.findRequiredViewAsType(source, R.id.view_finish, "field 'mViewFinish'", TextView.class);
    target.mTvUrgentBan = Utils.findRequiredViewAsType(source, R.id.tv_urgent_ban, "field 'mTvUrgentBan'", TextView.class);
  }

  @Override
  public void unbind() {
    ViolationItemView target = this.target;
    // Throws on a second unbind(), so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mImgUserAvatar = null;
    target.mTvUserName = null;
    target.mTvReason = null;
    target.mTvResult = null;
    target.mViewFinish = null;
    target.mTvUrgentBan = null;
  }
}
