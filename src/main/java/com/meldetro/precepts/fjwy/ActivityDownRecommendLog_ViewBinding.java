/*
 * Binds ActivityDownRecommendLog's back button, title, radio group and content frame. The
 * constructor finds each required view in the source view, the decor view by default, and assigns
 * it to the target. It also routes back-button clicks through a debouncing listener to clickBack.
 * unbind nulls those fields and removes the listener, and it can run only once.
 */
package com.meldetro.precepts.fjwy;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityDownRecommendLog_ViewBinding implements Unbinder {
  private ActivityDownRecommendLog target;

  private View view7f0800d5;

  public ActivityDownRecommendLog_ViewBinding(ActivityDownRecommendLog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityDownRecommendLog_ViewBinding(final ActivityDownRecommendLog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception whose message names this field and method if the layout
    // has no btn_back.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    // Kept so that unbind can remove the click listener later.
    view7f0800d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ActivityDownRecommendLog target = this.target;
    // A repeated unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mRadioGroup = null;
    target.mLayoutContent = null;

    view7f0800d5.setOnClickListener(null);
    view7f0800d5 = null;
  }
}
