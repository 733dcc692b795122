/*
 * Binds TreeLabel's tree image and red dot fields to the views with those ids under a source view,
 * failing at once if either is missing, and nulls them on unbind.
 */
package com.meldetro.precepts.advert;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class TreeLabel_ViewBinding implements Unbinder {
  private TreeLabel target;

  public TreeLabel_ViewBinding(TreeLabel target) {
    this(target, target);
  }

  public TreeLabel_ViewBinding(TreeLabel target, View source) {
    this.target = target;

    target.ivTree = Utils.findRequiredViewAsType(source, R.id.iv_tree, "field 'ivTree'", ImageView.class);
    target.imgRedPoint = Utils.findRequiredViewAsType(source, R.id.img_redpoint, "field 'imgRedPoint'", ImageView.class);
  }

  @Override
  public void unbind() {
    TreeLabel target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTree = null;
    target.imgRedPoint = null;
  }
}
