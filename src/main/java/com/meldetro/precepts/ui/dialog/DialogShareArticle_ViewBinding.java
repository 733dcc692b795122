/*
 * Binds the share-article dialog's views to its fields by resource id through ButterKnife, and
 * routes taps on the cancel and confirm text views to the dialog's clickCancel and clickConfirm.
 * It keeps the target and both clickable views so that unbind can later null every bound field and
 * detach both listeners. unbind may run only once per binding.
 */
package com.meldetro.precepts.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogShareArticle_ViewBinding implements Unbinder {
  private DialogShareArticle target;

  private View cancelClickView;
  private View confirmClickView;

  public DialogShareArticle_ViewBinding(DialogShareArticle target) {
    // Uses the dialog window's decor view as the lookup root, so the dialog's content view must
    // already be set. Otherwise each required lookup throws because the id is missing.
    this(target, target.getWindow().getDecorView());
  }

  public DialogShareArticle_ViewBinding(DialogShareArticle target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.editLink = Utils.findRequiredViewAsType(source, R.id.edit_url, "field 'editLink'", EditText.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tv_warn, "field 'tvWarn'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, which is why the description names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'clickCancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // Kept so unbind can detach this listener, since the target's field is nulled separately.
    cancelClickView = view;
    // The debouncing listener drops a second click that arrives before the first one's handling
    // has finished, so a double tap cannot run clickCancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'clickConfirm'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
    target.lineV = Utils.findRequiredView(source, R.id.line_v, "field 'lineV'");
  }

  @Override
  public void unbind() {
    DialogShareArticle target = this.target;
    // The target doubles as the bound flag: after the first unbind it is null, so a second call
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.editLink = null;
    target.tvResult = null;
    target.tvTips = null;
    target.tvWarn = null;
    target.tvCancel = null;
    target.tvConfirm = null;
    target.lineV = null;

    // The anonymous listeners capture the target dialog, so removing them lets the dialog be
    // released along with its views.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
  }
}
