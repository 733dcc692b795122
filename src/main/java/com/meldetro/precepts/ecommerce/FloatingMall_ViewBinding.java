/*
 * Butter Knife binding for FloatingMall. It looks up the eleven child views by id within the panel
 * and attaches debounced click listeners: the mall card goes to clickMall, the goods content,
 * cover card and cover image all go to clickGoods, and the close button goes to clickClose. Each
 * clickable view is stored in its own field so unbind can detach exactly those five listeners
 * after nulling the target's fields. A second unbind throws IllegalStateException.
 */
package com.meldetro.precepts.ecommerce;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.GoodsCouponSubsidy;
import com.meldetro.precepts.advert.mall.GoodsAdPriceView;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class FloatingMall_ViewBinding implements Unbinder {
  private FloatingMall target;

  /**
   * One field per clickable view. The three goods views get separate fields even though they share
   * clickGoods, because each one has its own listener to remove.
   */
  private View mallView;
  private View goodsContentView;
  private View goodsCoverView;
  private View imgGoodsView;
  private View closeView;

  public FloatingMall_ViewBinding(FloatingMall target) {
    // The panel is its own search root because inflate puts its layout directly into it.
    this(target, target);
  }

  public FloatingMall_ViewBinding(final FloatingMall target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, so the layout must contain every view listed
    // here.
    view = Utils.findRequiredView(source, R.id.card_mall, "field 'btnMall' and method 'clickMall'");
    target.btnMall = Utils.castView(view, R.id.card_mall, "field 'btnMall'", CardView.class);
    mallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMall();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_goods_content, "field 'goodsContent' and method 'clickGoods'");
    target.goodsContent = Utils.castView(view, R.id.layout_goods_content, "field 'goodsContent'", ConstraintLayout.class);
    goodsContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGoods();
      }
    });
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoodsName'", TextView.class);
    target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.goods_price, "field 'goodsPrice'", GoodsAdPriceView.class);
    target.goodsCouponSubsidy = Utils.findRequiredViewAsType(source, R.id.goods_coupon_subsidy, "field 'goodsCouponSubsidy'", GoodsCouponSubsidy.class);
    // GoodsAdTreeScore bound its own children in its constructor when this layout was inflated;
    // only the outer view is looked up here.
    target.goodsScore = Utils.findRequiredViewAsType(source, R.id.goods_score, "field 'goodsScore'", GoodsAdTreeScore.class);
    view = Utils.findRequiredView(source, R.id.card_goods, "field 'goodsCoverBg' and method 'clickGoods'");
    target.goodsCoverBg = Utils.castView(view, R.id.card_goods, "field 'goodsCoverBg'", CardView.class);
    goodsCoverView = view;
    // The cover card also routes to clickGoods, so tapping the content, the card or the image
    // behaves the same.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGoods();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_goods, "field 'imgGoodsCover' and method 'clickGoods'");
    target.imgGoodsCover = Utils.castView(view, R.id.img_goods, "field 'imgGoodsCover'", ZqDraweeView.class);
    imgGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGoods();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'clickClose'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ConstraintLayout.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
    // These two views get no Butter Knife listener; FloatingMall triggers them through
    // performClick.
    target.animShow = Utils.findRequiredView(source, R.id.view_show, "field 'animShow'");
    target.animHide = Utils.findRequiredView(source, R.id.view_hide, "field 'animHide'");
  }

  @Override
  public void unbind() {
    FloatingMall target = this.target;
    // The check runs before anything is cleared, so a repeated unbind fails with every field
    // untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMall = null;
    target.goodsContent = null;
    target.tvGoodsName = null;
    target.goodsPrice = null;
    target.goodsCouponSubsidy = null;
    target.goodsScore = null;
    target.goodsCoverBg = null;
    target.imgGoodsCover = null;
    target.btnClose = null;
    target.animShow = null;
    target.animHide = null;

    // The binding's own view fields still hold the views, so nulling the target's fields first
    // does not affect removing the listeners here.
    mallView.setOnClickListener(null);
    mallView = null;
    goodsContentView.setOnClickListener(null);
    goodsContentView = null;
    goodsCoverView.setOnClickListener(null);
    goodsCoverView = null;
    imgGoodsView.setOnClickListener(null);
    imgGoodsView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
