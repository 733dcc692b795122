/*
 * Binds ActivityAutoCheckHandle's views. The constructor looks up each required view in the source
 * view (the activity's decor view by default), assigns it to the target's field, and wires the
 * back button to clickBack through a debouncing click listener. unbind reverses this by clearing
 * the fields and the listener, and it may succeed only once.
 */
package com.meldetro.precepts.fjwy;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;

public class ActivityAutoCheckHandle_ViewBinding implements Unbinder {
  private ActivityAutoCheckHandle target;

  private View view7f0800d5;

  public ActivityAutoCheckHandle_ViewBinding(ActivityAutoCheckHandle target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityAutoCheckHandle_ViewBinding(final ActivityAutoCheckHandle target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception whose message names this field and method if the layout
    // has no btn_back.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    // Kept so that unbind can detach the click listener from the back button.
    view7f0800d5 = view;
    // DebouncingOnClickListener drops further clicks that arrive in quick succession, so a double
    // tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mViewPager'", ViewPager.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ActivityAutoCheckHandle target = this.target;
    // A second unbind fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mRadioGroup = null;

    view7f0800d5.setOnClickListener(null);
    view7f0800d5 = null;
  }
}
