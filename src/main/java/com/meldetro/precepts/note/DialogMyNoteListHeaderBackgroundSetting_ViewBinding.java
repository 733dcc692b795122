/*
 * Connects the views of DialogMyNoteListHeaderBackgroundSetting to its fields and click methods.
 * The constructor finds the root, menu and setting views and assigns them to the dialog's fields.
 * It also attaches debounced click listeners that call clickRootView, clickMenuBg and
 * clickSetting. Each clickable view is also kept in a private field so that unbind can later
 * remove its listener. Binding needs the dialog's content view to be set already, and unbind may
 * run only once.
 */
package com.meldetro.precepts.note;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogMyNoteListHeaderBackgroundSetting_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind call is detected.
   */
  private DialogMyNoteListHeaderBackgroundSetting target;

  private View view7f08057e;

  private View view7f0803c1;

  private View view7f080840;

  public DialogMyNoteListHeaderBackgroundSetting_ViewBinding(
      DialogMyNoteListHeaderBackgroundSetting target) {
    // Uses the dialog window's decor view as the search root, so the content view must already be
    // set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public DialogMyNoteListHeaderBackgroundSetting_ViewBinding(
      final DialogMyNoteListHeaderBackgroundSetting target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.root, "field 'rootView' and method 'clickRootView'");
    target.rootView = Utils.castView(view, R.id.root, "field 'rootView'", ConstraintLayout.class);
    view7f08057e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRootView();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_menu, "field 'menuView' and method 'clickMenuBg'");
    target.menuView = Utils.castView(view, R.id.layout_menu, "field 'menuView'", ConstraintLayout.class);
    view7f0803c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuBg();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tvSetting' and method 'clickSetting'");
    target.tvSetting = Utils.castView(view, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    view7f080840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting();
      }
    });
  }

  @Override
  public void unbind() {
    DialogMyNoteListHeaderBackgroundSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.menuView = null;
    target.tvSetting = null;

    // Removing each listener drops the view's reference to the dialog, which the anonymous
    // listener class holds.
    view7f08057e.setOnClickListener(null);
    view7f08057e = null;
    view7f0803c1.setOnClickListener(null);
    view7f0803c1 = null;
    view7f080840.setOnClickListener(null);
    view7f080840 = null;
  }
}
