/*
 * Binds UserAvatarDecorationView's four child views for ButterKnife.bind. The constructor looks
 * each one up by id under source and stores it in the target's package-private fields; a required
 * lookup fails if a view is missing or has the wrong type. unbind drops the target reference and
 * nulls those fields.
 */
package com.meldetro.precepts.user.decoration;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class UserAvatarDecorationView_ViewBinding implements Unbinder {
  private UserAvatarDecorationView target;

  public UserAvatarDecorationView_ViewBinding(UserAvatarDecorationView target) {
    this(target, target);
  }

  public UserAvatarDecorationView_ViewBinding(UserAvatarDecorationView target, View source) {
    this.target = target;

    target.layoutAvatarContainer = Utils.findRequiredViewAsType(source, R.id.layout_avatar_container, "field 'layoutAvatarContainer'", ConstraintLayout.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar_with_decoration, "field 'imgAvatar'", ZqDraweeView.class);
    target.imgDecoration = Utils.findRequiredViewAsType(source, R.id.img_decoration, "field 'imgDecoration'", ZqDraweeView.class);
    target.imgAuth = Utils.findRequiredViewAsType(source, R.id.img_auth, "field 'imgAuth'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserAvatarDecorationView target = this.target;
    // A second unbind finds target already null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutAvatarContainer = null;
    target.imgAvatar = null;
    target.imgDecoration = null;
    target.imgAuth = null;
  }
}
