/*
 * Wires DialogRecordSync to its layout. It looks up the four views by id, stores them in the
 * dialog's fields, and attaches click listeners that call clickCancel and clickConfirm. The
 * one-argument constructor searches the dialog window's decor view. unbind clears the fields and
 * listeners once and throws if it is called a second time.
 */
package com.meldetro.precepts.manager.recorddata;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogRecordSync_ViewBinding implements Unbinder {
  private DialogRecordSync target;

  /**
   * Held only so unbind can detach the cancel view's listener.
   */
  private View view7f0806bf;

  /**
   * Held only so unbind can detach the confirm view's listener.
   */
  private View view7f0806f0;

  public DialogRecordSync_ViewBinding(DialogRecordSync target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogRecordSync_ViewBinding(final DialogRecordSync target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'clickCancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view7f0806bf = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself on
    // the main thread, so a fast double tap calls clickCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    target.lineSplit = Utils.findRequiredView(source, R.id.line_v, "field 'lineSplit'");
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'clickConfirm'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    view7f0806f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    DialogRecordSync target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind fail the check above.
    this.target = null;

    target.tvContent = null;
    target.tvCancel = null;
    target.lineSplit = null;
    target.tvConfirm = null;

    view7f0806bf.setOnClickListener(null);
    view7f0806bf = null;
    view7f0806f0.setOnClickListener(null);
    view7f0806f0 = null;
  }
}
