/*
 * Connects DialogNoteMenu's five views to its fields and sends their clicks to the dialog. Root
 * goes to clickRootView, the menu panel to clickMenuBg, and the edit, delete and cancel entries to
 * their own methods. Each view is kept in a private field because each has a listener that unbind
 * must remove. unbind clears the dialog's fields and the kept views, and a second call throws.
 */
package com.meldetro.precepts.note;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogNoteMenu_ViewBinding implements Unbinder {
  private DialogNoteMenu target;

  private View view7f08057e;

  private View view7f0803c1;

  private View view7f080728;

  private View view7f08070b;

  private View view7f0806bf;

  public DialogNoteMenu_ViewBinding(DialogNoteMenu target) {
    // Searches the dialog window's decor view, so the dialog's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public DialogNoteMenu_ViewBinding(final DialogNoteMenu target, View source) {
    this.target = target;

    View view;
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
    // castView throws if layout_menu is not a LinearLayout, matching the dialog field's declared
    // type.
    target.menuView = Utils.castView(view, R.id.layout_menu, "field 'menuView'", LinearLayout.class);
    view7f0803c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuBg();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'clickEdit'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    view7f080728 = view;
    // The listener is set on tv_edit even though the dialog hides it in its constructor; while
    // GONE it gets no taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'clickDelete'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    view7f08070b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'clickCancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view7f0806bf = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap on cancel calls
    // clickCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    DialogNoteMenu target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.menuView = null;
    target.tvEdit = null;
    target.tvDelete = null;
    target.tvCancel = null;

    // Removing the listeners releases the dialog, which each anonymous listener references.
    view7f08057e.setOnClickListener(null);
    view7f08057e = null;
    view7f0803c1.setOnClickListener(null);
    view7f0803c1 = null;
    view7f080728.setOnClickListener(null);
    view7f080728 = null;
    view7f08070b.setOnClickListener(null);
    view7f08070b = null;
    view7f0806bf.setOnClickListener(null);
    view7f0806bf = null;
  }
}
