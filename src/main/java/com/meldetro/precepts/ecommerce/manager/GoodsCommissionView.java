/*
 * Admin-only compound view that shows a goods item's commission amount and rate from
 * AdminExtraInfo, with a background chosen by the rate. It inflates its layout into itself and
 * binds three child views. Each update either fills and shows the view, or hides it for non-admins
 * and for null info.
 */
package com.meldetro.precepts.ecommerce.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ecommerce.CategoryGoods;
import com.meldetro.precepts.manager.login.LoginManager;

public class GoodsCommissionView extends ConstraintLayout{

    @BindView(R.id.root)
    View vRoot;
    @BindView(R.id.tv_commission)
    TextView tvCommission;
    @BindView(R.id.tv_commission_rate)
    TextView tvCommissionRate;

    public GoodsCommissionView(Context context) {
        this(context, null);
    }

    public GoodsCommissionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsCommissionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children directly, so
        // ButterKnife.bind(this) can find them.
        View.inflate(context, R.layout.layout_goods_commission_view, this);
        ButterKnife.bind(this);
    }

    public void update(CategoryGoods.AdminExtraInfo adminExtraInfo) {
        // Visibility is decided on every update, so a view shown for one item becomes GONE for the
        // next if the conditions fail.
        if (LoginManager.getInstance().isAdmin() && adminExtraInfo != null) {
            setVisibility(VISIBLE);
            // Float.parseFloat throws NumberFormatException on non-numeric text and
            // NullPointerException on null. Example: "3.456" is shown as "Y: ¥3.46".
            float commission = Float.parseFloat(adminExtraInfo.commission);
            tvCommission.setText(String.format("Y: ¥%.2f", commission));
            float rate = Float.parseFloat(adminExtraInfo.commission_rate);
            // The rate is a fraction. 0.125 times 100 is 12.5, which the int cast truncates to 12,
            // giving "12%"; "%%" prints a literal percent sign.
            tvCommissionRate.setText(String.format("%d%%", (int)(rate * 100)));
            // A rate of 0.1 or more gets the high background, so 0.125 is high and 0.09 is low.
            if (rate >= 0.1f) {
                vRoot.setBackgroundResource(R.drawable.shape_commission_high_bg);
            } else {
                vRoot.setBackgroundResource(R.drawable.shape_commission_low_bg);
            }

        } else {
            setVisibility(GONE);
        }
    }
}
