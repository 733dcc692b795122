/*
 * Binds DialogViewThreadByID's radio group, the only bound view; the dialog looks up its other
 * views itself. unbind sets the field back to null, and a second call throws.
 */
package com.meldetro.precepts.ui.dialog;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogViewThreadByID_ViewBinding implements Unbinder {
  private DialogViewThreadByID target;

  public DialogViewThreadByID_ViewBinding(DialogViewThreadByID target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogViewThreadByID_ViewBinding(DialogViewThreadByID target, View source) {
    this.target = target;

    // This throws if rg_id_type is missing or is not a RadioGroup.
    target.mRgIdType = Utils.findRequiredViewAsType(source, R.id.rg_id_type, "field 'mRgIdType'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    DialogViewThreadByID target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgIdType = null;
  }
}
