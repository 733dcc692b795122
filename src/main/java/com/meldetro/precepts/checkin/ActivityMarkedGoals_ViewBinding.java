/*
 * Connects ActivityMarkedGoals to its layout. The constructor finds the back button and content
 * frame under a root view, stores them in the activity's fields and wires the back button to
 * clickBack through a debouncing listener. unbind clears both fields and the listener, and throws
 * if called a second time. The single-argument constructor searches the window's decor view, so
 * the content view must already be set.
 */
package com.meldetro.precepts.checkin;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityMarkedGoals_ViewBinding implements Unbinder {
  private ActivityMarkedGoals target;

  private View view2131230933;

  public ActivityMarkedGoals_ViewBinding(ActivityMarkedGoals target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityMarkedGoals_ViewBinding(final ActivityMarkedGoals target, View source) {
    this.target = target;

    View view;
    // A missing id or a view that is not an ImageButton throws here at bind time.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    view2131230933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ActivityMarkedGoals target = this.target;
    // A null target means unbind has already run, so the repeat call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mLayoutContent = null;

    view2131230933.setOnClickListener(null);
    view2131230933 = null;
  }
}
