/*
 * Connects each annotated field of ViolationRecordItem to its child view by resource id and
 * releases them again on unbind. The one-argument constructor searches the item itself, which
 * matches ViolationRecordItem inflating its layout into itself before binding.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ViolationRecordItem_ViewBinding implements Unbinder {
  private ViolationRecordItem target;

  public ViolationRecordItem_ViewBinding(ViolationRecordItem target) {
    this(target, target);
  }

  /**
   * Each lookup is required: a missing id or a view of the wrong type makes findRequiredViewAsType
   * throw, with the field named in the message.
   */
  public ViolationRecordItem_ViewBinding(ViolationRecordItem target, View source) {
    this.target = target;

    target.mTvOperate = Utils.findRequiredViewAsType(source, R.id.tv_operate, "field 'mTvOperate'", TextView.class);
    target.mLayoutBreach = Utils.findRequiredViewAsType(source, R.id.layout_breach, "field 'mLayoutBreach'", LinearLayout.class);
    target.mTvBreach = Utils.findRequiredViewAsType(source, R.id.tv_breach, "field 'mTvBreach'", TextView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", UserAvatarDecorationView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvClick = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'mTvClick'", TextView.class);
    target.mTvHandleCount = Utils.findRequiredViewAsType(source, R.id.tv_handle_count, "field 'mTvHandleCount'", TextView.class);
    target.mTvErrorNum = Utils.findRequiredViewAsType(source, R.id.tv_error_num, "field 'mTvErrorNum'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of nulling the fields twice. After
    // this, the item's bound fields are null, so update must not be called on it.
    ViolationRecordItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOperate = null;
    target.mLayoutBreach = null;
    target.mTvBreach = null;
    target.mImgAvatar = null;
    target.mTvReason = null;
    target.mTvTime = null;
    target.mTvClick = null;
    target.mTvHandleCount = null;
    target.mTvErrorNum = null;
  }
}
