/*
 * ButterKnife binding for ActivityAuditAd: it finds each required view in the given root, casts it
 * into the activity's fields, and attaches debounced click listeners that call clickBack and
 * clickOrder. unbind clears those fields and listeners and may run only once.
 */
package com.meldetro.precepts.advert.audit;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;

public class ActivityAuditAd_ViewBinding implements Unbinder {
  private ActivityAuditAd target;

  private View btnBackView;
  private View tvOrderView;

  public ActivityAuditAd_ViewBinding(ActivityAuditAd target) {
    // Without an explicit root, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityAuditAd_ViewBinding(final ActivityAuditAd target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this id, for the error raised
    // when the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    // The clickable views are kept so unbind can detach their listeners after the activity's
    // fields are set to null.
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_order, "field 'tvOrder' and method 'clickOrder'");
    target.tvOrder = Utils.castView(view, R.id.tv_order, "field 'tvOrder'", TextView.class);
    tvOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickOrder();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityAuditAd target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tvOrder = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvOrderView.setOnClickListener(null);
    tvOrderView = null;
  }
}
