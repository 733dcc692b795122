/*
 * ButterKnife binding for the account settings sheet. It finds the backdrop, the menu container
 * and the write-off button under the dialog's decor view and casts each to its field type. Clicks
 * on the backdrop and on the button go to clickRootView and clickWriteOff through debouncing
 * listeners. unbind nulls the three fields and detaches both listeners, and a second call throws.
 */
package com.meldetro.precepts.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogAccountSetting_ViewBinding implements Unbinder {
  private DialogAccountSetting target;

  private View view7f08057e;

  private View view7f0808dc;

  public DialogAccountSetting_ViewBinding(DialogAccountSetting target) {
    // The search starts at the window's decor view, so binding must follow setContentView, as the
    // dialog's constructor does.
    this(target, target.getWindow().getDecorView());
  }

  public DialogAccountSetting_ViewBinding(final DialogAccountSetting target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root, "field 'mRootView' and method 'clickRootView'");
    // castView fails with a message naming the field if the root view is not a RelativeLayout.
    target.mRootView = Utils.castView(view, R.id.root, "field 'mRootView'", RelativeLayout.class);
    view7f08057e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRootView();
      }
    });
    target.mLayoutMenu = Utils.findRequiredViewAsType(source, R.id.layout_menu, "field 'mLayoutMenu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_write_off, "field 'mBtnWriteOff' and method 'clickWriteOff'");
    target.mBtnWriteOff = Utils.castView(view, R.id.tv_write_off, "field 'mBtnWriteOff'", TextView.class);
    // Views that have listeners are kept in fields so unbind can remove those listeners.
    view7f0808dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWriteOff();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogAccountSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeat call hits the exception above.
    this.target = null;

    target.mRootView = null;
    target.mLayoutMenu = null;
    target.mBtnWriteOff = null;

    view7f08057e.setOnClickListener(null);
    view7f08057e = null;
    view7f0808dc.setOnClickListener(null);
    view7f0808dc = null;
  }
}
