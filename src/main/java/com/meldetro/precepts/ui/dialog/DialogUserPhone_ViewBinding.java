/*
 * Binds DialogUserPhone's views and clicks, looking up four views under a root view and assigning
 * them to the dialog's package-private fields. Taps on cancel and OK are routed to clickCancel and
 * clickConfirm through DebouncingOnClickListener. unbind clears the fields and removes both
 * listeners; a second call throws.
 */
package com.meldetro.precepts.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogUserPhone_ViewBinding implements Unbinder {
  private DialogUserPhone target;

  /**
   * The cancel and OK views are kept so that unbind can remove their click listeners.
   */
  private View view7f0806bf;

  private View view7f0807b7;

  public DialogUserPhone_ViewBinding(DialogUserPhone target) {
    // With no explicit root, views are searched under the dialog window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public DialogUserPhone_ViewBinding(final DialogUserPhone target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // message names the field it was meant for.
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'clickCancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view7f0806bf = view;
    // DebouncingOnClickListener drops a repeat click that arrives right after the first, so one
    // tap does not start two record requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvConfirm' and method 'clickConfirm'");
    target.tvConfirm = Utils.castView(view, R.id.tv_ok, "field 'tvConfirm'", TextView.class);
    view7f0807b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    DialogUserPhone target = this.target;
    // A second unbind fails fast instead of acting on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode = null;
    target.etPhone = null;
    target.tvCancel = null;
    target.tvConfirm = null;

    view7f0806bf.setOnClickListener(null);
    view7f0806bf = null;
    view7f0807b7.setOnClickListener(null);
    view7f0807b7 = null;
  }
}
