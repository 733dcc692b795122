/*
 * Connects ActivityLoginNew to its layout. The constructor looks up each required view under a
 * root view and stores it in the activity's field. For the nine clickable views it also installs a
 * debouncing listener that forwards the tap to the matching click method on the activity. Each
 * clickable view is kept in a private field so unbind can later detach its listener. unbind may
 * run only once after construction: it nulls the activity's view fields, removes the listeners and
 * drops the reference to the activity.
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
public class ActivityLoginNew_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private ActivityLoginNew target;

  /**
   * Clickable views are held only so unbind can remove their listeners; the two editors take no
   * clicks and have no such field.
   */
  private View btnBackView;

  private View tvSmsLoginView;

  private View tvLoginView;

  private View tvForgetPasswordView;

  private View btnQQView;

  private View btnWechatView;

  private View btnWeiboView;

  private View tvForgetAccountView;

  private View tvPrivacyView;

  public ActivityLoginNew_ViewBinding(ActivityLoginNew target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityLoginNew_ViewBinding(final ActivityLoginNew target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing from the layout, and
    // castView then checks that the view is an ImageButton.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // DebouncingOnClickListener drops a tap that arrives while an earlier one is still being
    // debounced, so a fast double tap calls clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sms_login, "field 'tvSmsLogin' and method 'clickSmsLogin'");
    target.tvSmsLogin = Utils.castView(view, R.id.tv_sms_login, "field 'tvSmsLogin'", TextView.class);
    tvSmsLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSmsLogin();
      }
    });
    // The editors are only assigned, with their type checked in the same call; no listener is
    // attached to them.
    target.phoneEditor = Utils.findRequiredViewAsType(source, R.id.phone_editor, "field 'phoneEditor'", PhoneEditor.class);
    target.passwordEditor = Utils.findRequiredViewAsType(source, R.id.password_editor, "field 'passwordEditor'", PasswordEditor.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'clickLogin'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin();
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
    view = Utils.findRequiredView(source, R.id.btn_qq, "field 'btnQQ' and method 'clickQQ'");
    target.btnQQ = Utils.castView(view, R.id.btn_qq, "field 'btnQQ'", ImageButton.class);
    btnQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wechat, "field 'btnWechat' and method 'clickWechat'");
    target.btnWechat = Utils.castView(view, R.id.btn_wechat, "field 'btnWechat'", ImageButton.class);
    btnWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_weibo, "field 'btnWeibo' and method 'clickWeibo'");
    target.btnWeibo = Utils.castView(view, R.id.btn_weibo, "field 'btnWeibo'", ImageButton.class);
    btnWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeibo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_account, "field 'tvForgetAccount' and method 'clickForgetAccount'");
    target.tvForgetAccount = Utils.castView(view, R.id.tv_forget_account, "field 'tvForgetAccount'", TextView.class);
    tvForgetAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickForgetAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy' and method 'clickPrivacy'");
    target.tvPrivacy = Utils.castView(view, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    tvPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrivacy();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityLoginNew target = this.target;
    // A second unbind finds target already null, so it fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops it from holding on to the views after unbinding.
    target.btnBack = null;
    target.tvSmsLogin = null;
    target.phoneEditor = null;
    target.passwordEditor = null;
    target.tvLogin = null;
    target.tvForgetPassword = null;
    target.btnQQ = null;
    target.btnWechat = null;
    target.btnWeibo = null;
    target.tvForgetAccount = null;
    target.tvPrivacy = null;

    // Each listener captures the activity, so it is detached before the reference is dropped;
    // otherwise the view would keep the activity reachable.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvSmsLoginView.setOnClickListener(null);
    tvSmsLoginView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvForgetPasswordView.setOnClickListener(null);
    tvForgetPasswordView = null;
    btnQQView.setOnClickListener(null);
    btnQQView = null;
    btnWechatView.setOnClickListener(null);
    btnWechatView = null;
    btnWeiboView.setOnClickListener(null);
    btnWeiboView = null;
    tvForgetAccountView.setOnClickListener(null);
    tvForgetAccountView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
  }
}
