/*
 * Connects the sign-in chat item's time text, avatar, sign-in label, sending progress bar and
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
import com.meldetro.precepts.ui.widget.SignInLabelView;
import com.meldetro.precepts.ui.widget.UserAvatarView;

public class ChatMsgItemSignIn_ViewBinding implements Unbinder {
  private ChatMsgItemSignIn target;

  public ChatMsgItemSignIn_ViewBinding(ChatMsgItemSignIn target) {
    // Searching the item itself requires its layout to be inflated already.
    this(target, target);
  }

  public ChatMsgItemSignIn_ViewBinding(ChatMsgItemSignIn target, View source) {
    this.target = target;

    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", UserAvatarView.class);
    // Both sign-in layouts must hold this id as a SignInLabelView; otherwise binding fails here
    // with an error naming the field.
    target.mSignInLabel = Utils.findRequiredViewAsType(source, R.id.sign_in_label, "field 'mSignInLabel'", SignInLabelView.class);
    target.mProgressSending = Utils.findRequiredViewAsType(source, R.id.btn_status_sending, "field 'mProgressSending'", ProgressBar.class);
    target.mBtnResend = Utils.findRequiredViewAsType(source, R.id.btn_status_failed, "field 'mBtnResend'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatMsgItemSignIn target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mImgAvatar = null;
    target.mSignInLabel = null;
    target.mProgressSending = null;
    target.mBtnResend = null;
  }
}
