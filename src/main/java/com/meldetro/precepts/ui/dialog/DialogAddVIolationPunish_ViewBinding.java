/*
 * Wires a DialogAddVIolationPunish to the views in its content. The constructor looks up each
 * required view by id, which throws if the view is absent or of another type, and writes it into
 * the dialog's fields. It also attaches debounced click listeners that call onCancel and onOK.
 * unbind reverses this by nulling every field and detaching both listeners; the two click views
 * are kept here only so unbind can reach them. The one-argument constructor uses the dialog
 * window's decor view as the root, so the dialog's content must already be set.
 */
package com.meldetro.precepts.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.view.ViolationPunishReasonsView;

/**
 * Holds the view bindings of DialogAddVIolationPunish and its click handlers. unbind may be called only once per instance.
 */
public class DialogAddVIolationPunish_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mark the bindings as cleared.
   */
  private DialogAddVIolationPunish target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewBtnCancel;

  private View viewBtnOk;

  public DialogAddVIolationPunish_ViewBinding(DialogAddVIolationPunish target) {
    // Looks up views under the window's decor view, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  public DialogAddVIolationPunish_ViewBinding(final DialogAddVIolationPunish target, View source) {
    this.target = target;

    View view;
    // The page views are bound as plain View, with no cast.
    target.mNextPage = Utils.findRequiredView(source, R.id.ll_next_page, "field 'mNextPage'");
    target.mPrePage = Utils.findRequiredView(source, R.id.ll_pre_page, "field 'mPrePage'");
    // The description string appears in the exception message if this id is not found.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onCancel'");
    // castView throws if the view found is not a TextView.
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    viewBtnCancel = view;
    // The debouncing listener ignores a second tap that arrives before it re-enables, so a double
    // tap does not call onCancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onOK'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", TextView.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOK();
      }
    });
    // The remaining fields get no click handler; each lookup and type check happen in one call.
    target.mRgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'mRgType'", RadioGroup.class);
    target.mLayoutMuteTime = Utils.findRequiredViewAsType(source, R.id.ll_mute_time, "field 'mLayoutMuteTime'", LinearLayout.class);
    target.mRgTime = Utils.findRequiredViewAsType(source, R.id.rg_time, "field 'mRgTime'", RadioGroup.class);
    target.mEtTime = Utils.findRequiredViewAsType(source, R.id.et_time, "field 'mEtTime'", EditText.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mReasonListView = Utils.findRequiredViewAsType(source, R.id.reason_list, "field 'mReasonListView'", ViolationPunishReasonsView.class);
    target.mEditBanReason = Utils.findRequiredViewAsType(source, R.id.edit_ban_reason, "field 'mEditBanReason'", EditText.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mTvPunish = Utils.findRequiredViewAsType(source, R.id.tv_punish, "field 'mTvPunish'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogAddVIolationPunish target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind sees the bindings as already gone.
    this.target = null;

    target.mNextPage = null;
    target.mPrePage = null;
    target.mBtnCancel = null;
    target.mBtnOk = null;
    target.mRgType = null;
    target.mLayoutMuteTime = null;
    target.mRgTime = null;
    target.mEtTime = null;
    target.mTvTime = null;
    target.mReasonListView = null;
    target.mEditBanReason = null;
    target.mTvReason = null;
    target.mTvPunish = null;

    // Removing the listeners drops the views' references to the dialog through the listener
    // closures.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
  }
}
