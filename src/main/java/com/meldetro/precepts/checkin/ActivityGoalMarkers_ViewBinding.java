/*
 * Connects ActivityGoalMarkers to its layout. The constructor looks up the back button, goal
 * title, follow text and content frame under a root view and stores them in the activity's fields.
 * It wires the back button to clickBack and the follow text to clickMark. unbind nulls those
 * fields, removes both listeners and may run only once. The single-argument constructor uses the
 * window's decor view as its root, so the content view must already be set.
 */
package com.meldetro.precepts.checkin;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityGoalMarkers_ViewBinding implements Unbinder {
  private ActivityGoalMarkers target;

  private View view2131230933;

  private View view2131232584;

  public ActivityGoalMarkers_ViewBinding(ActivityGoalMarkers target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityGoalMarkers_ViewBinding(final ActivityGoalMarkers target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws here, so layout errors surface when the activity
    // binds.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    view2131230933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // The title only displays text, so it gets no listener.
    target.mTvGoalTitle = Utils.findRequiredViewAsType(source, R.id.tv_goal_title, "field 'mTvGoalTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow' and method 'clickMark'");
    target.mTvFollow = Utils.castView(view, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    view2131232584 = view;
    // Clicks are debounced, so a fast double tap cannot call clickMark twice before the main
    // thread runs again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMark();
      }
    });
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ActivityGoalMarkers target = this.target;
    // A second call fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvGoalTitle = null;
    target.mTvFollow = null;
    target.mLayoutContent = null;

    // Detaching the listeners drops their references to the activity, which the anonymous classes
    // capture.
    view2131230933.setOnClickListener(null);
    view2131230933 = null;
    view2131232584.setOnClickListener(null);
    view2131232584 = null;
  }
}
