/*
 * Fills MyCheckInPage's tab layout, pager and login text fields from views found by id, and routes
 * taps on the login text to clickLogin. The login view is also kept here, so unbind can remove its
 * listener after clearing the page's fields. Unbind works once; a second call throws
 * IllegalStateException.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;

public class MyCheckInPage_ViewBinding implements Unbinder {
  private MyCheckInPage target;

  private View loginView;

  public MyCheckInPage_ViewBinding(MyCheckInPage target) {
    this(target, target);
  }

  public MyCheckInPage_ViewBinding(final MyCheckInPage target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'mLoginView' and method 'clickLogin'");
    // castView fails, naming the field, when the view under this id is not a TextView.
    target.mLoginView = Utils.castView(view, R.id.tv_login, "field 'mLoginView'", TextView.class);
    loginView = view;
    // The debouncing listener drops repeated taps in quick succession, so one burst triggers
    // clickLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin();
      }
    });
  }

  @Override
  public void unbind() {
    MyCheckInPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mLoginView = null;

    loginView.setOnClickListener(null);
    loginView = null;
  }
}
