/*
 * Binds MottoDeletedReason's single text view by id, using the view itself as the root, and clears
 * that field in unbind, which throws if it is called twice.
 */
package com.meldetro.precepts.motto.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class MottoDeletedReason_ViewBinding implements Unbinder {
  private MottoDeletedReason target;

  public MottoDeletedReason_ViewBinding(MottoDeletedReason target) {
    this(target, target);
  }

  /**
   * Throws if source contains no TextView with this id.
   */
  public MottoDeletedReason_ViewBinding(MottoDeletedReason target, View source) {
    this.target = target;

    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
  }

  @Override
  public void unbind() {
    MottoDeletedReason target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReason = null;
  }
}
