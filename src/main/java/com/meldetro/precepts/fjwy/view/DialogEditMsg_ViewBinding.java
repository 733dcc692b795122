/*
 * Connects a DialogEditMsg to its layout: it finds each bound view by id, casts it and stores it
 * in the dialog's fields, then wires the two buttons to clickCancel and clickOk through debouncing
 * listeners. unbind reverses this once, nulling the fields and detaching the listeners; a second
 * call throws.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogEditMsg_ViewBinding implements Unbinder {
  private DialogEditMsg target;

  private View cancelView;
  private View okView;

  public DialogEditMsg_ViewBinding(DialogEditMsg target) {
    // With no explicit source, views are searched in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DialogEditMsg_ViewBinding(final DialogEditMsg target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field when the id is absent or the
    // view has another type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
    target.mEditMsg = Utils.findRequiredViewAsType(source, R.id.edit_msg, "field 'mEditMsg'", EditText.class);
    target.mTvRemain = Utils.findRequiredViewAsType(source, R.id.tv_remain_num, "field 'mTvRemain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'clickCancel'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'clickOk'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
  }

  @Override
  public void unbind() {
    DialogEditMsg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a repeated unbind hits the check above and
    // fails at once.
    this.target = null;

    target.mTvTitle = null;
    target.mTvMsg = null;
    target.mEditMsg = null;
    target.mTvRemain = null;
    target.mBtnCancel = null;
    target.mBtnOk = null;

    // The button views are kept so their listeners can be removed here.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
