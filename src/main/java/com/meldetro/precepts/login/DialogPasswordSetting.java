/*
 * Full-screen dialog where the user types a new password and submits it to PhoneVerifyManager. It
 * closes on cancel or when the manager's callback runs, and it clears the field each time it is
 * shown.
 */
package com.meldetro.precepts.login;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.ui.dialog.BasicDialog;

/**
 * 密码设置
 */
public class DialogPasswordSetting extends BasicDialog {

    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_ok)
    TextView btnSubmit;
    @BindView(R.id.password_editor)
    PasswordEditor passwordEditor;

    public DialogPasswordSetting(Context context) {
        super(context, R.style.dialog_fullscreen);
        setContentView(R.layout.dialog_password_setting);
        ButterKnife.bind(this);
        setCancelable(true);
        passwordEditor.setHint("6～16位字母或数字");
    }

    @OnClick(R.id.btn_cancel)
    void clickCancel() {
        dismiss();
    }

    @OnClick(R.id.btn_ok)
    void clickSubmit() {
        // The success toast and dismiss run only inside the callback, so the dialog stays open
        // until the manager invokes it.
        PhoneVerifyManager.getInstance().setPassword(passwordEditor.getPassword(), result -> {
            ToastHelper.showToast("密码设置成功");
            dismiss();
        });
    }

    @Override
    public void show() {
        super.show();
        // Clearing after super.show means a reopened dialog never shows the password typed
        // earlier.
        passwordEditor.setPassword("");
    }
}
