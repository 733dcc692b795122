/*
 * Binds the four display views of ViolationAccountItem by id and clears them again in unbind. No
 * click handlers are wired here, because the item registers its own listener.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ViolationAccountItem_ViewBinding implements Unbinder {
  private ViolationAccountItem target;

  /**
   * Searches for the children inside the item itself.
   */
  public ViolationAccountItem_ViewBinding(ViolationAccountItem target) {
    this(target, target);
  }

  /**
   * Each lookup throws if the id is missing under source or the view is not of the given type.
   */
  public ViolationAccountItem_ViewBinding(ViolationAccountItem target, View source) {
    this.target = target;

    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", UserAvatarDecorationView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ViolationAccountItem target = this.target;
    // Fails on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgAvatar = null;
    target.mTvNickname = null;
    target.mTvState = null;
    target.mTvCreateTime = null;
  }
}
