/*
 * Connects ActivityPhoneVerify to its layout. The constructor finds each required view under a
 * root, assigns it to the activity's field, and wires the three clickable views to clickBack,
 * clickConfirm and clickForgetPassword through debouncing listeners. unbind, allowed once,
 * reverses this by nulling the fields and detaching the listeners.
 */
package com.meldetro.precepts.login;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

/** @noinspection ALL*/
public class ActivityPhoneVerify_ViewBinding implements Unbinder {
  private ActivityPhoneVerify target;

  /**
   * Only the clickable views are kept, so that unbind can remove their listeners.
   */
  private View btnBackView;

  private View tvConfirmView;

  private View tvForgetPasswordView;

  public ActivityPhoneVerify_ViewBinding(ActivityPhoneVerify target) {
    // Searches from the decor view, so setContentView must have run first, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityPhoneVerify_ViewBinding(final ActivityPhoneVerify target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with its description if the id is missing, and castView rejects a view of
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // These views take no clicks and are only assigned after a type check.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.phoneEditor = Utils.findRequiredViewAsType(source, R.id.phone_editor, "field 'phoneEditor'", PhoneEditor.class);
    target.prePasswordEditor = Utils.findRequiredViewAsType(source, R.id.pre_password_editor, "field 'prePasswordEditor'", PasswordEditor.class);
    target.passwordEditor = Utils.findRequiredViewAsType(source, R.id.password_editor, "field 'passwordEditor'", PasswordEditor.class);
    target.tvBoundPhone = Utils.findRequiredViewAsType(source, R.id.tv_bound_phone, "field 'tvBoundPhone'", TextView.class);
    target.vcodeEditor = Utils.findRequiredViewAsType(source, R.id.vcode_editor, "field 'vcodeEditor'", VCodeEditor.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'clickConfirm'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // Debouncing keeps a quick double tap from calling clickConfirm, and so sending its request,
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'clickForgetPassword'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    tvForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickForgetPassword();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityPhoneVerify target = this.target;
    // The target field doubles as the bound flag, so a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.phoneEditor = null;
    target.prePasswordEditor = null;
    target.passwordEditor = null;
    target.tvBoundPhone = null;
    target.vcodeEditor = null;
    target.tvConfirm = null;
    target.tvForgetPassword = null;

    // Detaching the listeners removes their capture of the activity before the view references are
    // cleared.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    tvForgetPasswordView.setOnClickListener(null);
    tvForgetPasswordView = null;
  }
}
