/*
 * Assigns MottoText's content and source text views from its inflated layout and nulls them on
 * unbind. A lookup fails when the id is missing or the view is not a TextView, and the MottoText
 * constructor then fails before its font is applied.
 */
package com.meldetro.precepts.motto.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class MottoText_ViewBinding implements Unbinder {
  private MottoText target;

  @UiThread
  public MottoText_ViewBinding(MottoText target) {
    this(target, target);
  }

  @UiThread
  public MottoText_ViewBinding(MottoText target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MottoText target = this.target;
    // The target is dropped on the first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvFrom = null;
  }
}
