/*
 * Binds ActivityGoodsDetail's fields to views found in the layout. It wires both back buttons to
 * clickBack and the buy text to clickBuy through ButterKnife's debouncing listeners, which drop
 * rapid repeated taps. The three clickable views are kept so that unbind can detach their
 * listeners. unbind also nulls every bound field and may be called only once.
 */
package com.meldetro.precepts.ecommerce;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

public class ActivityGoodsDetail_ViewBinding implements Unbinder {
  private ActivityGoodsDetail target;

  private View btnBack1View;

  private View btnBackView;

  private View tvBuyView;

  /**
   * Uses the activity window's decor view as the root for every lookup.
   */
  public ActivityGoodsDetail_ViewBinding(ActivityGoodsDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityGoodsDetail_ViewBinding(final ActivityGoodsDetail target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout, naming the field and method in the
    // message; castView throws when the view is not the expected type.
    view = Utils.findRequiredView(source, R.id.btn_back_1, "field 'btnBack1' and method 'clickBack'");
    target.btnBack1 = Utils.castView(view, R.id.btn_back_1, "field 'btnBack1'", ImageButton.class);
    btnBack1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'clickBuy'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    tvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBuy();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityGoodsDetail target = this.target;
    // A second unbind fails fast, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack1 = null;
    target.toolbar = null;
    target.btnBack = null;
    target.refreshLayout = null;
    target.listView = null;
    target.tvBuy = null;

    // Detaching the listeners drops their references to the activity.
    btnBack1View.setOnClickListener(null);
    btnBack1View = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
  }
}
