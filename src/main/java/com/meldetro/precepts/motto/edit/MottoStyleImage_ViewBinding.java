/*
 * Looks up the root and image views inside MottoStyleImage and assigns them to its fields,
 * throwing if an id is missing or holds the wrong type. unbind clears them and rejects a second
 * call.
 */
package com.meldetro.precepts.motto.edit;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class MottoStyleImage_ViewBinding implements Unbinder {
  private MottoStyleImage target;

  public MottoStyleImage_ViewBinding(MottoStyleImage target) {
    this(target, target);
  }

  public MottoStyleImage_ViewBinding(MottoStyleImage target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", ConstraintLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ZqDraweeView.class);
  }

  @Override
  public void unbind() {
    MottoStyleImage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.imageView = null;
  }
}
