/*
 * Binds ActivityAutoMuteList's annotated fields and its click handler. The constructor finds the
 * back button and the root layout in the given view tree and stores them on the target. It sends
 * back-button clicks to clickBack through a debouncing listener. unbind clears those fields and
 * the listener so the activity is no longer referenced.
 */
package com.meldetro.precepts.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityAutoMuteList_ViewBinding implements Unbinder {
  private ActivityAutoMuteList target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View view2131230933;

  public ActivityAutoMuteList_ViewBinding(ActivityAutoMuteList target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityAutoMuteList_ViewBinding(final ActivityAutoMuteList target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing, and the string names the field and method for
    // that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    view2131230933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityAutoMuteList target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mRootView = null;

    view2131230933.setOnClickListener(null);
    view2131230933 = null;
  }
}
