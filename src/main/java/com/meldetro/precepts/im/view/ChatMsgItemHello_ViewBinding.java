/*
 * Connects the hello chat item's time text, hello text, sending progress bar and resend icon to
 * views found by id, and releases them again. The one-argument constructor searches the item
 * itself, the two-argument one any given root view. unbind may run only once; after it the item
 * holds none of these views.
 */
package com.meldetro.precepts.im.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ChatMsgItemHello_ViewBinding implements Unbinder {
  private ChatMsgItemHello target;

  public ChatMsgItemHello_ViewBinding(ChatMsgItemHello target) {
    // Searching the item itself only works if the item has already inflated its layout.
    this(target, target);
  }

  public ChatMsgItemHello_ViewBinding(ChatMsgItemHello target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here with an error naming the field.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvHello = Utils.findRequiredViewAsType(source, R.id.tv_hello, "field 'mTvHello'", TextView.class);
    target.mProgressSending = Utils.findRequiredViewAsType(source, R.id.btn_status_sending, "field 'mProgressSending'", ProgressBar.class);
    target.mBtnResend = Utils.findRequiredViewAsType(source, R.id.btn_status_failed, "field 'mBtnResend'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatMsgItemHello target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mTvHello = null;
    target.mProgressSending = null;
    target.mBtnResend = null;
  }
}
