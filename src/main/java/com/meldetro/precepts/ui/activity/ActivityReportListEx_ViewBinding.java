/*
 * Connects ActivityReportListEx's three view fields and its back-button handler to views found
 * under a source view, and unbind undoes all of it.
 */
package com.meldetro.precepts.ui.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ActivityReportListEx_ViewBinding implements Unbinder {
  private ActivityReportListEx target;

  /**
   * Kept only so unbind can detach the click listener from the back button.
   */
  private View mBtnBackView;

  public ActivityReportListEx_ViewBinding(ActivityReportListEx target) {
    // Uses the window's decor view as the search root, so all three ids must exist in the
    // activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityReportListEx_ViewBinding(final ActivityReportListEx target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClickBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    mBtnBackView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables, so a quick
    // double tap calls onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'mViewPage'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ActivityReportListEx target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mIndicator = null;
    target.mViewPage = null;

    mBtnBackView.setOnClickListener(null);
    mBtnBackView = null;
  }
}
