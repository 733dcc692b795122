/*
 * Connects the collection screen's views to its activity. The back and subscribed buttons are
 * stored and forward clicks to clickBack and clickSubscribed, while the tab layout and view pager
 * are only stored. The search view is kept here solely for its clickSearch listener. unbind clears
 * the activity fields and detaches every listener, and it can run once.
 */
package com.meldetro.precepts.creation.collection;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;

public class ActivityCollection_ViewBinding implements Unbinder {
  private ActivityCollection target;

  private View btnBackView;

  private View tvSubscribedView;

  /**
   * The search view has no activity field, so this is the only reference unbind can use to detach
   * its listener.
   */
  private View searchView;

  public ActivityCollection_ViewBinding(ActivityCollection target) {
    // Uses the window's decor view as the root, so the activity's layout must be in place first.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCollection_ViewBinding(final ActivityCollection target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_subscribed, "field 'tvSubscribed' and method 'clickSubscribed'");
    target.tvSubscribed = Utils.castView(view, R.id.tv_subscribed, "field 'tvSubscribed'", TextView.class);
    tvSubscribedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickSubscribed();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The error text names only the method because this view is never assigned to an activity
    // field.
    view = Utils.findRequiredView(source, R.id.search, "method 'clickSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickSearch();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityCollection target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvSubscribed = null;
    target.tabLayout = null;
    target.viewPager = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvSubscribedView.setOnClickListener(null);
    tvSubscribedView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
