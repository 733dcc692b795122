/*
 * Connects DialogNoteDetailMenu's views to its fields and links four of them to click methods.
 * Root goes to clickRootView, the menu panel to clickMenuBg, edit to clickEdit and delete to
 * clickDelete. The title and text-setting views are only assigned: they have no click handler, so
 * no private view field keeps them. unbind clears all six dialog fields, removes the four
 * listeners, and throws if called twice.
 */
package com.meldetro.precepts.note;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogNoteDetailMenu_ViewBinding implements Unbinder {
  private DialogNoteDetailMenu target;

  private View view7f08057e;

  private View view7f0803c1;

  private View view7f0800f9;

  private View view7f0800f4;

  public DialogNoteDetailMenu_ViewBinding(DialogNoteDetailMenu target) {
    // The decor view is the search root. The dialog's constructor calls setContentView before
    // ButterKnife.bind, so the views exist when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DialogNoteDetailMenu_ViewBinding(final DialogNoteDetailMenu target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root, "field 'rootView' and method 'clickRootView'");
    target.rootView = Utils.castView(view, R.id.root, "field 'rootView'", ConstraintLayout.class);
    view7f08057e = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap runs the handler
    // once.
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
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // findRequiredViewAsType throws if text_setting is missing or is not a TextReadSettingControl.
    target.textSetting = Utils.findRequiredViewAsType(source, R.id.text_setting, "field 'textSetting'", TextReadSettingControl.class);
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'tvEdit' and method 'clickEdit'");
    target.tvEdit = Utils.castView(view, R.id.btn_edit, "field 'tvEdit'", TextView.class);
    view7f0800f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'tvDelete' and method 'clickDelete'");
    target.tvDelete = Utils.castView(view, R.id.btn_delete, "field 'tvDelete'", TextView.class);
    view7f0800f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
  }

  @Override
  public void unbind() {
    DialogNoteDetailMenu target = this.target;
    // target also serves as the bound flag: once it is null, any further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.menuView = null;
    target.tvTitle = null;
    target.textSetting = null;
    target.tvEdit = null;
    target.tvDelete = null;

    // Removing the listeners drops the views' references back to the dialog, which the anonymous
    // classes hold.
    view7f08057e.setOnClickListener(null);
    view7f08057e = null;
    view7f0803c1.setOnClickListener(null);
    view7f0803c1 = null;
    view7f0800f9.setOnClickListener(null);
    view7f0800f9 = null;
    view7f0800f4.setOnClickListener(null);
    view7f0800f4 = null;
  }
}
