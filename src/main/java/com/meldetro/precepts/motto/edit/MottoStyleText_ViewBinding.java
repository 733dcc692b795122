/*
 * Binds the root ConstraintLayout and the two text pairs of a MottoStyleText by id when
 * ButterKnife.bind is called from that view's constructor, and sets them back to null in unbind.
 */
package com.meldetro.precepts.motto.edit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.vtextview.VTextView;
import com.meldetro.precepts.R;

public class MottoStyleText_ViewBinding implements Unbinder {
  private MottoStyleText target;

  /**
   * The target both owns the fields and is the root that gets searched, since MottoStyleText
   * inflates its layout into itself.
   */
  @UiThread
  public MottoStyleText_ViewBinding(MottoStyleText target) {
    this(target, target);
  }

  /**
   * Every lookup is required: a missing id or a view of another type throws an error that names
   * the field.
   */
  @UiThread
  public MottoStyleText_ViewBinding(MottoStyleText target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", ConstraintLayout.class);
    target.horizontalText = Utils.findRequiredViewAsType(source, R.id.text_horizontal, "field 'horizontalText'", TextView.class);
    target.horizontalFrom = Utils.findRequiredViewAsType(source, R.id.from_horizontal, "field 'horizontalFrom'", TextView.class);
    target.verticalText = Utils.findRequiredViewAsType(source, R.id.text_vertical, "field 'verticalText'", VTextView.class);
    target.verticalFrom = Utils.findRequiredViewAsType(source, R.id.from_vertical, "field 'verticalFrom'", VTextView.class);
  }

  /**
   * A second call throws. After the first call, the MottoStyleText fields are null, so its setters
   * can no longer be used.
   */
  @Override
  @CallSuper
  public void unbind() {
    MottoStyleText target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.horizontalText = null;
    target.horizontalFrom = null;
    target.verticalText = null;
    target.verticalFrom = null;
  }
}
