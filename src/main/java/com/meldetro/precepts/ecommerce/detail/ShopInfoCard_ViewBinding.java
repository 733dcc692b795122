/*
 * Binding class ButterKnife uses for ShopInfoCard. The constructor finds each child by id and
 * assigns it to the card's fields. On the name, image and enter views it also installs a click
 * listener that calls clickEnter. The three clickable views are kept here, so unbind can remove
 * their listeners after nulling the card's fields; unbind works only once.
 */
package com.meldetro.precepts.ecommerce.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class ShopInfoCard_ViewBinding implements Unbinder {
  private ShopInfoCard target;

  /**
   * References kept only so unbind can detach the click listeners; the card's own fields are
   * nulled first.
   */
  private View tvNameView;
  private View imgShopView;
  private View tvEnterView;

  public ShopInfoCard_ViewBinding(ShopInfoCard target) {
    this(target, target);
  }

  public ShopInfoCard_ViewBinding(final ShopInfoCard target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView lets the same lookup serve both the field and the
    // listener, and the description names both in any error.
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'clickEnter'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    tvNameView = view;
    // ButterKnife's debouncing listener drops a repeated click that arrives before its reset has
    // run on the main thread, so a double tap opens the shop once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEnter();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_shop, "field 'imgShop' and method 'clickEnter'");
    target.imgShop = Utils.castView(view, R.id.img_shop, "field 'imgShop'", ZqDraweeView.class);
    imgShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEnter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_enter, "field 'tvEnter' and method 'clickEnter'");
    target.tvEnter = Utils.castView(view, R.id.tv_enter, "field 'tvEnter'", TextView.class);
    tvEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEnter();
      }
    });
    // The score items are bound as fields only and get no listener.
    target.scoreItem1 = Utils.findRequiredViewAsType(source, R.id.shop_score_item_1, "field 'scoreItem1'", ShopScoreItem.class);
    target.scoreItem2 = Utils.findRequiredViewAsType(source, R.id.shop_score_item_2, "field 'scoreItem2'", ShopScoreItem.class);
    target.scoreItem3 = Utils.findRequiredViewAsType(source, R.id.shop_score_item_3, "field 'scoreItem3'", ShopScoreItem.class);
  }

  @Override
  public void unbind() {
    ShopInfoCard target = this.target;
    // Because target is cleared before anything else, calling unbind twice throws instead of
    // touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.imgShop = null;
    target.tvEnter = null;
    target.scoreItem1 = null;
    target.scoreItem2 = null;
    target.scoreItem3 = null;

    // Setting the listener to null drops the anonymous listener, which holds a reference to the
    // card through target.
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    imgShopView.setOnClickListener(null);
    imgShopView = null;
    tvEnterView.setOnClickListener(null);
    tvEnterView = null;
  }
}
