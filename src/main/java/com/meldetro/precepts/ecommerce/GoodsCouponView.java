/*
 * Coupon badge that shows a price in whole currency units and hides itself for amounts below 100.
 */
package com.meldetro.precepts.ecommerce;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;

public class GoodsCouponView extends ConstraintLayout {

    @BindView(R.id.tv_coupon_price) TextView tvPrice;

    public GoodsCouponView(Context context) {
        this(context, null);
    }

    public GoodsCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsCouponView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_goods_coupon_view, this);
        ButterKnife.bind(this);
    }

    public void update(int couponPrice) {
        // couponPrice is in hundredths, and integer division drops the remainder. For example,
        // 1299 shows ¥12, 100 shows ¥1, and 99 hides the badge.
        if (couponPrice >= 100) {
            setVisibility(VISIBLE);
            tvPrice.setText("¥"+couponPrice/100);
        } else {
            setVisibility(GONE);
        }
    }
}
