/*
 * Binds an AutoCheckHandleItem's fields to its own child views by id; the one-argument constructor
 * uses the item itself as the search root. The root view gets a debounced listener that calls
 * onClick. unbind nulls every bound field and removes that listener, and calling it a second time
 * throws IllegalStateException.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ThreePicView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class AutoCheckHandleItem_ViewBinding implements Unbinder {
  private AutoCheckHandleItem target;

  /**
   * Kept apart from mRootView so unbind can still remove the listener after the target's field has
   * been cleared.
   */
  private View mRootClickView;

  public AutoCheckHandleItem_ViewBinding(AutoCheckHandleItem target) {
    this(target, target);
  }

  public AutoCheckHandleItem_ViewBinding(final AutoCheckHandleItem target, View source) {
    this.target = target;

    View view;
    // The root is both a field and a click target, so it is fetched untyped and assigned directly;
    // the other views use findRequiredViewAsType, which throws if a view is missing or of another
    // type.
    view = Utils.findRequiredView(source, R.id.root, "field 'mRootView' and method 'onClick'");
    target.mRootView = view;
    mRootClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", UserAvatarDecorationView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mThreePicView = Utils.findRequiredViewAsType(source, R.id.three_pic, "field 'mThreePicView'", ThreePicView.class);
    target.mTvHandle = Utils.findRequiredViewAsType(source, R.id.tv_handle, "field 'mTvHandle'", TextView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
  }

  @Override
  public void unbind() {
    AutoCheckHandleItem target = this.target;
    // The target field doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mTvTitle = null;
    target.mImgAvatar = null;
    target.mTvNickname = null;
    target.mTvTime = null;
    target.mTvContent = null;
    target.mThreePicView = null;
    target.mTvHandle = null;
    target.mTvReason = null;

    mRootClickView.setOnClickListener(null);
    mRootClickView = null;
  }
}
