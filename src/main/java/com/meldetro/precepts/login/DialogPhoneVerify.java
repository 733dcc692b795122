/*
 * Full-screen dialog that verifies a phone number by SMS code, either to log in or to bind the
 * phone, with an optional one-tap path that uses the device's own number. The type passed to show
 * selects the code scene and the labels. Confirm sends the phone number and code to
 * PhoneVerifyManager. A one-tap token arrives through onQuickVerifyTokenGet, closes this dialog
 * and is passed on to the caller's callback. ServCfg decides whether the one-tap entry is offered.
 */
package com.meldetro.precepts.login;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.ui.dialog.BasicDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Acts as the quick-verify callback itself, so each token passes through this dialog before it
 * reaches the caller's callback.
 */
public class DialogPhoneVerify extends BasicDialog implements
        PhoneVerifyManager.QuickVerifyCallBack {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.phone_editor)
    PhoneEditor phoneEditor;
    @BindView(R.id.vcode_editor)
    VCodeEditor vcodeEditor;
    @BindView(R.id.tv_quick_verify)
    TextView tvQuickVerify;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    private int type;
    /**
     * May be null; the token is then used only to close the dialog.
     */
    private PhoneVerifyManager.QuickVerifyCallBack callBack;

    public static void show(Context context, @Type int type, PhoneVerifyManager.QuickVerifyCallBack callBack) {
        new DialogPhoneVerify(context, type, callBack).show();
    }

    private DialogPhoneVerify(Context context, @Type int type, PhoneVerifyManager.QuickVerifyCallBack callBack) {
        super(context, R.style.dialog_fullscreen);
        this.type = type;
        this.callBack = callBack;
        setContentView(R.layout.dialog_phone_verify);
        ButterKnife.bind(this);
        updateUI();
        // The availability check starts as soon as the dialog is built, before show is called.
        PhoneVerifyManager.getInstance().checkQuickVerifyAvailable();
    }

    private void updateUI() {
        setCancelable(true);
        vcodeEditor.bindPhoneEditor(phoneEditor);
        // Sets the scene, "sign" or "bind", on the code editor together with the labels; any other
        // type keeps the layout's default texts and sets no scene.
        if (type == SMS_LOGIN) {
            vcodeEditor.setScene("sign");
            tvTitle.setText("短信登录");
            tvQuickVerify.setText("使用本机号码一键登录");
            tvConfirm.setText("登录");
        } else if (type == BIND_PHONE) {
            vcodeEditor.setScene("bind");
            tvTitle.setText("手机绑定");
            tvQuickVerify.setText("使用本机号码一键绑定");
            tvConfirm.setText("绑定");
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(ServCfg.getString(R.string.bind_phone_desc));
        }
        // The one-tap entry appears only when the support_quick_verify server flag is true; an
        // absent flag counts as false.
        if (ServCfg.getBool("support_quick_verify", false)) {
            tvQuickVerify.setVisibility(View.VISIBLE);
        } else {
            tvQuickVerify.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_quick_verify)
    void clickQuickVerify() {
        // The flag is checked again on click, so a hidden entry cannot start the one-tap flow.
        if (!ServCfg.getBool("support_quick_verify", false)) {
            return;
        }
        if (type == SMS_LOGIN) {
            // Passing this routes the token back through onQuickVerifyTokenGet.
            PhoneVerifyManager.getInstance().showQuickVerifyDialog(getContext(), "一键登录", this);
        } else if (type == BIND_PHONE) {
            PhoneVerifyManager.getInstance().showQuickVerifyDialog(getContext(), "一键绑定", this);
        }
    }

    @OnClick(R.id.tv_cancel)
    void clickCancel() {
        dismiss();
    }

    @OnClick(R.id.tv_confirm)
    void clickConfirm() {
        if (type == SMS_LOGIN) {
            // SMS login reports back later: dismiss is passed as its callback, so the dialog
            // closes only when the manager calls it.
            PhoneVerifyManager.getInstance().smsLogin(phoneEditor.getPhone(), vcodeEditor.getVCode(), this::dismiss);
        } else if (type == BIND_PHONE) {
            // Binding returns its result directly; on false the dialog stays open so the user can
            // correct the input.
            boolean ret = PhoneVerifyManager.getInstance().
                    bindPhone(phoneEditor.getPhone(), vcodeEditor.getVCode());
            if (ret) {
                dismiss();
            }
        }
    }

    @Override
    public void onQuickVerifyTokenGet(String token) {
        // Closes this dialog first, then hands the token to the caller.
        dismiss();
        if (callBack != null) {
            callBack.onQuickVerifyTokenGet(token);
        }
    }

    /**
     * Source retention means only lint checks that callers pass SMS_LOGIN or BIND_PHONE; at
     * runtime any int is accepted, and one matching neither makes confirm and one-tap do nothing.
     */
    @IntDef({SMS_LOGIN, BIND_PHONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}
    public static final int SMS_LOGIN = 0;
    public static final int BIND_PHONE = 1;
}
