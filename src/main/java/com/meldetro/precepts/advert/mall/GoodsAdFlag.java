/*
 * A constraint-layout view whose constructors all end in the three-argument one, which inflates
 * layout_goods_ad_flag into itself; it has no state or logic of its own.
 */
package com.meldetro.precepts.advert.mall;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldetro.precepts.R;

public class GoodsAdFlag extends ConstraintLayout {

  public GoodsAdFlag(Context context) {
    this(context, null);
  }

  public GoodsAdFlag(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GoodsAdFlag(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflate(context, R.layout.layout_goods_ad_flag, this);
  }

}
