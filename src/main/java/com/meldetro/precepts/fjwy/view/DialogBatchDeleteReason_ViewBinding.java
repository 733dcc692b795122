/*
 * Binds DialogBatchDeleteReason to its content. It fills the three fields and sends cancel and ok
 * clicks to clickCancel and clickOk through debouncing listeners. The one-argument constructor
 * searches the window's decor view, so setContentView must already have run. unbind clears the
 * fields and listeners and throws if it is called a second time.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogBatchDeleteReason_ViewBinding implements Unbinder {
  private DialogBatchDeleteReason target;

  private View cancelView;

  private View okView;

  public DialogBatchDeleteReason_ViewBinding(DialogBatchDeleteReason target) {
    // A dialog is not itself a view, so its window's decor view is the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public DialogBatchDeleteReason_ViewBinding(final DialogBatchDeleteReason target, View source) {
    this.target = target;

    View view;
    // Each button is both a field and a click target, so it is found once, cast into its field and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'clickCancel'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    cancelView = view;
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
    // The reason list has no click binding; it is only looked up and cast into its field.
    target.mReasonListView = Utils.findRequiredViewAsType(source, R.id.reason_list, "field 'mReasonListView'", ViolationReasonListView.class);
  }

  @Override
  public void unbind() {
    DialogBatchDeleteReason target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCancel = null;
    target.mBtnOk = null;
    target.mReasonListView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
