/*
 * ButterKnife binding for ShopScoreItem. The constructor fetches the title, score and tips views
 * by id and stores them on the item. unbind nulls them and throws if called a second time.
 */
package com.meldetro.precepts.ecommerce.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class ShopScoreItem_ViewBinding implements Unbinder {
  private ShopScoreItem target;

  public ShopScoreItem_ViewBinding(ShopScoreItem target) {
    // The item acts as its own source, so the ids are looked up among its inflated children.
    this(target, target);
  }

  public ShopScoreItem_ViewBinding(ShopScoreItem target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.imgTips = Utils.findRequiredViewAsType(source, R.id.img_tips, "field 'imgTips'", ZqDraweeView.class);
  }

  @Override
  public void unbind() {
    ShopScoreItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail.
    this.target = null;

    target.tvTitle = null;
    target.tvScore = null;
    target.imgTips = null;
  }
}
