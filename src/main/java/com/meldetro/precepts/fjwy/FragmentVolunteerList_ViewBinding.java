/*
 * Looks up the tab bar and the view pager in the given root view and assigns them to
 * FragmentVolunteerList's fields, failing if either ID is missing or has the wrong type.
 */
package com.meldetro.precepts.fjwy;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;

public class FragmentVolunteerList_ViewBinding implements Unbinder {
  private FragmentVolunteerList target;

  public FragmentVolunteerList_ViewBinding(FragmentVolunteerList target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FragmentVolunteerList target = this.target;
    // A second unbind throws, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
