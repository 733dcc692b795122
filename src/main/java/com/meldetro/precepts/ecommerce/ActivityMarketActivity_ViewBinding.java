/*
 * Binds ActivityMarketActivity's back button, content frame and title to the layout, with the back
 * button calling clickBack through a debouncing listener that drops rapid repeated taps. unbind
 * clears those fields and the listener, and it may run only once.
 */
package com.meldetro.precepts.ecommerce;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityMarketActivity_ViewBinding implements Unbinder {
  private ActivityMarketActivity target;

  private View btnBackView;

  /**
   * Lookups start from the activity window's decor view.
   */
  public ActivityMarketActivity_ViewBinding(ActivityMarketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityMarketActivity_ViewBinding(final ActivityMarketActivity target, View source) {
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
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_list, "field 'layoutContent'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityMarketActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.layoutContent = null;
    target.tvTitle = null;

    // Removing the listener drops its reference to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
