/*
 * Connects DialogMoveThreadWithRecord's annotated fields to views in the dialog's decor view.
 * Clicks on its two buttons are routed to clickCancel and clickOk through debouncing listeners.
 * Both button views are kept in fields so unbind can detach their listeners; unbind also nulls the
 * target's fields, and it may run only once.
 */
package com.meldetro.precepts.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogMoveThreadWithRecord_ViewBinding implements Unbinder {
  private DialogMoveThreadWithRecord target;

  private View view2131230942;

  private View view2131231021;

  public DialogMoveThreadWithRecord_ViewBinding(DialogMoveThreadWithRecord target) {
    // Uses the decor view, so the target's setContentView must already have run, as its
    // constructor does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public DialogMoveThreadWithRecord_ViewBinding(final DialogMoveThreadWithRecord target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws with this field description if the layout lacks the id, instead of
    // leaving the field null.
    target.mLayoutRecord = Utils.findRequiredViewAsType(source, R.id.layout_record, "field 'mLayoutRecord'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'clickCancel'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    view2131230942 = view;
    // DebouncingOnClickListener drops further clicks until the pending one is released, so a fast
    // double tap calls clickCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'clickOk'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", TextView.class);
    view2131231021 = view;
    // The same debouncing applies to OK, which matters because clickOk sends a network request
    // each time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
  }

  @Override
  public void unbind() {
    DialogMoveThreadWithRecord target = this.target;
    // Clearing target first makes a second unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRecord = null;
    target.mBtnCancel = null;
    target.mBtnOk = null;

    // Listeners are removed so the button views no longer refer to the dialog after unbinding.
    view2131230942.setOnClickListener(null);
    view2131230942 = null;
    view2131231021.setOnClickListener(null);
    view2131231021 = null;
  }
}
