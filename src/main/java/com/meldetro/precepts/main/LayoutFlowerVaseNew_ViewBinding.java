/*
 * Puts the vase, wave, light and number views of a LayoutFlowerVaseNew into its fields by id,
 * checking each one's type, and nulls those fields again on unbind.
 */
package com.meldetro.precepts.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.BillowView;

public class LayoutFlowerVaseNew_ViewBinding implements Unbinder {
  private LayoutFlowerVaseNew target;

  public LayoutFlowerVaseNew_ViewBinding(LayoutFlowerVaseNew target) {
    // The layout itself is the root searched, which works because its constructor inflates the
    // children into it before binding.
    this(target, target);
  }

  public LayoutFlowerVaseNew_ViewBinding(LayoutFlowerVaseNew target, View source) {
    this.target = target;

    target.mImgFlowerVase = Utils.findRequiredViewAsType(source, R.id.img_flower_vase, "field 'mImgFlowerVase'", ImageView.class);
    // The wave view must be a BillowView; otherwise the lookup throws with the field name in the
    // message.
    target.mBillowView = Utils.findRequiredViewAsType(source, R.id.view_billow, "field 'mBillowView'", BillowView.class);
    target.mImgLight = Utils.findRequiredViewAsType(source, R.id.img_flower_vase_light, "field 'mImgLight'", ImageView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
  }

  @Override
  public void unbind() {
    LayoutFlowerVaseNew target = this.target;
    // Unbinding twice throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgFlowerVase = null;
    target.mBillowView = null;
    target.mImgLight = null;
    target.mTvNum = null;
  }
}
