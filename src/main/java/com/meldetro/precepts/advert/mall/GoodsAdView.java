/*
 * Shows one goods advert card: a thumbnail, a title with an app label, and price, coupon/subsidy
 * and score subviews, all filled from a CategoryGoods in update. Tapping the card opens the
 * e-commerce screen for the goods' cid and opens its link through ShopAppUtil, then passes the
 * attached score on. Tapping close hides the card and latches it closed. The last goods shown is
 * kept in a field so the click handler can use it.
 */
package com.meldetro.precepts.advert.mall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.GoodsAdUtil;
import com.meldetro.precepts.advert.GoodsCouponSubsidy;
import com.meldetro.precepts.ecommerce.ActivityECommerce;
import com.meldetro.precepts.ecommerce.CategoryGoods;
import com.meldetro.precepts.ecommerce.GoodsAdTreeScore;
import com.meldetro.precepts.ecommerce.ShopAppUtil;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.helper.GetPicHelper;

public class GoodsAdView extends ConstraintLayout {

	@BindView(R.id.root)
	ConstraintLayout rootView;
	@BindView(R.id.content)
	CardView goodsCard;
	@BindView(R.id.img_thumb)
	ZqDraweeView imgThumb;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.goods_price)
	GoodsAdPriceView goodsPrice;
	@BindView(R.id.goods_coupon_subsidy)
	GoodsCouponSubsidy goodsCouponSubsidy;
	@BindView(R.id.goods_score)
	GoodsAdTreeScore goodsScore;
	@BindView(R.id.btn_close)
	ImageView btnClose;
	private CategoryGoods goods = null;
	/**
	 * Once the close button sets this, nothing shown resets it, so every later update hides the
	 * view.
	 */
	private boolean closed = false;

	public GoodsAdView(Context context) {
		this(context, null);
	}

	public GoodsAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GoodsAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.layout_goods_ad_view, this);
		ButterKnife.bind(this);
	}

	public void update(CategoryGoods goods) {
		// A closed view discards the incoming goods, so the null branch below runs.
		if (closed) {
			goods = null;
		}
		this.goods = goods;
		if (goods == null) {
			rootView.setVisibility(GONE);
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		rootView.setVisibility(VISIBLE);
		imgThumb.displayImg(goods.cover_image, GetPicHelper.PIC_TYPE_ORIGINAL);
		tvTitle.setText(goods.name);
		ShopAppUtil.addAppLabel(tvTitle, goods.to_app);

		goodsPrice.update(goods);
		goodsCouponSubsidy.update(goods);
		goodsScore.update(goods.adtree_add_score);
	}

	@OnClick(R.id.content)
	void clickGoods() {
		// This is null before any update and after close, so a tap at those times does nothing.
		if (goods == null) {
			return;
		}
		ActivityECommerce.start(getContext(), goods.cid);
		ShopAppUtil.open(getContext(), goods.to_app, goods.goods_url);
		GoodsAdUtil.check2AddTreeScore(goods.adtree_add_score);
		// Zeroed after use, so a second tap on the same goods passes 0 rather than the score
		// again.
		goods.adtree_add_score = 0;
	}

	@OnClick(R.id.btn_close)
	void clickClose() {
		closed = true;
		update(null);
	}
}
