/*
 * Connects the recalled chat item's time text, recall text and delete button to views found by id,
 * and releases them again. unbind may run only once and leaves all three fields null.
 */
package com.meldetro.precepts.im.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ChatMsgItemRecalled_ViewBinding implements Unbinder {
  private ChatMsgItemRecalled target;

  public ChatMsgItemRecalled_ViewBinding(ChatMsgItemRecalled target) {
    this(target, target);
  }

  public ChatMsgItemRecalled_ViewBinding(ChatMsgItemRecalled target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here with an error naming the field.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvRecallMsg = Utils.findRequiredViewAsType(source, R.id.tv_recalled_msg, "field 'mTvRecallMsg'", TextView.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatMsgItemRecalled target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mTvRecallMsg = null;
    target.mBtnDelete = null;
  }
}
