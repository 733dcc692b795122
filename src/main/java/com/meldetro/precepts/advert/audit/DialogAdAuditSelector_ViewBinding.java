/*
 * Binds DialogAdAuditSelector's radio group and its two buttons into fields, sending debounced
 * cancel and confirm clicks to clickCancel and clickConfirm. Views that got listeners are also
 * kept in private fields so unbind can remove the listeners after nulling the dialog's fields;
 * unbind works only once.
 */
package com.meldetro.precepts.advert.audit;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogAdAuditSelector_ViewBinding implements Unbinder {
  private DialogAdAuditSelector target;

  private View boundTvCancel;

  private View boundTvConfirm;

  public DialogAdAuditSelector_ViewBinding(DialogAdAuditSelector target) {
    // Looks views up in the dialog window's decor view, so the content view must already be set,
    // as the dialog does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public DialogAdAuditSelector_ViewBinding(final DialogAdAuditSelector target, View source) {
    this.target = target;

    View view;
    // The radio group only gets a field; its selection is read when confirm is clicked.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'clickCancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    boundTvCancel = view;
    // The debouncing listener drops repeat taps that arrive before the next frame, so a double tap
    // cannot dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'clickConfirm'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    boundTvConfirm = view;
    // Confirm is debounced the same way, so a double tap calls the listener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    DialogAdAuditSelector target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.tvCancel = null;
    target.tvConfirm = null;

    // Removing the click listeners drops the anonymous classes that hold the dialog, so the
    // buttons no longer keep it reachable.
    boundTvCancel.setOnClickListener(null);
    boundTvCancel = null;
    boundTvConfirm.setOnClickListener(null);
    boundTvConfirm = null;
  }
}
