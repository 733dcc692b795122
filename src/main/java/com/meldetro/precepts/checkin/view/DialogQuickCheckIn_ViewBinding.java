/*
 * Connects DialogQuickCheckIn's five view fields to its layout. It attaches debounced click
 * listeners that forward taps on the root, the menu panel, the exchange button and the retry
 * button to the dialog's matching handlers. layoutContent gets no listener. The one-argument
 * constructor searches the window's decor view, so each required view must already be there,
 * otherwise binding fails. Each clickable view is also stored in a private field so that unbind
 * can remove its listener. unbind clears everything once and throws if called again.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogQuickCheckIn_ViewBinding implements Unbinder {
  private DialogQuickCheckIn target;

  private View view7f08057e;

  private View view7f0803c1;

  private View view7f080736;

  private View view7f08081e;

  public DialogQuickCheckIn_ViewBinding(DialogQuickCheckIn target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogQuickCheckIn_ViewBinding(final DialogQuickCheckIn target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root, "field 'rootView' and method 'clickRootView'");
    target.rootView = Utils.castView(view, R.id.root, "field 'rootView'", ConstraintLayout.class);
    view7f08057e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRootView();
      }
    });
    // The menu panel gets a listener even though clickMenuBg is empty. Registering it makes the
    // panel consume taps, so a tap inside the menu does not close the dialog.
    view = Utils.findRequiredView(source, R.id.layout_menu, "field 'menuView' and method 'clickMenuBg'");
    target.menuView = Utils.castView(view, R.id.layout_menu, "field 'menuView'", ConstraintLayout.class);
    view7f0803c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMenuBg();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'btnExchange' and method 'clickExchange'");
    target.btnExchange = Utils.castView(view, R.id.tv_exchange, "field 'btnExchange'", TextView.class);
    view7f080736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExchange();
      }
    });
    // The content list needs no click handler, so it is found and cast in a single step and no
    // reference to it is kept.
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'layoutContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'clickRetry'");
    target.tvRetry = Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    view7f08081e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRetry();
      }
    });
  }

  @Override
  public void unbind() {
    DialogQuickCheckIn target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.menuView = null;
    target.btnExchange = null;
    target.layoutContent = null;
    target.tvRetry = null;

    // Each anonymous listener captures target. Removing them means the views no longer refer back
    // to the dialog through this binding.
    view7f08057e.setOnClickListener(null);
    view7f08057e = null;
    view7f0803c1.setOnClickListener(null);
    view7f0803c1 = null;
    view7f080736.setOnClickListener(null);
    view7f080736 = null;
    view7f08081e.setOnClickListener(null);
    view7f08081e = null;
  }
}
