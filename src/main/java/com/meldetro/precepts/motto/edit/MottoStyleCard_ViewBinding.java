/*
 * Looks up the root, style image and style text views inside MottoStyleCard and assigns them to
 * its fields. It fails with an exception if any id is missing or holds the wrong type. unbind
 * clears those fields and rejects a second call.
 */
package com.meldetro.precepts.motto.edit;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class MottoStyleCard_ViewBinding implements Unbinder {
  private MottoStyleCard target;

  public MottoStyleCard_ViewBinding(MottoStyleCard target) {
    this(target, target);
  }

  public MottoStyleCard_ViewBinding(MottoStyleCard target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", ConstraintLayout.class);
    target.styleImage = Utils.findRequiredViewAsType(source, R.id.style_image, "field 'styleImage'", MottoStyleImage.class);
    target.styleText = Utils.findRequiredViewAsType(source, R.id.style_text, "field 'styleText'", MottoStyleText.class);
  }

  @Override
  public void unbind() {
    MottoStyleCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a repeated unbind hits the check
    // above.
    this.target = null;

    target.rootView = null;
    target.styleImage = null;
    target.styleText = null;
  }
}
