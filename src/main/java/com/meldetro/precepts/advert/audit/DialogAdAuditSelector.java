/*
 * Shows a full-screen, cancelable dialog with a radio group and cancel and confirm buttons, and
 * reports the confirmed choice to a listener as on or off. Cancel dismisses it; confirm calls the
 * listener but leaves the dialog open.
 */
package com.meldetro.precepts.advert.audit;

import android.content.Context;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.dialog.BasicDialog;

public class DialogAdAuditSelector extends BasicDialog {

  @BindView(R.id.radio_group) RadioGroup radioGroup;
  @BindView(R.id.tv_cancel) TextView tvCancel;
  @BindView(R.id.tv_confirm) TextView tvConfirm;

  private OnAuditSelectListener listener;

  public DialogAdAuditSelector(Context context) {
    super(context, R.style.dialog_fullscreen);
    setContentView(R.layout.dlg_ad_audit_selector);
    ButterKnife.bind(this);
    this.setCancelable(true);
  }

  public void setListener(OnAuditSelectListener listener) {
    this.listener = listener;
  }

  @OnClick(R.id.tv_cancel)
  void clickCancel() {
    this.dismiss();
  }

  @OnClick(R.id.tv_confirm)
  void clickConfirm() {
    // With no listener set, confirm does nothing.
    if (listener == null) {
      return;
    }

    // Any checked button other than radio_on, including no selection at all, is reported as off.
    if (radioGroup.getCheckedRadioButtonId() == R.id.radio_on) {
      listener.onSelectedOn();
    } else {
      listener.onSelectedOff();
    }
  }

  public interface OnAuditSelectListener {
    void onSelectedOn();
    void onSelectedOff();
  }
}
