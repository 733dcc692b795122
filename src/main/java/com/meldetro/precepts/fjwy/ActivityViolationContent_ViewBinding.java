/*
 * Connects ActivityViolationContent's annotated fields and click handlers to views in its layout,
 * and undoes those connections on unbind. The one-argument constructor searches the window's decor
 * view. The two-argument constructor looks up each id in source and throws if a required view is
 * missing or has the wrong type. The back button and the ban label also get debouncing click
 * listeners that call clickBack and onClickBanUser; their views are kept so unbind can detach
 * those listeners.
 */
package com.meldetro.precepts.fjwy;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityViolationContent_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target means the bindings have already been released.
   */
  private ActivityViolationContent target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewBtnBack;

  private View viewTvBanUser;

  @UiThread
  public ActivityViolationContent_ViewBinding(ActivityViolationContent target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityViolationContent_ViewBinding(final ActivityViolationContent target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first because it is both assigned to a field and given a listener;
    // the description string names both in any error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.mRadioComment = Utils.findRequiredViewAsType(source, R.id.radioComment, "field 'mRadioComment'", RadioButton.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_case_progress, "field 'mTvProgress'", TextView.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mViewPage'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_ban_user, "field 'mTvBanUser' and method 'onClickBanUser'");
    target.mTvBanUser = Utils.castView(view, R.id.tv_ban_user, "field 'mTvBanUser'", TextView.class);
    viewTvBanUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBanUser();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityViolationContent target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mRadioComment = null;
    target.mRadioGroup = null;
    target.mTvProgress = null;
    target.mViewPage = null;
    target.mTvBanUser = null;

    // Removing the listeners drops the anonymous classes' references back to the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTvBanUser.setOnClickListener(null);
    viewTvBanUser = null;
  }
}
