/*
 * Full-screen dialog presenting one goods item: the constructor binds the views and fills the
 * cover, title, app label, coupon, score and price from the CategoryGoods. Tapping the card opens
 * the item through ShopAppUtil, passes its score to GoodsAdUtil and dismisses. The close button
 * only dismisses.
 */
package com.meldetro.precepts.advert.zq;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.GoodsAdUtil;
import com.meldetro.precepts.advert.GoodsCouponSubsidy;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.ecommerce.CategoryGoods;
import com.meldetro.precepts.ecommerce.GoodsAdTreeScore;
import com.meldetro.precepts.ecommerce.GoodsPriceView;
import com.meldetro.precepts.ecommerce.ShopAppUtil;
import com.meldetro.precepts.ui.dialog.BasicDialog;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class DialogGoodsAd extends BasicDialog {
	@BindView(R.id.card) CardView cardView;
	@BindView(R.id.img_cover) ZqDraweeView imgCover;
	@BindView(R.id.tv_title) TextView tvTitle;
	@BindView(R.id.goods_coupon_subsidy) GoodsCouponSubsidy goodsCouponSubsidy;
	@BindView(R.id.goods_score) GoodsAdTreeScore goodsScore;
	@BindView(R.id.goods_price) GoodsPriceView goodsPrice;
	@BindView(R.id.btn_close) ImageButton btnClose;

	private final CategoryGoods goods;

	public DialogGoodsAd(Context context, CategoryGoods goods) {
		super(context, R.style.dialog_fullscreen);
		// The layout must be set before ButterKnife.bind, which looks up the annotated views in
		// it.
		setContentView(R.layout.dialog_goods_ad);
		ButterKnife.bind(this);
		UIutil.expandTouchRange(btnClose, cardView, 6);

		this.goods = goods;
		imgCover.displayImgFitWidth(goods.cover_image, UIutil.dip2px(297.0F));
		tvTitle.setText(goods.name);
		ShopAppUtil.addAppLabel(tvTitle, goods.to_app);

		goodsCouponSubsidy.update(goods);
		goodsScore.showTxt();
		goodsScore.update(goods.adtree_add_score);
		goodsPrice.update(goods);
	}

	@OnClick(R.id.card) void clickContent() {
		ShopAppUtil.open(getContext(), goods.to_app, goods.goods_url);
		GoodsAdUtil.check2AddTreeScore(goods.adtree_add_score);
		// Zeroed on the shared goods object after the call, so later views built from this same
		// object see no score to add.
		goods.adtree_add_score = 0;

		dismiss();
	}

	@OnClick(R.id.btn_close) void clickClose() {
		dismiss();
	}
}
