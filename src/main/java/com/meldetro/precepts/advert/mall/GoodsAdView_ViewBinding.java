/*
 * Links GoodsAdView's fields to their views by id and wires the card and close button to
 * clickGoods and clickClose. The clickable views are kept in fields so that unbind can remove
 * their listeners. unbind nulls every field and throws if it is called a second time. Both
 * listeners hold the final target, so clicks reach the view until unbind detaches them.
 */
package com.meldetro.precepts.advert.mall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.GoodsCouponSubsidy;
import com.meldetro.precepts.ecommerce.GoodsAdTreeScore;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class GoodsAdView_ViewBinding implements Unbinder {
	private GoodsAdView target;
	/**
	 * Kept only so unbind can detach the listener from the same view.
	 */
	private View goodsCardClickView;
	private View btnCloseClickView;

	@UiThread
	public GoodsAdView_ViewBinding(GoodsAdView target) {
		this(target, target);
	}

	@UiThread
	public GoodsAdView_ViewBinding(final GoodsAdView target, View source) {
		this.target = target;

		target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", ConstraintLayout.class);
		View view;
		// One lookup serves both the field and the click handler, and the description names both
		// for the error message.
		view = Utils.findRequiredView(source, R.id.content, "field 'goodsCard' and method 'clickGoods'");
		// castView checks that the found view is a CardView before the assignment.
		target.goodsCard = Utils.castView(view, R.id.content, "field 'goodsCard'", CardView.class);
		goodsCardClickView = view;
		// The debouncing listener ignores any click that comes before its posted re-enable runs,
		// so a fast double tap does not call clickGoods twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickGoods();
			}
		});
		target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'",
				ZqDraweeView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.goods_price, "field 'goodsPrice'",
				GoodsAdPriceView.class);
		target.goodsCouponSubsidy = Utils.findRequiredViewAsType(source, R.id.goods_coupon_subsidy,
				"field 'goodsCouponSubsidy'", GoodsCouponSubsidy.class);
		target.goodsScore = Utils.findRequiredViewAsType(source, R.id.goods_score, "field 'goodsScore'",
				GoodsAdTreeScore.class);
		// The close button gets the same lookup, cast and debounced listener as the card.
		view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'clickClose'");
		target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
		btnCloseClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickClose();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		GoodsAdView target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rootView = null;
		target.goodsCard = null;
		target.imgThumb = null;
		target.tvTitle = null;
		target.goodsPrice = null;
		target.goodsCouponSubsidy = null;
		target.goodsScore = null;
		target.btnClose = null;

		// Detaching the listeners stops later clicks from calling into the unbound target, whose
		// fields are now null.
		goodsCardClickView.setOnClickListener(null);
		goodsCardClickView = null;
		btnCloseClickView.setOnClickListener(null);
		btnCloseClickView = null;
	}
}
