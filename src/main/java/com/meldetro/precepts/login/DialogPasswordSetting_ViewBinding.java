/*
 * Wires DialogPasswordSetting's fields and its cancel and submit handlers to the dialog's views.
 * By default it searches under the window's decor view. unbind clears the three fields and both
 * listeners and may run only once.
 */
package com.meldetro.precepts.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogPasswordSetting_ViewBinding implements Unbinder {
  private DialogPasswordSetting target;

  private View cancelClickView;

  private View submitClickView;

  public DialogPasswordSetting_ViewBinding(DialogPasswordSetting target) {
    // Lookups start at the decor view, so the dialog's content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DialogPasswordSetting_ViewBinding(final DialogPasswordSetting target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws, and the message names both the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'clickCancel'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    // Kept so unbind can detach the listener after the target is released.
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnSubmit' and method 'clickSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_ok, "field 'btnSubmit'", TextView.class);
    submitClickView = view;
    // Debouncing drops a repeat click until the main thread re-enables clicks, so a double tap on
    // submit sends the password once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubmit();
      }
    });
    // The cast fails if the layout holds a view of another type under this id.
    target.passwordEditor = Utils.findRequiredViewAsType(source, R.id.password_editor, "field 'passwordEditor'", PasswordEditor.class);
  }

  @Override
  public void unbind() {
    DialogPasswordSetting target = this.target;
    // A second unbind throws rather than clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnSubmit = null;
    target.passwordEditor = null;

    // Detaching both listeners drops their reference to the dialog.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
  }
}
