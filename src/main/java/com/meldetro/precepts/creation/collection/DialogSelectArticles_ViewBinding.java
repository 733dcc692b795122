/*
 * Fills five view fields of a DialogSelectArticles from a view tree, routes four of those views'
 * clicks to its handler methods, and forwards each edit of the edit_input field to
 * editKeywordChanged. The clicked views, the input view and its text watcher are kept in private
 * fields so unbind can detach them after clearing the dialog's fields. Calling unbind a second
 * time throws.
 */
package com.meldetro.precepts.creation.collection;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogSelectArticles_ViewBinding implements Unbinder {
  private DialogSelectArticles target;

  private View rootViewClick;
  private View menuViewClick;
  private View tvCancelClick;
  private View tvDoneClick;
  /**
   * The input view is not a field on the dialog; it is kept here only so unbind can remove the
   * same watcher instance that was added.
   */
  private View editInputView;
  private TextWatcher editKeywordWatcher;

  public DialogSelectArticles_ViewBinding(DialogSelectArticles target) {
    // The decor view is the search root, so the dialog's content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public DialogSelectArticles_ViewBinding(final DialogSelectArticles target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root, "field 'rootView' and method 'clickRootView'");
    target.rootView = Utils.castView(view, R.id.root, "field 'rootView'", ConstraintLayout.class);
    rootViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRootView();
      }
    });
    // A click listener on the menu panel makes it consume its own taps, which stops them from
    // reaching the root view's dismiss handler.
    view = Utils.findRequiredView(source, R.id.layout_menu, "field 'menuView' and method 'clickMenuBg'");
    target.menuView = Utils.castView(view, R.id.layout_menu, "field 'menuView'", ConstraintLayout.class);
    menuViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuBg();
      }
    });
    // layoutList is only looked up and type-checked; it gets no listener, so unbind only nulls it.
    target.layoutList = Utils.findRequiredViewAsType(source, R.id.layout_list, "field 'layoutList'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'clickCancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'clickDone'");
    target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
    tvDoneClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDone();
      }
    });
    // The view is cast to TextView only when the watcher is added, so an input of another type
    // fails with a ClassCastException there.
    view = Utils.findRequiredView(source, R.id.edit_input, "method 'editKeywordChanged'");
    editInputView = view;
    // Only afterTextChanged forwards, passing the whole Editable after each change, so every
    // keystroke leads to a keyword update in the dialog.
    editKeywordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.editKeywordChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(editKeywordWatcher);
  }

  @Override
  public void unbind() {
    DialogSelectArticles target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.menuView = null;
    target.layoutList = null;
    target.tvCancel = null;
    target.tvDone = null;

    rootViewClick.setOnClickListener(null);
    rootViewClick = null;
    menuViewClick.setOnClickListener(null);
    menuViewClick = null;
    tvCancelClick.setOnClickListener(null);
    tvCancelClick = null;
    tvDoneClick.setOnClickListener(null);
    tvDoneClick = null;
    ((TextView) editInputView).removeTextChangedListener(editKeywordWatcher);
    editKeywordWatcher = null;
    editInputView = null;
  }
}
