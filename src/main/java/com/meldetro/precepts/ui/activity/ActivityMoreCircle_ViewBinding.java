/*
 * Connects ActivityMoreCircle's annotated fields and its click handler to views found under a
 * source view, and disconnects them again in unbind. The one-argument constructor uses the
 * activity window's decor view as that source.
 */
package com.meldetro.precepts.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityMoreCircle_ViewBinding implements Unbinder {
  private ActivityMoreCircle target;

  private View btnBackView;

  public ActivityMoreCircle_ViewBinding(ActivityMoreCircle target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityMoreCircle_ViewBinding(final ActivityMoreCircle target, View source) {
    this.target = target;

    View view;
    // The quoted description is only used in the exception thrown when btn_back is missing from
    // the source view.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    btnBackView = view;
    // The debouncing listener drops clicks that come right after one another before it forwards to
    // clickBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityMoreCircle target = this.target;
    // unbind works only once, because the first call nulls target and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mLayoutContent = null;

    // Removing the listener stops the button from keeping the activity reachable through the
    // anonymous listener.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
