/*
 * Binds the list's container view by id when constructed and clears it on unbind; the
 * single-argument constructor searches the list's own inflated hierarchy.
 */
package com.meldetro.precepts.search.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class SearchBookInfoList_ViewBinding implements Unbinder {
  private SearchBookInfoList target;

  @UiThread
  public SearchBookInfoList_ViewBinding(SearchBookInfoList target) {
    this(target, target);
  }

  @UiThread
  public SearchBookInfoList_ViewBinding(SearchBookInfoList target, View source) {
    this.target = target;

    // Throws when the layout has no layout_container view of type LinearLayout, naming the field
    // in the error.
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchBookInfoList target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContainer = null;
  }
}
