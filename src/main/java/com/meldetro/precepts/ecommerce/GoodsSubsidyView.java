/*
 * Shows a subsidy amount, given in hundredths of a unit, as whole units only, and hides itself
 * below one unit.
 */
package com.meldetro.precepts.ecommerce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;

public class GoodsSubsidyView extends ConstraintLayout {

    @BindView(R.id.tv_subsidy_money)
    TextView tvMoney;

    public GoodsSubsidyView(Context context) {
        this(context, null);
    }

    public GoodsSubsidyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsSubsidyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_goods_subsidy_view, this);
        ButterKnife.bind(this);
    }

    public void update(int amount) {
        // Amounts under 100 would show as zero after the division, so the view is hidden instead.
        if (amount >= 100) {
            setVisibility(VISIBLE);
            // Integer division drops the fraction, so 250 shows "¥2".
            tvMoney.setText("¥" + (amount / 100));
        } else {
            setVisibility(GONE);
        }
    }

}
