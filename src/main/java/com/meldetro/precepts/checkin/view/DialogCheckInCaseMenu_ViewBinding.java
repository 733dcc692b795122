/*
 * Connects a DialogCheckInCaseMenu to the views of its layout and later disconnects them. The
 * one-argument constructor searches the dialog window's decor view, so the content view must
 * already be in that window. The two-argument constructor finds the root, title and table views
 * and casts each one to its field type. It also sends root taps through a debouncing listener to
 * clickEmptyArea. unbind works once, clearing the fields and the root listener.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogCheckInCaseMenu_ViewBinding implements Unbinder {
  private DialogCheckInCaseMenu target;

  private View view7f08057e;

  public DialogCheckInCaseMenu_ViewBinding(DialogCheckInCaseMenu target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogCheckInCaseMenu_ViewBinding(final DialogCheckInCaseMenu target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root, "field 'mRootView' and method 'clickEmptyArea'");
    target.mRootView = Utils.castView(view, R.id.root, "field 'mRootView'", RelativeLayout.class);
    // The root is kept here so that unbind can remove its listener.
    view7f08057e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEmptyArea();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTableLayout = Utils.findRequiredViewAsType(source, R.id.table_layout, "field 'mTableLayout'", TableLayout.class);
  }

  @Override
  public void unbind() {
    DialogCheckInCaseMenu target = this.target;
    // A second call to unbind ends here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mTvTitle = null;
    target.mTableLayout = null;

    view7f08057e.setOnClickListener(null);
    view7f08057e = null;
  }
}
