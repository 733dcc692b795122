/*
 * Binds the pager and index label of a GoodsPreview to the views with matching ids in source;
 * unbind clears them again.
 */
package com.meldetro.precepts.ecommerce;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class GoodsPreview_ViewBinding implements Unbinder {
  private GoodsPreview target;

  public GoodsPreview_ViewBinding(GoodsPreview target) {
    this(target, target);
  }

  public GoodsPreview_ViewBinding(GoodsPreview target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsPreview target = this.target;
    // A second unbind fails here, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvIndex = null;
  }
}
