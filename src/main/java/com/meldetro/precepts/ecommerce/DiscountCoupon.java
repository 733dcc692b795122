/*
 * Custom ConstraintLayout that shows a goods item's coupon. update fills the name, description,
 * unit and amount from GoodsDetail.coupon_info, and hides the whole view when there is no coupon.
 * The last goods passed to update is kept so the get-coupon button can open its coupon url through
 * ShopAppUtil. The layout is inflated and bound in the constructor, so update can be called any
 * time after construction.
 */
package com.meldetro.precepts.ecommerce;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;

public class DiscountCoupon extends ConstraintLayout {

    /**
     * Set only when update receives a goods with coupon info. A later update with null leaves the
     * old value in place while hiding the view.
     */
    private GoodsDetail goodsDetail;

    @BindView(R.id.tv_desc) TextView tvDesc;
    @BindView(R.id.tv_get_coupon) TextView tvGetCoupon;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_num) TextView tvNum;
    @BindView(R.id.tv_unit) TextView tvunit;

    public DiscountCoupon(Context context) {
        this(context, null);
    }

    public DiscountCoupon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscountCoupon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before ButterKnife.bind, because binding looks up the children this
        // call adds.
        inflate(context, R.layout.layout_discount_coupon, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_get_coupon)
    void clickGetCoupon() {
        // Both checks are needed: the button can be clicked before update has ever run, while
        // goodsDetail is still null.
        if (goodsDetail != null && goodsDetail.coupon_info != null) {
            ShopAppUtil.open(getContext(), goodsDetail.to_app, goodsDetail.coupon_info.url);
        }
    }

    public void update(GoodsDetail goodsDetail) {
        GoodsDetail.CouponInfo couponInfo = null;
        if (goodsDetail != null) {
            couponInfo = goodsDetail.coupon_info;
        }
        if (goodsDetail == null || couponInfo == null) {
            setVisibility(GONE);
            return;
        }
        this.goodsDetail = goodsDetail;
        setVisibility(VISIBLE);
        if (TextUtils.isEmpty(couponInfo.name)) {
            tvName.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(couponInfo.name);
        }
        if (TextUtils.isEmpty(couponInfo.desc)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(couponInfo.desc);
        }
        if (TextUtils.isEmpty(couponInfo.unit)) {
            tvunit.setVisibility(View.GONE);
        } else {
            tvunit.setVisibility(View.VISIBLE);
            tvunit.setText(couponInfo.unit);
        }
        // The button shows only when there is a url, which is the value clickGetCoupon passes to
        // ShopAppUtil.
        tvGetCoupon.setVisibility(TextUtils.isEmpty(couponInfo.url) ? View.GONE : View.VISIBLE);
        // num is in hundredths, so 1550 gives 15.50. String.format uses the default locale, so the
        // decimal separator can differ between devices.
        tvNum.setText(String.format("%.2f", couponInfo.num/100.0f));
    }
}
