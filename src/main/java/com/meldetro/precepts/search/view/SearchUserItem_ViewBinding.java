/*
 * Connects a SearchUserItem to its child views. The constructor looks up each required view by id,
 * assigns it to the matching field, and routes clicks on the root to clickContent. A missing view
 * makes binding fail, and unbind reverses the work and may run only once. The one-argument
 * constructor searches the item itself.
 */
package com.meldetro.precepts.search.view;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ButtonFollow;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class SearchUserItem_ViewBinding implements Unbinder {
  private SearchUserItem target;

  /**
   * Root view, kept so unbind can detach its click listener.
   */
  private View view7f08057e;

  public SearchUserItem_ViewBinding(SearchUserItem target) {
    this(target, target);
  }

  public SearchUserItem_ViewBinding(final SearchUserItem target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root, "field 'mLayoutContent' and method 'clickContent'");
    target.mLayoutContent = Utils.castView(view, R.id.root, "field 'mLayoutContent'", ConstraintLayout.class);
    view7f08057e = view;
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, so a rapid double tap opens the home page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContent();
      }
    });
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", UserAvatarDecorationView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'mTvSign'", TextView.class);
    target.mBtnFollow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'mBtnFollow'", ButtonFollow.class);
  }

  @Override
  public void unbind() {
    SearchUserItem target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContent = null;
    target.mImgAvatar = null;
    target.mTvNickname = null;
    target.mTvSign = null;
    target.mBtnFollow = null;

    view7f08057e.setOnClickListener(null);
    view7f08057e = null;
  }
}
