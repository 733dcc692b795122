/*
 * Connects DialogMottoMenu's view fields and click handlers to the views in its layout. The
 * constructor finds each required view by id, casts it into the dialog's field, keeps the view,
 * and attaches a debouncing listener that calls the matching handler. unbind reverses this by
 * clearing the dialog's fields and detaching every listener, and it may run only once.
 */
package com.meldetro.precepts.motto;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogMottoMenu_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs, and unbind checks it to detect a second call.
   */
  private DialogMottoMenu target;

  /**
   * These views are kept here so unbind can still detach their listeners after the dialog's own
   * fields are nulled.
   */
  private View rootClickView;
  private View menuClickView;
  private View copyClickView;
  private View favoriteClickView;
  private View reportClickView;
  private View editClickView;
  private View deleteClickView;

  public DialogMottoMenu_ViewBinding(DialogMottoMenu target) {
    // Without an explicit source it searches the dialog window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DialogMottoMenu_ViewBinding(final DialogMottoMenu target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.root, "field 'rootView' and method 'clickRootView'");
    target.rootView = Utils.castView(view, R.id.root, "field 'rootView'", ConstraintLayout.class);
    rootClickView = view;
    // The debouncing listener ignores a click that arrives before it has re-enabled itself, so a
    // fast double tap doesn't run an action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRootView();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_menu, "field 'menuView' and method 'clickMenuBg'");
    target.menuView = Utils.castView(view, R.id.layout_menu, "field 'menuView'", ConstraintLayout.class);
    menuClickView = view;
    // Giving the menu panel a listener makes it clickable, which keeps taps inside the menu from
    // reaching the root and dismissing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuBg();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'clickCopy'");
    target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    copyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCopy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favorite, "field 'tvFavorite' and method 'clickFavorite'");
    target.tvFavorite = Utils.castView(view, R.id.tv_favorite, "field 'tvFavorite'", TextView.class);
    favoriteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFavorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'clickReport'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    reportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'clickEdit'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    editClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'clickDelete'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
  }

  @Override
  public void unbind() {
    DialogMottoMenu target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.menuView = null;
    target.tvCopy = null;
    target.tvFavorite = null;
    target.tvReport = null;
    target.tvEdit = null;
    target.tvDelete = null;

    // Detaching the listeners stops the views from holding the dialog through the anonymous
    // listener classes.
    rootClickView.setOnClickListener(null);
    rootClickView = null;
    menuClickView.setOnClickListener(null);
    menuClickView = null;
    copyClickView.setOnClickListener(null);
    copyClickView = null;
    favoriteClickView.setOnClickListener(null);
    favoriteClickView = null;
    reportClickView.setOnClickListener(null);
    reportClickView = null;
    editClickView.setOnClickListener(null);
    editClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
  }
}
