/*
 * Connects DialogFormatText's annotated fields and click methods to the views in its window. The
 * one-argument constructor looks everything up from the dialog's decor view, so it needs the
 * content view to be set first. Each required view is found, cast into its matching field where
 * one exists, and kept for later. Each view also gets a DebouncingOnClickListener that calls the
 * matching dialog method. unbind reverses all of this, clearing fields and listeners, and may be
 * called only once.
 */
package com.meldetro.precepts.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogFormatText_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a second call.
   */
  private DialogFormatText target;

  /**
   * These references are held apart from the target's fields so that unbind can remove every
   * listener, including the one on the recommend view, which has no field.
   */
  private View viewRoot;
  private View viewMenu;
  private View viewInsertIndentation;
  private View viewRemoveIndentation;
  private View viewKeepBlankLine;
  private View viewRemoveBlankLine;
  private View viewRecommend;

  public DialogFormatText_ViewBinding(DialogFormatText target) {
    // The decor view is the root of the dialog window, so lookups cover the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public DialogFormatText_ViewBinding(DialogFormatText target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout; the description string names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.root, "field 'rootView' and method 'clickRootView'");
    // castView checks that the view has the expected class before it is stored in the dialog's
    // field.
    target.rootView = Utils.castView(view, R.id.root, "field 'rootView'", ConstraintLayout.class);
    viewRoot = view;
    // The debouncing listener filters rapid repeated clicks, so a quick double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRootView();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_menu, "field 'menuView' and method 'clickMenuBg'");
    target.menuView = Utils.castView(view, R.id.layout_menu, "field 'menuView'", ConstraintLayout.class);
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuBg();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_insert_indentation, "field 'tvInsertIndentation' and method 'clickInsertIndentation'");
    target.tvInsertIndentation = Utils.castView(view, R.id.tv_insert_indentation, "field 'tvInsertIndentation'", TextView.class);
    viewInsertIndentation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInsertIndentation();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remove_indentation, "field 'tvRemoveIndentation' and method 'clickRemoveIndentation'");
    target.tvRemoveIndentation = Utils.castView(view, R.id.tv_remove_indentation, "field 'tvRemoveIndentation'", TextView.class);
    viewRemoveIndentation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRemoveIndentation();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_keep_blank_line, "field 'tvKeepBlankLine' and method 'clickKeepBlankLine'");
    target.tvKeepBlankLine = Utils.castView(view, R.id.tv_keep_blank_line, "field 'tvKeepBlankLine'", TextView.class);
    viewKeepBlankLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKeepBlankLine();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remove_blank_line, "field 'tvRemoveBlankLine' and method 'clickRemoveBlankLine'");
    target.tvRemoveBlankLine = Utils.castView(view, R.id.tv_remove_blank_line, "field 'tvRemoveBlankLine'", TextView.class);
    viewRemoveBlankLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRemoveBlankLine();
      }
    });
    // The recommend view has no matching field in the dialog, so only its listener is attached.
    view = Utils.findRequiredView(source, R.id.tv_recommend, "method 'clickRecommend'");
    viewRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecommend();
      }
    });
  }

  @Override
  public void unbind() {
    DialogFormatText target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the dialog's references to its views.
    target.rootView = null;
    target.menuView = null;
    target.tvInsertIndentation = null;
    target.tvRemoveIndentation = null;
    target.tvKeepBlankLine = null;
    target.tvRemoveBlankLine = null;

    // Removing the listeners means the views no longer hold callbacks that reach this binding and
    // the dialog.
    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewMenu.setOnClickListener(null);
    viewMenu = null;
    viewInsertIndentation.setOnClickListener(null);
    viewInsertIndentation = null;
    viewRemoveIndentation.setOnClickListener(null);
    viewRemoveIndentation = null;
    viewKeepBlankLine.setOnClickListener(null);
    viewKeepBlankLine = null;
    viewRemoveBlankLine.setOnClickListener(null);
    viewRemoveBlankLine = null;
    viewRecommend.setOnClickListener(null);
    viewRecommend = null;
  }
}
