/*
 * Compound view that inflates a layout holding a coupon view and a subsidy view, then fills both
 * from one CategoryGoods. Passing null hides the whole control.
 */
package com.meldetro.precepts.advert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ecommerce.CategoryGoods;
import com.meldetro.precepts.ecommerce.GoodsCouponView;
import com.meldetro.precepts.ecommerce.GoodsSubsidyView;

/**
 * 优惠券和补贴控件
 */
public class GoodsCouponSubsidy extends ConstraintLayout {
    public GoodsCouponSubsidy(Context context) {
        this(context, null);
    }

    public GoodsCouponSubsidy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsCouponSubsidy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before ButterKnife.bind, because binding
        // looks the ids up among the inflated children.
        View.inflate(context, R.layout.layout_goods_coupon_subsidy, this);
        ButterKnife.bind(this);
    }

    @BindView(R.id.goods_coupon)
    GoodsCouponView goodsCoupon;
    @BindView(R.id.goods_subsidy)
    GoodsSubsidyView goodsSubsidy;

    /**
     * Visibility depends only on whether goods is null. For any non-null goods, both amounts are
     * passed on and both views are shown, even when an amount is zero.
     */
    public void update(CategoryGoods goods) {
        if (goods == null) {
            goodsSubsidy.setVisibility(GONE);
            goodsCoupon.setVisibility(GONE);
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            goodsCoupon.setVisibility(VISIBLE);
            goodsSubsidy.setVisibility(VISIBLE);

            goodsCoupon.update(goods.coupon_money);
            goodsSubsidy.update(goods.zq_coupon_money);
        }
    }
}
