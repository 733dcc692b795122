/*
 * Connects ActivityBugReport's back button. It finds btn_back under a root view, stores it in the
 * activity's btnBack field and sends debounced clicks to clickBack. unbind reverses all of these
 * steps.
 */
package com.meldetro.precepts.bugReport;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityBugReport_ViewBinding implements Unbinder {
  private ActivityBugReport target;

  private View btnBackView;

  public ActivityBugReport_ViewBinding(ActivityBugReport target) {
    // When only the activity is given, the search starts at its window decor view, which holds the
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityBugReport_ViewBinding(final ActivityBugReport target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityBugReport target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
