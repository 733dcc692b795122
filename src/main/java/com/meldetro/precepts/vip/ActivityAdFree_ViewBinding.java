/*
 * Connects ActivityAdFree's annotated fields and click handlers to the views in its layout. The
 * constructor looks up each view by id, casts it to the field's type and stores it in the target.
 * The back, retry, exchange and open views also get debounced listeners that call the matching
 * handler method. unbind reverses this by clearing the fields and removing the listeners, and may
 * be called only once.
 */
package com.meldetro.precepts.vip;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityAdFree_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second call be detected.
   */
  private ActivityAdFree target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View btnBackView;
  private View tvRetryView;
  private View tvExchangeView;
  private View tvOpenView;

  public ActivityAdFree_ViewBinding(ActivityAdFree target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityAdFree_ViewBinding(final ActivityAdFree target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // The debouncing listener drops clicks that arrive in quick succession after one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.layoutCard = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutCard'", ConstraintLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'clickRetry'");
    target.tvRetry = Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    tvRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'clickExchange'");
    target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
    tvExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExchange();
      }
    });
    target.packageSelector = Utils.findRequiredViewAsType(source, R.id.package_selector, "field 'packageSelector'", AdFreePackageSelector.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'clickOpen'");
    target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
    tvOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOpen();
      }
    });
    target.tvAboutNoAd = Utils.findRequiredViewAsType(source, R.id.tv_about_no_ad, "field 'tvAboutNoAd'", TextView.class);
    target.tvExplainNoAd = Utils.findRequiredViewAsType(source, R.id.tv_explain_no_ad, "field 'tvExplainNoAd'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityAdFree target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding holds no reference to the
    // activity afterwards.
    this.target = null;

    target.btnBack = null;
    target.layoutCard = null;
    target.tvName = null;
    target.tvState = null;
    target.tvRetry = null;
    target.tvExchange = null;
    target.packageSelector = null;
    target.tvMoney = null;
    target.tvOpen = null;
    target.tvAboutNoAd = null;
    target.tvExplainNoAd = null;

    // Listeners are removed as well, so the views no longer call back into the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvRetryView.setOnClickListener(null);
    tvRetryView = null;
    tvExchangeView.setOnClickListener(null);
    tvExchangeView = null;
    tvOpenView.setOnClickListener(null);
    tvOpenView = null;
  }
}
