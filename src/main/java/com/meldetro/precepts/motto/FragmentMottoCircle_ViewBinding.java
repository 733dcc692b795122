/*
 * Binds the fragment's tab layout and view pager from its inflated root, throwing if either id is
 * missing or has the wrong type. unbind clears both fields and throws when called twice.
 */
package com.meldetro.precepts.motto;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;

public class FragmentMottoCircle_ViewBinding implements Unbinder {
  private FragmentMottoCircle target;

  public FragmentMottoCircle_ViewBinding(FragmentMottoCircle target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FragmentMottoCircle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
