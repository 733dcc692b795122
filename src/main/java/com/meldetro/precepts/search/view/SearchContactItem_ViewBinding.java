/*
 * Binds each view field of a SearchContactItem by id, including the follow button, and clears them
 * all on unbind. Unlike the book item bindings, it attaches no click listener.
 */
package com.meldetro.precepts.search.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ButtonFollow;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class SearchContactItem_ViewBinding implements Unbinder {
  private SearchContactItem target;

  @UiThread
  public SearchContactItem_ViewBinding(SearchContactItem target) {
    // Passing the item as the source confines lookups to its own inflated layout.
    this(target, target);
  }

  @UiThread
  public SearchContactItem_ViewBinding(SearchContactItem target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not of the given class.
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.root, "field 'mLayoutContent'", ConstraintLayout.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", UserAvatarDecorationView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'mTvSign'", TextView.class);
    target.mBtnFollow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'mBtnFollow'", ButtonFollow.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchContactItem target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContent = null;
    target.mImgAvatar = null;
    target.mTvNickname = null;
    target.mTvSign = null;
    target.mBtnFollow = null;
  }
}
