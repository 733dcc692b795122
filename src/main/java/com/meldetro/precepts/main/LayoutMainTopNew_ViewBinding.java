/*
 * Connects LayoutMainTopNew's fields to views found by id under a source view, and sends clicks on
 * three of them to the layout's handler methods. The constructor looks up each required view and
 * casts it to the field's type. For each clickable view it also keeps its own reference, so unbind
 * can remove the listener later. unbind nulls every field and listener, and a second call throws.
 */
package com.meldetro.precepts.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class LayoutMainTopNew_ViewBinding implements Unbinder {
  private LayoutMainTopNew target;

  /**
   * Holds the three clickable views so unbind can remove their listeners after the target's fields
   * have been cleared.
   */
  private View view2131232467;

  private View view2131232468;

  private View view2131232126;

  public LayoutMainTopNew_ViewBinding(LayoutMainTopNew target) {
    // Uses the layout itself as the search root, which works because LayoutMainTopNew inflates its
    // children into itself.
    this(target, target);
  }

  public LayoutMainTopNew_ViewBinding(final LayoutMainTopNew target, View source) {
    this.target = target;

    View view;
    target.mTvHealthValue = Utils.findRequiredViewAsType(source, R.id.tv_health_value, "field 'mTvHealthValue'", TextView.class);
    // If the id is missing, the lookup fails with this description, which names both the field and
    // the click method.
    view = Utils.findRequiredView(source, R.id.tv_chijie_days, "field 'mTvChijieDays' and method 'clickChijieDays'");
    target.mTvChijieDays = Utils.castView(view, R.id.tv_chijie_days, "field 'mTvChijieDays'", TextView.class);
    view2131232467 = view;
    // The debouncing listener filters out a rapid repeat click before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChijieDays();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chijie_max_days, "field 'mTvMaxChijieDays' and method 'clickMaxRecord'");
    target.mTvMaxChijieDays = Utils.castView(view, R.id.tv_chijie_max_days, "field 'mTvMaxChijieDays'", TextView.class);
    view2131232468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMaxRecord();
      }
    });
    target.mLayoutMaxRecord = Utils.findRequiredView(source, R.id.layout_max_record, "field 'mLayoutMaxRecord'");
    target.mLayoutChijieInfo = Utils.findRequiredView(source, R.id.layout_chijie_info, "field 'mLayoutChijieInfo'");
    target.mLayoutFlowerVase = Utils.findRequiredViewAsType(source, R.id.view_flower_vase, "field 'mLayoutFlowerVase'", LayoutFlowerVaseNew.class);
    target.mLayoutHealthValue = Utils.findRequiredViewAsType(source, R.id.layout_health_value, "field 'mLayoutHealthValue'", LinearLayout.class);
    target.mTvStateTip = Utils.findRequiredViewAsType(source, R.id.tv_state_tip, "field 'mTvStateTip'", TextView.class);
    target.mImgCup = Utils.findRequiredViewAsType(source, R.id.img_cup, "field 'mImgCup'", ImageView.class);
    // The root binding also sends its clicks to onClick, which switches the mode.
    view = Utils.findRequiredView(source, R.id.root, "field 'mRootView' and method 'onClick'");
    target.mRootView = view;
    view2131232126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    LayoutMainTopNew target = this.target;
    // The target is cleared first, so a repeated unbind fails at this check instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHealthValue = null;
    target.mTvChijieDays = null;
    target.mTvMaxChijieDays = null;
    target.mLayoutMaxRecord = null;
    target.mLayoutChijieInfo = null;
    target.mLayoutFlowerVase = null;
    target.mLayoutHealthValue = null;
    target.mTvStateTip = null;
    target.mImgCup = null;
    target.mRootView = null;

    // Removing the listeners stops the views from keeping a reference to the target.
    view2131232467.setOnClickListener(null);
    view2131232467 = null;
    view2131232468.setOnClickListener(null);
    view2131232468 = null;
    view2131232126.setOnClickListener(null);
    view2131232126 = null;
  }
}
