/*
 * Wires a DialogClearRecord's title and two button fields to views looked up by id under a root
 * view, and routes clicks on the cancel and OK buttons to the dialog's clickCancel and clickOK
 * methods. The constructor does every lookup at once. unbind reverses that work by nulling the
 * dialog's fields and detaching both listeners, and it may run only once per binding.
 */
package com.meldetro.precepts.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogClearRecord_ViewBinding implements Unbinder {
  private DialogClearRecord target;

  private View btnCancelView;

  private View btnOkView;

  /**
   * Uses the dialog window's decor view as the root, so the dialog's content must already be set
   * or the required lookups fail.
   */
  public DialogClearRecord_ViewBinding(DialogClearRecord target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogClearRecord_ViewBinding(final DialogClearRecord target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'clickCancel'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    // Kept so that unbind can detach the listener after the target reference has been cleared.
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOK' and method 'clickOK'");
    target.mBtnOK = Utils.castView(view, R.id.btn_ok, "field 'mBtnOK'", TextView.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOK();
      }
    });
  }

  @Override
  public void unbind() {
    DialogClearRecord target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mBtnCancel = null;
    target.mBtnOK = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
