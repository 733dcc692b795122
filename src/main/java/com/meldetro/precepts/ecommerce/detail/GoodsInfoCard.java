/*
 * Card for a goods detail screen that shows the price, the crossed-out original price, the name
 * and a discount coupon. The constructor inflates the layout and binds the child views through
 * ButterKnife. After that, update fills them from a GoodsDetail and passes the same object on to
 * the coupon view.
 */
package com.meldetro.precepts.ecommerce.detail;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ecommerce.DiscountCoupon;
import com.meldetro.precepts.ecommerce.GoodsDetail;

public class GoodsInfoCard extends ConstraintLayout {
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_ori_price)
    TextView tvOriPrice;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.discount)
    DiscountCoupon discountCoupon;

    public GoodsInfoCard(Context context) {
        this(context, null);
    }

    public GoodsInfoCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsInfoCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_goods_info_card, this);
        ButterKnife.bind(this);
        // ORing in the strike-through flag keeps any paint flags the layout already set; it is
        // done once here, so update only has to change text and visibility.
        tvOriPrice.setPaintFlags(tvOriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void update(GoodsDetail goodsDetail) {
        // A null detail leaves whatever was shown before, including the coupon, untouched.
        if (goodsDetail == null) {
            return;
        }

        // Prices are divided by 100 and shown with two decimals, so a price of 1999 becomes
        // "19.99"; the format uses the default locale, so the decimal separator can differ.
        tvPrice.setText(String.format("%.2f", goodsDetail.price / 100f));
        // Zero or a negative original price hides the line entirely, using GONE rather than
        // INVISIBLE so it takes no space.
        if (goodsDetail.original_price > 0) {
            tvOriPrice.setText(String.format("原价：¥%.2f", goodsDetail.original_price / 100f));
            tvOriPrice.setVisibility(View.VISIBLE);
        } else {
            tvOriPrice.setVisibility(View.GONE);
        }
        tvName.setText(goodsDetail.name);
        discountCoupon.update(goodsDetail);
    }
}
