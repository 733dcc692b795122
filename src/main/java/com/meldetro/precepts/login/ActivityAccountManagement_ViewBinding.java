/*
 * Connects the views of `ActivityAccountManagement` to its fields and click methods. The
 * constructor looks up each id in a source view (by default the window's decor view), casts it
 * into the target's field, and installs a debouncing click listener that calls the matching
 * method. Each looked-up view is also kept here so `unbind` can detach the listeners and clear the
 * target's fields. `unbind` may run only once; a second call throws.
 */
package com.meldetro.precepts.login;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityAccountManagement_ViewBinding implements Unbinder {
  /**
   * Nulled by `unbind`, which then treats null as "already cleared".
   */
  private ActivityAccountManagement target;

  /**
   * These references exist only so `unbind` can remove the click listeners, because the target
   * fields are cleared first.
   */
  private View viewBack;
  private View viewSetting;
  private View viewAccountSetting;
  private View viewChangePassword;
  private View viewSwitchAccount;
  private View viewLogout;
  private View viewAccountBinding;

  public ActivityAccountManagement_ViewBinding(ActivityAccountManagement target) {
    // Using the decor view as the root finds ids anywhere in the window, so `setContentView` must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityAccountManagement_ViewBinding(final ActivityAccountManagement target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws when the id is absent; the description string only names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    viewBack = view;
    // A debouncing listener drops a click that arrives while the previous one is still pending, so
    // a double tap does not fire `clickBack` twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'clickSetting'");
    target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", ImageButton.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account_setting, "field 'tvAccountSetting' and method 'clickAccountSetting'");
    target.tvAccountSetting = Utils.castView(view, R.id.tv_account_setting, "field 'tvAccountSetting'", TextView.class);
    viewAccountSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAccountSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_password, "field 'tvChangePassword' and method 'clickChangePassword'");
    target.tvChangePassword = Utils.castView(view, R.id.tv_change_password, "field 'tvChangePassword'", TextView.class);
    viewChangePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChangePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch_account, "field 'tvSwitchAccount' and method 'clickSwitchAccount'");
    target.tvSwitchAccount = Utils.castView(view, R.id.tv_switch_account, "field 'tvSwitchAccount'", TextView.class);
    viewSwitchAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSwitchAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'clickLogout'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogout();
      }
    });
    // This view is bound only for its click, since the activity has no field for it, so it is kept
    // here and nowhere else.
    view = Utils.findRequiredView(source, R.id.rl_account_binding, "method 'clickAccountBinding'");
    viewAccountBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAccountBinding();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityAccountManagement target = this.target;
    // Clearing `this.target` before anything else means any later call hits this guard instead of
    // touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding views after unbinding.
    target.btnBack = null;
    target.btnSetting = null;
    target.tvAccountSetting = null;
    target.tvChangePassword = null;
    target.tvSwitchAccount = null;
    target.tvLogout = null;

    // Each listener captures `target`, so removing it stops the views from keeping the activity
    // reachable.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewAccountSetting.setOnClickListener(null);
    viewAccountSetting = null;
    viewChangePassword.setOnClickListener(null);
    viewChangePassword = null;
    viewSwitchAccount.setOnClickListener(null);
    viewSwitchAccount = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewAccountBinding.setOnClickListener(null);
    viewAccountBinding = null;
  }
}
