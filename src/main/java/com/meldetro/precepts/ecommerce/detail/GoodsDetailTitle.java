/*
 * Compound view that inflates a fixed title layout into itself when constructed and has no
 * behaviour or data of its own.
 */
package com.meldetro.precepts.ecommerce.detail;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldetro.precepts.R;

public class GoodsDetailTitle extends ConstraintLayout {
    public GoodsDetailTitle(Context context) {
        this(context, null);
    }

    public GoodsDetailTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children directly to the card, so the
        // layout's own root sits inside this ConstraintLayout.
        inflate(context, R.layout.layout_goods_detail_title, this);
    }
}
