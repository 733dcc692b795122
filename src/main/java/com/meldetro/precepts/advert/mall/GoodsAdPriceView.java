/*
 * Shows a goods entry's price block from a CategoryGoods: an optional pre-price text, the current
 * price, and a struck-through original price. Prices arrive as integer cents and are shown in yuan
 * with two decimals. showOnlyPrice must be called before update, because the flag is read only
 * while the texts are filled.
 */
package com.meldetro.precepts.advert.mall;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ecommerce.CategoryGoods;

public class GoodsAdPriceView extends ConstraintLayout {

	@BindView(R.id.tv_pre)
	TextView tvPrePrice;
	@BindView(R.id.tv_price)
	TextView tvPrice;
	@BindView(R.id.tv_ori_price)
	TextView tvOriPrice;
	/**
	 * When true, update hides the pre-price and original-price texts and leaves only the current
	 * price.
	 */
	private boolean onlyPrice = false;

	public GoodsAdPriceView(Context context) {
		this(context, null);
	}

	public GoodsAdPriceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GoodsAdPriceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.layout_goods_ad_price_view, this);
		ButterKnife.bind(this);
		// The strike-through is set once here, so every original-price text set later is drawn
		// crossed out.
		tvOriPrice.setPaintFlags(tvOriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}

	public void showOnlyPrice(boolean only) {
		onlyPrice = only;
	}

	public void update(CategoryGoods goods) {
		if (goods == null) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			update(goods.pre_price, goods.price, goods.original_price);
		}
	}

	private void update(String prePrice, int price, int oriPrice) {
		// An empty or null pre-price hides its text instead of showing a blank.
		if (onlyPrice || TextUtils.isEmpty(prePrice)) {
			tvPrePrice.setVisibility(GONE);
		} else {
			tvPrePrice.setVisibility(VISIBLE);
			tvPrePrice.setText(prePrice);
		}

		// Cents to yuan: a price of 1999 is shown as ¥19.99.
		tvPrice.setText(String.format("¥%.2f", price / 100f));

		// A zero or negative original price hides the struck-through text.
		if (onlyPrice || oriPrice <= 0) {
			tvOriPrice.setVisibility(GONE);
		} else {
			tvOriPrice.setVisibility(VISIBLE);
			tvOriPrice.setText(String.format("原价: ¥%.2f", oriPrice / 100f));
		}
	}
}
