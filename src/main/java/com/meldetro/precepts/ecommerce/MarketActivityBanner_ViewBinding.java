/*
 * Finds the content area, pager and indicator of a MarketActivityBanner by id in source and stores
 * them in its fields; unbind clears them and may run only once.
 */
package com.meldetro.precepts.ecommerce;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MarketActivityBanner_ViewBinding implements Unbinder {
  private MarketActivityBanner target;

  public MarketActivityBanner_ViewBinding(MarketActivityBanner target) {
    this(target, target);
  }

  public MarketActivityBanner_ViewBinding(MarketActivityBanner target, View source) {
    this.target = target;

    // The content area is bound as a plain View with no type check, while the other two lookups
    // throw on a wrong type.
    target.viewArea = Utils.findRequiredView(source, R.id.view_content_area, "field 'viewArea'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    MarketActivityBanner target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewArea = null;
    target.viewPager = null;
    target.indicator = null;
  }
}
