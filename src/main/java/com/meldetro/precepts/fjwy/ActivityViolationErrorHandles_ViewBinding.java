/*
 * Connects the back button, content frame and title views of ActivityViolationErrorHandles and
 * routes back-button clicks to clickBack. It throws if any required view is missing or has the
 * wrong type. unbind releases everything once; a second call throws.
 */
package com.meldetro.precepts.fjwy;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityViolationErrorHandles_ViewBinding implements Unbinder {
  private ActivityViolationErrorHandles target;

  private View viewBtnBack;

  /**
   * Uses the window's decor view as the root for the search.
   */
  @UiThread
  public ActivityViolationErrorHandles_ViewBinding(ActivityViolationErrorHandles target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityViolationErrorHandles_ViewBinding(final ActivityViolationErrorHandles target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    // Stored so unbind can clear its listener.
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mLayoutContent'", FrameLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityViolationErrorHandles target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mLayoutContent = null;
    target.mTvTitle = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
