/*
 * ButterKnife binding for the bottom menu. The constructor finds the menu container and the
 * backdrop under the dialog's decor view and stores them in the dialog's fields. It wires a
 * backdrop click to onClickRootView through a debouncing listener. unbind clears those fields and
 * the listener, and it may be called only once.
 */
package com.meldetro.precepts.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class CommonBottomMenu_ViewBinding implements Unbinder {
  private CommonBottomMenu target;

  private View view7f08057e;

  public CommonBottomMenu_ViewBinding(CommonBottomMenu target) {
    // The search root is the dialog window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CommonBottomMenu_ViewBinding(final CommonBottomMenu target, View source) {
    this.target = target;

    View view;
    target.mLayoutMenu = Utils.findRequiredViewAsType(source, R.id.layout_menu, "field 'mLayoutMenu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.root, "field 'mRootView' and method 'onClickRootView'");
    target.mRootView = view;
    // The backdrop is kept here so unbind can remove its click listener.
    view7f08057e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRootView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonBottomMenu target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutMenu = null;
    target.mRootView = null;

    view7f08057e.setOnClickListener(null);
    view7f08057e = null;
  }
}
