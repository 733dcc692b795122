/*
 * Connects a FragmentCheckin to its inflated layout. The constructor finds each required view in
 * source, casts it and stores it in the fragment's package-visible fields. It also sends clicks on
 * the create text and the floating button to clickCreate through debouncing listeners. unbind
 * reverses this by clearing the fragment fields and both listeners, and it can succeed only once.
 */
package com.meldetro.precepts.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meldetro.precepts.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FragmentCheckin_ViewBinding implements Unbinder {
  private FragmentCheckin target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View tvCreateGoalView;

  private View btnCreateView;

  public FragmentCheckin_ViewBinding(final FragmentCheckin target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so a layout without tv_create_goal
    // fails here.
    view = Utils.findRequiredView(source, R.id.tv_create_goal, "field 'tvCreateGoal' and method 'clickCreate'");
    target.tvCreateGoal = Utils.castView(view, R.id.tv_create_goal, "field 'tvCreateGoal'", TextView.class);
    tvCreateGoalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCreate();
      }
    });
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'btnCreate' and method 'clickCreate'");
    target.btnCreate = Utils.castView(view, R.id.btn_create, "field 'btnCreate'", FloatingActionButton.class);
    btnCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCreate();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentCheckin target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCreateGoal = null;
    target.mIndicator = null;
    target.mViewPager = null;
    target.btnCreate = null;

    tvCreateGoalView.setOnClickListener(null);
    tvCreateGoalView = null;
    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
  }
}
