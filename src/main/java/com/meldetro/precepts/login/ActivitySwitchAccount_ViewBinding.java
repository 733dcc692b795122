/*
 * Connects ActivitySwitchAccount's annotated fields and click methods to the views of its layout.
 * The constructor finds each id under the source view and stores a typed reference in the target's
 * field. For the three clickable views it also keeps the view and sets a listener that calls the
 * matching method. unbind reverses all of this and may run once.
 */
package com.meldetro.precepts.login;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivitySwitchAccount_ViewBinding implements Unbinder {
  private ActivitySwitchAccount target;

  private View backClickView;

  private View loginClickView;

  private View logoutAllClickView;

  public ActivitySwitchAccount_ViewBinding(ActivitySwitchAccount target) {
    // With only a target, lookups start at the window's decor view, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  public ActivitySwitchAccount_ViewBinding(final ActivitySwitchAccount target, View source) {
    this.target = target;

    View view;
    // Throws with a message naming this field and method if the id is missing; castView then
    // checks that the view is an ImageButton.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    // Kept so unbind can remove the listener after the target's field has been cleared.
    backClickView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap calls clickBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // Views without click handlers are found and type-checked in a single call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutAccountList = Utils.findRequiredViewAsType(source, R.id.layout_account_list, "field 'layoutAccountList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'clickLogin'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout_all, "field 'tvLogoutAll' and method 'clickLogoutAll'");
    target.tvLogoutAll = Utils.castView(view, R.id.tv_logout_all, "field 'tvLogoutAll'", TextView.class);
    logoutAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogoutAll();
      }
    });
    target.tvSelLoginTip = Utils.findRequiredViewAsType(source, R.id.tv_select_login_tip, "field 'tvSelLoginTip'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivitySwitchAccount target = this.target;
    // A second unbind throws instead of running again on released bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as released before any field is touched.
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.layoutAccountList = null;
    target.tvLogin = null;
    target.tvLogoutAll = null;
    target.tvSelLoginTip = null;

    // The listeners hold the target, so removing them lets the activity be collected even if these
    // views outlive it.
    backClickView.setOnClickListener(null);
    backClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    logoutAllClickView.setOnClickListener(null);
    logoutAllClickView = null;
  }
}
