/*
 * Binds DialogCheckInLogMenu's root, title and table fields from the dialog's layout. Taps on the
 * root reach clickEmptyArea through a debouncing listener, which is how tapping outside the menu
 * closes it. The one-argument constructor uses the window's decor view, so setContentView has to
 * run first; a required view that cannot be found makes binding fail. unbind nulls the three
 * fields and the root listener, and it throws when called a second time.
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

public class DialogCheckInLogMenu_ViewBinding implements Unbinder {
  private DialogCheckInLogMenu target;

  private View view7f08057e;

  public DialogCheckInLogMenu_ViewBinding(DialogCheckInLogMenu target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogCheckInLogMenu_ViewBinding(final DialogCheckInLogMenu target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root, "field 'mRootView' and method 'clickEmptyArea'");
    target.mRootView = Utils.castView(view, R.id.root, "field 'mRootView'", RelativeLayout.class);
    // The root view is held only so that unbind can remove the listener attached below.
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
    DialogCheckInLogMenu target = this.target;
    // target becomes null after the first unbind, so this check makes repeated unbinding fail
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mTvTitle = null;
    target.mTableLayout = null;

    view7f08057e.setOnClickListener(null);
    view7f08057e = null;
  }
}
