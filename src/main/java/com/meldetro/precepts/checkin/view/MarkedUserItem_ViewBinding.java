/*
 * Looks up the avatar and nickname views of a MarkedUserItem by id and assigns them to its fields.
 * Unbind clears both fields and drops the target, so a second unbind throws IllegalStateException.
 * No listeners are attached here because the item registers its own click handler.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class MarkedUserItem_ViewBinding implements Unbinder {
  private MarkedUserItem target;

  public MarkedUserItem_ViewBinding(MarkedUserItem target) {
    this(target, target);
  }

  public MarkedUserItem_ViewBinding(MarkedUserItem target, View source) {
    this.target = target;

    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", UserAvatarDecorationView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
  }

  @Override
  public void unbind() {
    MarkedUserItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgAvatar = null;
    target.mTvNickname = null;
  }
}
