/*
 * Binds the two required child views of a GoodsCouponSubsidy into its fields, and clears them
 * again, under the ButterKnife Unbinder contract. The one-argument constructor uses the target
 * itself as the root to search. A missing view or one of the wrong type throws an exception that
 * names the field.
 */
package com.meldetro.precepts.advert;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ecommerce.GoodsCouponView;
import com.meldetro.precepts.ecommerce.GoodsSubsidyView;

public class GoodsCouponSubsidy_ViewBinding implements Unbinder {
    private GoodsCouponSubsidy target;

    public GoodsCouponSubsidy_ViewBinding(GoodsCouponSubsidy target) {
        this(target, target);
    }

    public GoodsCouponSubsidy_ViewBinding(GoodsCouponSubsidy target, View source) {
        this.target = target;

        target.goodsCoupon = Utils.findRequiredViewAsType(source, R.id.goods_coupon, "field 'goodsCoupon'", GoodsCouponView.class);
        target.goodsSubsidy = Utils.findRequiredViewAsType(source, R.id.goods_subsidy, "field 'goodsSubsidy'", GoodsSubsidyView.class);
    }

    @Override
    public void unbind() {
        GoodsCouponSubsidy target = this.target;
        // Unbind may run only once, because target is nulled here; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.goodsCoupon = null;
        target.goodsSubsidy = null;
    }
}
