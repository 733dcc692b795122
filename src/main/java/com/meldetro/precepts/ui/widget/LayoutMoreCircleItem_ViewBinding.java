/*
 * Fills the five annotated fields of LayoutMoreCircleItem by looking up views by id within a
 * source view, and sets them back to null on unbind. The one-argument constructor uses the item
 * itself as the source, so the item's own children are searched.
 */
package com.meldetro.precepts.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class LayoutMoreCircleItem_ViewBinding implements Unbinder {
  private LayoutMoreCircleItem target;

  public LayoutMoreCircleItem_ViewBinding(LayoutMoreCircleItem target) {
    this(target, target);
  }

  public LayoutMoreCircleItem_ViewBinding(LayoutMoreCircleItem target, View source) {
    this.target = target;

    // Each lookup is required: a view that is missing or of another type makes binding fail here
    // instead of leaving a null field.
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", ZqDraweeView.class);
    target.mTvCircleName = Utils.findRequiredViewAsType(source, R.id.tv_circle_name, "field 'mTvCircleName'", TextView.class);
    target.mTvThreadNum = Utils.findRequiredViewAsType(source, R.id.tv_thread_num, "field 'mTvThreadNum'", TextView.class);
    target.mTvCircleIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_circle_introduction, "field 'mTvCircleIntroduction'", TextView.class);
    target.mButtonFollow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'mButtonFollow'", ButtonFollowGroup.class);
  }

  @Override
  public void unbind() {
    LayoutMoreCircleItem target = this.target;
    // A second unbind throws, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding no longer
    // holds the item.
    this.target = null;

    target.mImgAvatar = null;
    target.mTvCircleName = null;
    target.mTvThreadNum = null;
    target.mTvCircleIntroduction = null;
    target.mButtonFollow = null;
  }
}
