/*
 * Wires a DialogSelectCollection's views and click handlers to its layout, and tears them down
 * again. The constructor looks up each id under the source view and stores the typed view in the
 * target's field. For five of those views it also adds a debounced listener that forwards the
 * click to a target method, and keeps the view in its own field so unbind can detach that listener
 * later. unbind may run only once: it clears the target's fields first, then removes and drops
 * every listener.
 */
package com.meldetro.precepts.creation.collection;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogSelectCollection_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind detects a second call.
   */
  private DialogSelectCollection target;

  private View rootClickView;

  private View menuClickView;

  private View createClickView;

  private View selectClickView;

  private View retryClickView;

  public DialogSelectCollection_ViewBinding(DialogSelectCollection target) {
    // Without an explicit source, views are searched from the target's window decor view, so the
    // content must already be in that window or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public DialogSelectCollection_ViewBinding(final DialogSelectCollection target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and the quoted description names the field and
    // method, so the error points at the binding that broke.
    view = Utils.findRequiredView(source, R.id.root, "field 'rootView' and method 'clickRootView'");
    target.rootView = Utils.castView(view, R.id.root, "field 'rootView'", ConstraintLayout.class);
    rootClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRootView();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_menu, "field 'menuView' and method 'clickMenuBg'");
    target.menuView = Utils.castView(view, R.id.layout_menu, "field 'menuView'", ConstraintLayout.class);
    menuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuBg();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'clickCreate'");
    target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
    createClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCreate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'clickSelect'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    selectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelect();
      }
    });
    // tv_tips and listview get fields only and no click listener, so they need no saved click
    // view.
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'clickRetry'");
    target.tvRetry = Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    retryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRetry();
      }
    });
  }

  @Override
  public void unbind() {
    DialogSelectCollection target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.menuView = null;
    target.tvCreate = null;
    target.tvSelect = null;
    target.tvTips = null;
    target.recyclerView = null;
    target.tvRetry = null;

    // Each listener is removed before its view reference is dropped, so the anonymous listeners,
    // which capture the target, are no longer reachable from these views.
    rootClickView.setOnClickListener(null);
    rootClickView = null;
    menuClickView.setOnClickListener(null);
    menuClickView = null;
    createClickView.setOnClickListener(null);
    createClickView = null;
    selectClickView.setOnClickListener(null);
    selectClickView = null;
    retryClickView.setOnClickListener(null);
    retryClickView = null;
  }
}
