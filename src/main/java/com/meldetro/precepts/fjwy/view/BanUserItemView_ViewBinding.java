/*
 * Binds BanUserItemView to its layout. The constructor looks up each required child by id, stores
 * it in the target's fields, and attaches debouncing click listeners that call the target's
 * handlers. unbind reverses this by nulling the fields and detaching the four listeners, and it
 * may run only once. The one-argument constructor passes the view itself as source, so every id is
 * looked up among its own children.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class BanUserItemView_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which marks the bindings as already released.
   */
  private BanUserItemView target;

  /**
   * These click-target views are kept only so that unbind can detach their listeners.
   */
  private View banNameView;
  private View userInfoView;

  private View yesView;

  private View noView;

  public BanUserItemView_ViewBinding(BanUserItemView target) {
    this(target, target);
  }

  public BanUserItemView_ViewBinding(final BanUserItemView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // description names the field in that error.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'mImgUserAvatar'", UserAvatarDecorationView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    // tv_ban_name is both a field and a click target, so it is found once, cast into mTvBanName
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_ban_name, "field 'mTvBanName' and method 'onClickBanUser'");
    target.mTvBanName = Utils.castView(view, R.id.tv_ban_name, "field 'mTvBanName'", TextView.class);
    banNameView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap runs the handler only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBanUser();
      }
    });
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mViewFinish = Utils.findRequiredViewAsType(source, R.id.view_finish, "field 'mViewFinish'", TextView.class);
    target.mLayoutAgree = Utils.findRequiredView(source, R.id.layout_agree, "field 'mLayoutAgree'");
    target.mTvWaitAdmin = Utils.findRequiredView(source, R.id.tv_wait_admin, "field 'mTvWaitAdmin'");
    // layout_user_info has no field; the view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.layout_user_info, "method 'onClickByUser'");
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickByUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yes, "method 'onClickYes'");
    yesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickYes();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no, "method 'onClickNo'");
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNo();
      }
    });
  }

  @Override
  public void unbind() {
    BanUserItemView target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mImgUserAvatar = null;
    target.mTvUserName = null;
    target.mTvBanName = null;
    target.mTvReason = null;
    target.mViewFinish = null;
    target.mLayoutAgree = null;
    target.mTvWaitAdmin = null;

    // Removing the listeners means these views no longer hold a reference to the target.
    banNameView.setOnClickListener(null);
    banNameView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    yesView.setOnClickListener(null);
    yesView = null;
    noView.setOnClickListener(null);
    noView = null;
  }
}
