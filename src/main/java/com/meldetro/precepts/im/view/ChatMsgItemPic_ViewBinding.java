/*
 * Connects the picture chat item's time text, avatar, picture view, sending progress bar and
 * resend icon to views found by id, and releases them again. The one-argument constructor searches
 * the item itself, the two-argument one any given root view. unbind may run only once and leaves
 * all five fields null.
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
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class ChatMsgItemPic_ViewBinding implements Unbinder {
  private ChatMsgItemPic target;

  public ChatMsgItemPic_ViewBinding(ChatMsgItemPic target) {
    // Searching the item itself requires its layout to be inflated already.
    this(target, target);
  }

  public ChatMsgItemPic_ViewBinding(ChatMsgItemPic target, View source) {
    this.target = target;

    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", UserAvatarView.class);
    // The left and right picture layouts must both have this id as a ZqDraweeView; a missing id or
    // wrong type fails here with an error naming the field.
    target.mImgPic = Utils.findRequiredViewAsType(source, R.id.msg_img, "field 'mImgPic'", ZqDraweeView.class);
    target.mProgressSending = Utils.findRequiredViewAsType(source, R.id.btn_status_sending, "field 'mProgressSending'", ProgressBar.class);
    target.mBtnResend = Utils.findRequiredViewAsType(source, R.id.btn_status_failed, "field 'mBtnResend'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatMsgItemPic target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mImgAvatar = null;
    target.mImgPic = null;
    target.mProgressSending = null;
    target.mBtnResend = null;
  }
}
