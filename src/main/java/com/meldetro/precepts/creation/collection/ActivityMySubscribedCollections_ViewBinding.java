/*
 * Connects ActivityMySubscribedCollections' back button, title and content frame to its fields,
 * and gives the back button a debounced click listener that calls clickBack. unbind clears those
 * fields and the listener, and throws IllegalStateException if it is called a second time.
 */
package com.meldetro.precepts.creation.collection;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityMySubscribedCollections_ViewBinding implements Unbinder {
  private ActivityMySubscribedCollections target;

  /**
   * Kept only so unbind can detach the back button's listener.
   */
  private View btnBackClickView;

  @SuppressLint("NonConstantResourceId")
  public ActivityMySubscribedCollections_ViewBinding(ActivityMySubscribedCollections target) {
    // Activity form of the constructor, which looks up views from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("NonConstantResourceId")
  public ActivityMySubscribedCollections_ViewBinding(final ActivityMySubscribedCollections target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The title and content frame only get fields; neither has a click listener.
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ActivityMySubscribedCollections target = this.target;
    // A null target means the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.layoutContent = null;

    // Removing the listener drops its reference to the activity.
    btnBackClickView.setOnClickListener(null);
    btnBackClickView = null;
  }
}
