/*
 * Displays a product's price block: an optional leading text, the current price, and a
 * struck-through original price. The public update hides the whole view for null goods. Otherwise
 * it passes the three fields to the private update, which treats both prices as integer hundredths
 * of a unit.
 */
package com.meldetro.precepts.ecommerce;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;

public class GoodsPriceView extends ConstraintLayout {

    @BindView(R.id.tv_pre_price)
    TextView tvPrePrice;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_ori_price)
    TextView tvOriginalPrice;

    public GoodsPriceView(Context context) {
        this(context, null);
    }

    public GoodsPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_goods_price_view, this);
        ButterKnife.bind(this);
        // OR-ing in the strike-through flag keeps the paint flags already set on the label.
        tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  //中划线
    }

    public void update(CategoryGoods goods) {
        if (goods == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            update(goods.pre_price, goods.price, goods.original_price);
        }
    }

    private void update(String prePrice, int price, int originalPrice) {
        if (!TextUtils.isEmpty(prePrice)) {
            tvPrePrice.setVisibility(VISIBLE);
            tvPrePrice.setText(prePrice);
        } else {
            tvPrePrice.setVisibility(GONE);
        }
        // Dividing by 100 turns hundredths into units shown with two decimals, so 1999 shows
        // "19.99".
        tvPrice.setText(String.format("%.2f", (float) price / 100));
        // A zero or negative original price hides the struck-through label entirely.
        if (originalPrice > 0) {
            tvOriginalPrice.setVisibility(VISIBLE);
            tvOriginalPrice.setText(String.format("¥%.2f", (float) originalPrice / 100));
        } else {
            tvOriginalPrice.setVisibility(GONE);
        }
    }
}
