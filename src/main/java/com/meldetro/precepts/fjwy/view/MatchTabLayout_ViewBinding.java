/*
 * Finds the scroll view and tab row by id in the source view and stores them in the layout's
 * fields, failing if either is missing or has the wrong type; unbind later clears both fields.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class MatchTabLayout_ViewBinding implements Unbinder {
  private MatchTabLayout target;

  public MatchTabLayout_ViewBinding(MatchTabLayout target) {
    // The layout itself is the source, since its inflated children are its own.
    this(target, target);
  }

  public MatchTabLayout_ViewBinding(MatchTabLayout target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", HorizontalScrollView.class);
    target.mLayoutTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'mLayoutTab'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MatchTabLayout target = this.target;
    // Target is nulled below, so a second unbind throws here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mLayoutTab = null;
  }
}
