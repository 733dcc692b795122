/*
 * Binds the two required child views of a ZqDraweeViewEx by id into its fields, and nulls them
 * again on unbind.
 */
package com.meldetro.precepts.video;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class ZqDraweeViewEx_ViewBinding implements Unbinder {
  private ZqDraweeViewEx target;

  public ZqDraweeViewEx_ViewBinding(ZqDraweeViewEx target) {
    this(target, target);
  }

  public ZqDraweeViewEx_ViewBinding(ZqDraweeViewEx target, View source) {
    this.target = target;

    // Lookup fails if the id is missing from the source view or the view has the wrong type, so
    // the layout must define both views.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ZqDraweeView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
  }

  @Override
  public void unbind() {
    ZqDraweeViewEx target = this.target;
    // A second unbind call throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.imgPlay = null;
  }
}
