/*
 * Butter Knife binding for GoodsAdTreeScore that finds its score and caption TextViews inside the
 * view itself. It sets no click listeners, so unbind only nulls the two fields, and it throws
 * IllegalStateException on a second call.
 */
package com.meldetro.precepts.ecommerce;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class GoodsAdTreeScore_ViewBinding implements Unbinder {
  private GoodsAdTreeScore target;

  public GoodsAdTreeScore_ViewBinding(GoodsAdTreeScore target) {
    // The same view serves as both the target and the search root, since its layout is inflated
    // into it.
    this(target, target);
  }

  public GoodsAdTreeScore_ViewBinding(GoodsAdTreeScore target, View source) {
    this.target = target;

    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvTxt = Utils.findRequiredViewAsType(source, R.id.tv_txt, "field 'tvTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsAdTreeScore target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScore = null;
    target.tvTxt = null;
  }
}
