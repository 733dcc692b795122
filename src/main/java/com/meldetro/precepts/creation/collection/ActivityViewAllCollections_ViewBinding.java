/*
 * Connects ActivityViewAllCollections to its layout by looking up each annotated view by id,
 * casting it to the field's type and assigning it to the activity. It wires the back button's
 * click and both checkboxes' check changes to the activity's handler methods. It keeps the three
 * views that carry listeners so unbind can detach them later.
 */
package com.meldetro.precepts.creation.collection;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;

public class ActivityViewAllCollections_ViewBinding implements Unbinder {
  private ActivityViewAllCollections target;

  private View backButtonView;

  private View checkFNumView;

  private View checkTNumView;

  /**
   * Searches from the window's decor view, so setContentView must already have run, as it does in
   * onCreate before ButterKnife.bind.
   */
  public ActivityViewAllCollections_ViewBinding(ActivityViewAllCollections target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityViewAllCollections_ViewBinding(final ActivityViewAllCollections target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description if the id is absent from
    // the layout, and castView throws if the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    backButtonView = view;
    // The debouncing listener ignores extra clicks arriving in quick succession, so a double tap
    // finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.check_f_num, "field 'checkFNum' and method 'checkFNum'");
    target.checkFNum = Utils.castView(view, R.id.check_f_num, "field 'checkFNum'", CheckBox.class);
    checkFNumView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.checkFNum(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_t_num, "field 'checkTNum' and method 'checkTNum'");
    target.checkTNum = Utils.castView(view, R.id.check_t_num, "field 'checkTNum'", CheckBox.class);
    checkTNumView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.checkTNum(isChecked);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ActivityViewAllCollections target = this.target;
    // Unbind may run only once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.checkFNum = null;
    target.checkTNum = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Detaching the listeners drops the anonymous classes' references to the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    ((CompoundButton) checkFNumView).setOnCheckedChangeListener(null);
    checkFNumView = null;
    ((CompoundButton) checkTNumView).setOnCheckedChangeListener(null);
    checkTNumView = null;
  }
}
