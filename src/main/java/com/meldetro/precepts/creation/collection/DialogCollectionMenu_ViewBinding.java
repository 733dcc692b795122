/*
 * Binds seven views of a DialogCollectionMenu into its fields and routes each view's click to one
 * of the dialog's handler methods. The one-argument constructor searches the dialog window's decor
 * view, and the two-argument one searches any given root. Each clicked view is also kept in a
 * private field, so unbind can detach its listener after the dialog's own fields are nulled.
 * Calling unbind a second time throws.
 */
package com.meldetro.precepts.creation.collection;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogCollectionMenu_ViewBinding implements Unbinder {
  /**
   * The dialog being filled in; set to null by unbind, which is how a repeated unbind is detected.
   */
  private DialogCollectionMenu target;

  /**
   * These hold the same view objects as the dialog's fields, so the listeners can still be removed
   * after unbind has nulled those fields.
   */
  private View rootViewClick;
  private View menuViewClick;
  private View tvEditClick;
  private View tvSubscribeClick;
  private View tvUnsubscribeClick;
  private View tvDeleteClick;
  private View tvCancelClick;

  public DialogCollectionMenu_ViewBinding(DialogCollectionMenu target) {
    // The decor view is the search root, so the dialog's content view must already be set when
    // this runs, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public DialogCollectionMenu_ViewBinding(final DialogCollectionMenu target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if R.id.root is not under source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.root, "field 'rootView' and method 'clickRootView'");
    // castView fails with the same kind of message if the found view is not a ConstraintLayout.
    target.rootView = Utils.castView(view, R.id.root, "field 'rootView'", ConstraintLayout.class);
    rootViewClick = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap runs
    // clickRootView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRootView();
      }
    });
    // Giving the menu panel its own click listener makes it clickable, so taps on it are consumed
    // there and never reach the root view's handler.
    view = Utils.findRequiredView(source, R.id.layout_menu, "field 'menuView' and method 'clickMenuBg'");
    target.menuView = Utils.castView(view, R.id.layout_menu, "field 'menuView'", LinearLayout.class);
    menuViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuBg();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'clickEdit'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    tvEditClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_subscribe, "field 'tvSubscribe' and method 'clickSubscribe'");
    target.tvSubscribe = Utils.castView(view, R.id.tv_subscribe, "field 'tvSubscribe'", TextView.class);
    tvSubscribeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubscribe();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unsubscribe, "field 'tvUnsubscribe' and method 'clickUnsubscribe'");
    target.tvUnsubscribe = Utils.castView(view, R.id.tv_unsubscribe, "field 'tvUnsubscribe'", TextView.class);
    tvUnsubscribeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUnsubscribe();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'clickDelete'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'clickCancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    DialogCollectionMenu target = this.target;
    // The target is the only record of whether unbind has run, so a second call fails here before
    // touching anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so even if a later step fails this binding counts as unbound.
    this.target = null;

    // Nulling the dialog's fields drops its references to the view tree.
    target.rootView = null;
    target.menuView = null;
    target.tvEdit = null;
    target.tvSubscribe = null;
    target.tvUnsubscribe = null;
    target.tvDelete = null;
    target.tvCancel = null;

    // Removing each listener drops the anonymous listener objects, which reference the dialog
    // through target.
    rootViewClick.setOnClickListener(null);
    rootViewClick = null;
    menuViewClick.setOnClickListener(null);
    menuViewClick = null;
    tvEditClick.setOnClickListener(null);
    tvEditClick = null;
    tvSubscribeClick.setOnClickListener(null);
    tvSubscribeClick = null;
    tvUnsubscribeClick.setOnClickListener(null);
    tvUnsubscribeClick = null;
    tvDeleteClick.setOnClickListener(null);
    tvDeleteClick = null;
    tvCancelClick.setOnClickListener(null);
    tvCancelClick = null;
  }
}
