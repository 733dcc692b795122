/*
 * Admin-only compound view that shows a coupon's validity as "Q: start / end", using a fixed slice
 * of each time string. The view is hidden unless the user is an admin, the info is present and
 * both times are non-empty.
 */
package com.meldetro.precepts.ecommerce.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ecommerce.CategoryGoods;
import com.meldetro.precepts.manager.login.LoginManager;

public class GoodsCouponValidityPeriodView extends ConstraintLayout{

    @BindView(R.id.tv_time)
    TextView tvTime;

    public GoodsCouponValidityPeriodView(Context context) {
        this(context, null);
    }

    public GoodsCouponValidityPeriodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsCouponValidityPeriodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_goods_coupon_validity_period_view, this);
        ButterKnife.bind(this);
    }

    public void update(CategoryGoods.AdminExtraInfo adminExtraInfo) {
        if (LoginManager.getInstance().isAdmin() && adminExtraInfo != null) {
            // TextUtils.isEmpty treats null and the empty string alike, so missing either time
            // hides the view.
            if (!TextUtils.isEmpty(adminExtraInfo.coupon_start_time) && !TextUtils.isEmpty(adminExtraInfo.coupon_end_time)) {
                setVisibility(VISIBLE);
                // substring(5, 10) takes five characters, indices 5 through 9, from each time
                // string; a string shorter than ten characters throws
                // StringIndexOutOfBoundsException.
                tvTime.setText("Q: " + adminExtraInfo.coupon_start_time.substring(5, 10) + " / " + adminExtraInfo.coupon_end_time.substring(5, 10));
            } else {
                setVisibility(GONE);
            }
        } else {
            // Hidden for non-admins and when the info is null.
            setVisibility(GONE);
        }
    }
}
