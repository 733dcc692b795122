/*
 * ButterKnife binder for DialogChooseReason. It finds each bound view under a source view, assigns
 * it to the dialog's package-visible fields and wires the two buttons to clickCancel and clickOk.
 * unbind reverses all of this.
 */
package com.meldetro.precepts.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.view.ViolationReasonListView;

public class DialogChooseReason_ViewBinding implements Unbinder {
  private DialogChooseReason target;

  private View btnCancelView;

  private View btnOkView;

  /**
   * Uses the dialog's decor view as the search root, so the content view must already be set.
   */
  public DialogChooseReason_ViewBinding(DialogChooseReason target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogChooseReason_ViewBinding(final DialogChooseReason target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description names the field and
    // method in the error message.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'clickCancel'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    btnCancelView = view;
    // The debouncing listener ignores a repeat tap that comes right after one it has handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'clickOk'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", TextView.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
    target.mReasonListView = Utils.findRequiredViewAsType(source, R.id.reason_list, "field 'mReasonListView'", ViolationReasonListView.class);
  }

  @Override
  public void unbind() {
    DialogChooseReason target = this.target;
    // Binding is single use: a second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCancel = null;
    target.mBtnOk = null;
    target.mReasonListView = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
