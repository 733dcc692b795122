/*
 * Binds the views of a DialogAddDeleteVoting dialog to its fields and routes clicks on four of
 * them to the dialog's click methods. The one-argument constructor searches from the dialog
 * window's decor view. The two-argument constructor looks up each required view, casts it, stores
 * it on the target and keeps each clickable view in its own field. unbind then nulls the target's
 * fields and detaches those listeners. unbind works once only: it clears target first, so a second
 * call throws IllegalStateException.
 */
package com.meldetro.precepts.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.view.ViolationReasonListView;

public class DialogAddDeleteVoting_ViewBinding implements Unbinder {
  private DialogAddDeleteVoting target;

  /**
   * Clickable views are also held here so unbind can still reach them and remove their listeners
   * after the target's fields are nulled.
   */
  private View view7f0800de;

  private View view7f080117;

  private View view7f08012d;

  private View view7f08068a;

  public DialogAddDeleteVoting_ViewBinding(DialogAddDeleteVoting target) {
    // Searching from the decor view means the dialog's content view must already be set before
    // this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  public DialogAddDeleteVoting_ViewBinding(final DialogAddDeleteVoting target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'clickCancel'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    view7f0800de = view;
    // ButterKnife's debouncing listener drops a click that comes while an earlier one is still
    // pending, so a quick double tap calls clickCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_limit_show, "field 'mBtnLimit' and method 'clickLimit'");
    target.mBtnLimit = Utils.castView(view, R.id.btn_limit_show, "field 'mBtnLimit'", TextView.class);
    view7f080117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLimit();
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
    // The reason list has no click handler, so it is found and cast in one call and not kept for
    // unbinding.
    target.mReasonListView = Utils.findRequiredViewAsType(source, R.id.reason_list, "field 'mReasonListView'", ViolationReasonListView.class);
    view = Utils.findRequiredView(source, R.id.tv_advice_diss, "field 'mTvAdviceDiss' and method 'clickAdviceDiss'");
    target.mTvAdviceDiss = Utils.castView(view, R.id.tv_advice_diss, "field 'mTvAdviceDiss'", TextView.class);
    view7f08068a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdviceDiss();
      }
    });
  }

  @Override
  public void unbind() {
    DialogAddDeleteVoting target = this.target;
    // target doubles as the "still bound" flag, so it is checked and cleared before anything else
    // is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCancel = null;
    target.mBtnLimit = null;
    target.mBtnOk = null;
    target.mReasonListView = null;
    target.mTvAdviceDiss = null;

    // Removing the listeners stops the views from holding references to the dialog through the
    // anonymous click classes.
    view7f0800de.setOnClickListener(null);
    view7f0800de = null;
    view7f080117.setOnClickListener(null);
    view7f080117 = null;
    view7f08012d.setOnClickListener(null);
    view7f08012d = null;
    view7f08068a.setOnClickListener(null);
    view7f08068a = null;
  }
}
