/*
 * Connects ViolationCommentItem's two annotated fields to their child views, and clears them again
 * on unbind. ButterKnife.bind(this) in the item's constructor builds this object, passing the item
 * as both target and source.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ThreePicView;

public class ViolationCommentItem_ViewBinding implements Unbinder {
  private ViolationCommentItem target;

  public ViolationCommentItem_ViewBinding(ViolationCommentItem target) {
    this(target, target);
  }

  public ViolationCommentItem_ViewBinding(ViolationCommentItem target, View source) {
    this.target = target;

    // findRequiredViewAsType throws at bind time if either id is missing or has a different view
    // type.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mPicView = Utils.findRequiredViewAsType(source, R.id.three_pic, "field 'mPicView'", ThreePicView.class);
  }

  @Override
  public void unbind() {
    ViolationCommentItem target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mPicView = null;
  }
}
