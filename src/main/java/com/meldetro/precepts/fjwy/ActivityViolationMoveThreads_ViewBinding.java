/*
 * Connects the back button and content frame of ActivityViolationMoveThreads and attaches a
 * debouncing click listener that calls clickBack. Missing or mistyped views throw during
 * construction. unbind nulls the fields, removes the listener and throws if called a second time.
 */
package com.meldetro.precepts.fjwy;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityViolationMoveThreads_ViewBinding implements Unbinder {
  private ActivityViolationMoveThreads target;

  private View viewBtnBack;

  @UiThread
  public ActivityViolationMoveThreads_ViewBinding(ActivityViolationMoveThreads target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityViolationMoveThreads_ViewBinding(final ActivityViolationMoveThreads target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    // Kept so unbind can detach the listener.
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityViolationMoveThreads target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mLayoutContent = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
