/*
 * Binds DialogPhoneVerify's seven view fields and its quick-verify, cancel and confirm handlers.
 * By default it searches under the window's decor view. unbind clears all of them in one pass and
 * rejects a second call.
 */
package com.meldetro.precepts.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogPhoneVerify_ViewBinding implements Unbinder {
  private DialogPhoneVerify target;

  private View quickVerifyClickView;

  private View cancelClickView;

  private View confirmClickView;

  public DialogPhoneVerify_ViewBinding(DialogPhoneVerify target) {
    // Requires the dialog's content view to be set already, since every lookup starts at the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public DialogPhoneVerify_ViewBinding(final DialogPhoneVerify target, View source) {
    this.target = target;

    View view;
    // Views without handlers are found and type-checked in one call; a missing id throws with the
    // field name in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.phoneEditor = Utils.findRequiredViewAsType(source, R.id.phone_editor, "field 'phoneEditor'", PhoneEditor.class);
    target.vcodeEditor = Utils.findRequiredViewAsType(source, R.id.vcode_editor, "field 'vcodeEditor'", VCodeEditor.class);
    view = Utils.findRequiredView(source, R.id.tv_quick_verify, "field 'tvQuickVerify' and method 'clickQuickVerify'");
    target.tvQuickVerify = Utils.castView(view, R.id.tv_quick_verify, "field 'tvQuickVerify'", TextView.class);
    // Kept so unbind can detach the listener once the target is released.
    quickVerifyClickView = view;
    // The debouncing listener ignores repeat clicks until the main thread re-enables it, so one
    // fast double tap opens one-tap verification only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQuickVerify();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'clickCancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'clickConfirm'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmClickView = view;
    // Debounced the same way, so a double tap on confirm sends the phone number and code once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogPhoneVerify target = this.target;
    // A second unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.phoneEditor = null;
    target.vcodeEditor = null;
    target.tvQuickVerify = null;
    target.tvCancel = null;
    target.tvConfirm = null;
    target.tvDesc = null;

    // Removing the three listeners releases their hold on the dialog.
    quickVerifyClickView.setOnClickListener(null);
    quickVerifyClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
  }
}
