/*
 * Wires DialogGoodsAd's annotated fields and click handlers to views found under a root view, and
 * undoes this in unbind. The card and close button get debounced listeners that call clickContent
 * and clickClose. Their views are kept so unbind can detach the listeners. After unbind the
 * target's fields are null, and a second unbind throws.
 */
package com.meldetro.precepts.advert.zq;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.GoodsCouponSubsidy;
import com.meldetro.precepts.ecommerce.GoodsAdTreeScore;
import com.meldetro.precepts.ecommerce.GoodsPriceView;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class DialogGoodsAd_ViewBinding implements Unbinder {
  private DialogGoodsAd target;

  private View cardClickView;
  private View closeClickView;

  public DialogGoodsAd_ViewBinding(DialogGoodsAd target) {
    // Uses the dialog window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DialogGoodsAd_ViewBinding(final DialogGoodsAd target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.card, "field 'cardView' and method 'clickContent'");
    target.cardView = Utils.castView(view, R.id.card, "field 'cardView'", CardView.class);
    cardClickView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a double tap reaches
    // clickContent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickContent();
      }
    });
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ZqDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.goodsCouponSubsidy = Utils.findRequiredViewAsType(source, R.id.goods_coupon_subsidy, "field 'goodsCouponSubsidy'", GoodsCouponSubsidy.class);
    target.goodsScore = Utils.findRequiredViewAsType(source, R.id.goods_score, "field 'goodsScore'", GoodsAdTreeScore.class);
    target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.goods_price, "field 'goodsPrice'", GoodsPriceView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'clickClose'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageButton.class);
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickClose();
      }
    });
  }

  @Override
  public void unbind() {
    DialogGoodsAd target = this.target;
    // Clearing target first makes any second call fail here rather than null the dialog's fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.imgCover = null;
    target.tvTitle = null;
    target.goodsCouponSubsidy = null;
    target.goodsScore = null;
    target.goodsPrice = null;
    target.btnClose = null;

    // Listeners are removed so the views no longer hold the old target through the anonymous
    // classes.
    cardClickView.setOnClickListener(null);
    cardClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
