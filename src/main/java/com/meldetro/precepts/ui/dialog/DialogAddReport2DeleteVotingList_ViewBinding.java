/*
 * Binds the report-deletion dialog's views to its fields and routes cancel and OK clicks to
 * clickCancel and clickOk. unbind nulls the fields and detaches both listeners, and throws
 * IllegalStateException if called a second time. Only the two buttons are kept in their own
 * fields, because they alone carry listeners that need removing.
 */
package com.meldetro.precepts.ui.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogAddReport2DeleteVotingList_ViewBinding implements Unbinder {
  private DialogAddReport2DeleteVotingList target;

  private View view7f0800de;

  private View view7f08012d;

  public DialogAddReport2DeleteVotingList_ViewBinding(
      DialogAddReport2DeleteVotingList target) {
    // Searches from the window's decor view, so the dialog's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public DialogAddReport2DeleteVotingList_ViewBinding(
      final DialogAddReport2DeleteVotingList target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'clickCancel'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    view7f0800de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'clickOk'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", TextView.class);
    view7f08012d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
    // The field is a plain View, so no cast is needed and only presence is checked.
    target.mLayoutReason = Utils.findRequiredView(source, R.id.ll_reason, "field 'mLayoutReason'");
    target.mCheckReason = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckReason'", CheckBox.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogAddReport2DeleteVotingList target = this.target;
    // Clearing target first makes a repeat unbind detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCancel = null;
    target.mBtnOk = null;
    target.mLayoutReason = null;
    target.mCheckReason = null;
    target.mTvReason = null;

    // Detaching the listeners drops the anonymous classes' references to the dialog.
    view7f0800de.setOnClickListener(null);
    view7f0800de = null;
    view7f08012d.setOnClickListener(null);
    view7f08012d = null;
  }
}
