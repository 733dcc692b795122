/*
 * ButterKnife binding for LayoutSelectCircle. The constructor finds tv_title and tv_desc in the
 * source view and assigns them to the target's fields, failing if either is missing or of the
 * wrong type. unbind nulls both fields and can run only once.
 */
package com.meldetro.precepts.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class LayoutSelectCircle_ViewBinding implements Unbinder {
  private LayoutSelectCircle target;

  public LayoutSelectCircle_ViewBinding(LayoutSelectCircle target) {
    // The widget acts as its own source view.
    this(target, target);
  }

  public LayoutSelectCircle_ViewBinding(LayoutSelectCircle target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    LayoutSelectCircle target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDesc = null;
  }
}
