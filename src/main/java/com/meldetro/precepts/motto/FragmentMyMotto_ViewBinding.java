/*
 * Wires a FragmentMyMotto to its views. The constructor looks up the tab layout, view pager and
 * login text view in the given source view and stores them on the fragment. It also gives the
 * login view a debounced click listener that calls clickLogin. unbind reverses this once, nulling
 * the fragment's fields and removing that listener, and a second call throws.
 */
package com.meldetro.precepts.motto;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;

public class FragmentMyMotto_ViewBinding implements Unbinder {
  private FragmentMyMotto target;

  private View view7f080204;

  public FragmentMyMotto_ViewBinding(final FragmentMyMotto target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'loginView' and method 'clickLogin'");
    target.loginView = Utils.castView(view, R.id.tv_login, "field 'loginView'", TextView.class);
    view7f080204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentMyMotto target = this.target;
    // A null target means unbind already ran, so a repeated call fails fast instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.loginView = null;

    view7f080204.setOnClickListener(null);
    view7f080204 = null;
  }
}
