/*
 * Binds the views of a ChatMsgItemUnknown to its fields by resource id, and unbind clears them
 * again. The constructors look up five required child views under a source view and write them
 * into the target. unbind nulls the same fields and the stored target, so a second unbind throws.
 */
package com.meldetro.precepts.im.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.UserAvatarView;

public class ChatMsgItemUnknown_ViewBinding implements Unbinder {
  private ChatMsgItemUnknown target;

  /**
   * Uses the target itself as the view root, so the target's own hierarchy must already contain
   * every id looked up below.
   */
  public ChatMsgItemUnknown_ViewBinding(ChatMsgItemUnknown target) {
    this(target, target);
  }

  public ChatMsgItemUnknown_ViewBinding(ChatMsgItemUnknown target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes Utils fail with an
    // error that names the field given in the quoted string.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", UserAvatarView.class);
    target.mTvUnSupport = Utils.findRequiredViewAsType(source, R.id.tv_unsupport_tip, "field 'mTvUnSupport'", TextView.class);
    target.mProgressSending = Utils.findRequiredViewAsType(source, R.id.btn_status_sending, "field 'mProgressSending'", ProgressBar.class);
    target.mBtnResend = Utils.findRequiredViewAsType(source, R.id.btn_status_failed, "field 'mBtnResend'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target right after the null check makes that check reject any repeated unbind.
    ChatMsgItemUnknown target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mImgAvatar = null;
    target.mTvUnSupport = null;
    target.mProgressSending = null;
    target.mBtnResend = null;
  }
}
