/*
 * Shows a goods entry's coupon and subsidy amounts, each in its own group, with a third group
 * between them shown only when both are present. Amounts are in cents, and only whole yuan of at
 * least one yuan are displayed. When neither amount reaches that, the whole view and all its
 * groups are hidden. showForShort must be called before update, since it only changes the label
 * prefix built there.
 */
package com.meldetro.precepts.advert.mall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ecommerce.CategoryGoods;

public class GoodsAdSubsidyView extends ConstraintLayout {

	@BindView(R.id.group_coupon)
	Group groupCoupon;
	@BindView(R.id.group_add)
	Group groupAdd;
	@BindView(R.id.group_subsidy)
	Group groupSubsidy;
	@BindView(R.id.tv_coupon)
	TextView tvCoupon;
	@BindView(R.id.tv_subsidy)
	TextView tvSubsidy;
	/**
	 * When true, each label drops the words before its colon text.
	 */
	private boolean forShort = false;

	public GoodsAdSubsidyView(Context context) {
		this(context, null);
	}

	public GoodsAdSubsidyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GoodsAdSubsidyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.layout_goods_ad_subsidy_view, this);
		ButterKnife.bind(this);
	}

	public void showForShort(boolean forShort) {
		this.forShort = forShort;
	}

	public void update(CategoryGoods goods) {
		if (goods == null) {
			groupCoupon.setVisibility(GONE);
			groupSubsidy.setVisibility(GONE);
			groupAdd.setVisibility(GONE);
			setVisibility(GONE);
		} else {
			// A non-null goods leaves the visibility of the view and every group to the threshold
			// checks below.
			update(goods.coupon_money, goods.zq_coupon_money);
		}
	}

	// 单位 分
	private void update(int couponMoney, int subsidyMoney) {
		// The threshold is 100 cents: 99 and 99 hide everything, while 100 and 0 show the coupon
		// group alone.
		if (couponMoney >= 100 || subsidyMoney >= 100) {
			setVisibility(VISIBLE);
		} else {
			groupCoupon.setVisibility(GONE);
			groupSubsidy.setVisibility(GONE);
			groupAdd.setVisibility(GONE);
			setVisibility(GONE);
			return;
		}
		// The joining group appears only when both amounts pass, for example 150 and 300.
		if (couponMoney >= 100 && subsidyMoney >= 100) {
			groupAdd.setVisibility(VISIBLE);
		} else {
			groupAdd.setVisibility(GONE);
		}
		if (couponMoney >= 100) {
			groupCoupon.setVisibility(VISIBLE);
			// Rounds down to whole yuan, so 250 cents is shown as ¥2.
			tvCoupon.setText(String.format((forShort ? "" : "优惠") + "券: ¥%d", (int) Math.floor(couponMoney / 100F)));
		} else {
			groupCoupon.setVisibility(GONE);
		}
		if (subsidyMoney >= 100) {
			groupSubsidy.setVisibility(VISIBLE);
			tvSubsidy.setText(String.format((forShort ? "" : "正气") + "补贴: ¥%d", (int) Math.floor(subsidyMoney / 100F)));
		} else {
			groupSubsidy.setVisibility(GONE);
		}
	}
}
