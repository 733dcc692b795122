/*
 * One screen runs five verification flows over shared phone, password and code editors: resetting
 * a forgotten password, changing the password with the current one or with a code, and replacing
 * the bound phone in two steps. The integer field type picks the flow. updateUI redraws the screen
 * for it, clickConfirm sends the matching request through PhoneVerifyManager, and back navigation
 * returns from the two follow-up steps to their first step. The follow-ups can only be entered
 * from inside the screen: CHANGE_PASSWORD_NEXT through the forget-password link, and
 * CHANGE_PHONE_NEXT through the verifyBoundPhone callback.
 */
package com.meldetro.precepts.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ActivityPhoneVerify extends BasicActivity {
    public static final int FORGET_PASSWORD = 0;
    public static final int CHANGE_PASSWORD = 1;
    public static final int CHANGE_PHONE = 2;
    /**
     * These follow-up steps are private, so start is meant to pass only the three public values. A
     * value outside the five matches no branch in updateUI or clickConfirm, which leaves the
     * optional views hidden and makes confirm do nothing.
     */
    private static final int CHANGE_PASSWORD_NEXT = 3;
    private static final int CHANGE_PHONE_NEXT = 4;
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type { }

    private int type = FORGET_PASSWORD;
    /**
     * Holds the code returned when the old bound phone is verified. It is carried into changeBind
     * in the second step and cleared whenever updateUI draws the first phone step.
     */
    private String pre_vcode = null;
    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.phone_editor) PhoneEditor phoneEditor;
    @BindView(R.id.pre_password_editor) PasswordEditor prePasswordEditor;
    @BindView(R.id.password_editor) PasswordEditor passwordEditor;
    @BindView(R.id.tv_bound_phone) TextView tvBoundPhone;
    @BindView(R.id.vcode_editor) VCodeEditor vcodeEditor;
    @BindView(R.id.tv_confirm) TextView tvConfirm;
    @BindView(R.id.tv_forget_password) TextView tvForgetPassword;

    public static void start(Context context, @Type int type) {
        Intent intent = new Intent(context, ActivityPhoneVerify.class);
        intent.putExtra("extra_type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verify);
        // Read before binding but used only afterwards, by updateUI; a missing extra falls back to
        // FORGET_PASSWORD.
        type = getIntent().getIntExtra("extra_type", FORGET_PASSWORD);

        // Binding must come before updateUI, which touches every bound view.
        ButterKnife.bind(this);
        updateUI();
    }

    private void updateUI() {
        // Every optional view is hidden and both passwords are cleared first. Switching steps, for
        // example from CHANGE_PASSWORD_NEXT back to CHANGE_PASSWORD, therefore never leaves typed
        // text or the previous step's fields on screen.
        phoneEditor.setVisibility(View.GONE);
        prePasswordEditor.setPassword(null);
        prePasswordEditor.setVisibility(View.GONE);
        passwordEditor.setPassword(null);
        passwordEditor.setVisibility(View.GONE);
        tvBoundPhone.setVisibility(View.GONE);
        vcodeEditor.setVisibility(View.GONE);
        tvForgetPassword.setVisibility(View.GONE);
        if (type == FORGET_PASSWORD) {
            tvTitle.setText("忘记密码？");
            phoneEditor.setVisibility(View.VISIBLE);
            passwordEditor.setHint("请输入新密码");
            passwordEditor.setVisibility(View.VISIBLE);
            // In this flow the code editor is tied to the entered phone, whereas the logged-in
            // flows call useBoundAccount instead.
            vcodeEditor.bindPhoneEditor(phoneEditor);
            vcodeEditor.setVisibility(View.VISIBLE);
            vcodeEditor.setScene("reset-pwd-nologin");
            tvConfirm.setText("重置密码");
        } else if (type == CHANGE_PASSWORD) {
            tvTitle.setText("修改登录密码");
            prePasswordEditor.setHint("请输入当前密码");
            prePasswordEditor.setVisibility(View.VISIBLE);
            passwordEditor.setHint("请输入新密码");
            passwordEditor.setVisibility(View.VISIBLE);
            tvConfirm.setText("确认修改");
            tvForgetPassword.setVisibility(View.VISIBLE);
        } else if (type == CHANGE_PASSWORD_NEXT) {
            tvTitle.setText("修改登录密码");
            PhoneBindInfo info = PhoneVerifyManager.getInstance().getPhoneBindInfo();
            // Without a bound phone the text is left as it was, but the view is still shown below.
            if (info.isBindPhone()) {
                tvBoundPhone.setText(String.format("账号：%s", info.getPhoneNumber()));
                tvBoundPhone.setTextSize(16.0f);
            }
            tvBoundPhone.setVisibility(View.VISIBLE);
            passwordEditor.setHint("请输入新密码");
            passwordEditor.setVisibility(View.VISIBLE);
            vcodeEditor.setScene("reset-pwd-login");
            vcodeEditor.useBoundAccount();
            vcodeEditor.setVisibility(View.VISIBLE);
            tvConfirm.setText("确认修改");
        } else if (type == CHANGE_PHONE) {
            // Entering the first phone step, including by going back from CHANGE_PHONE_NEXT,
            // discards any earlier code.
            pre_vcode = null;
            tvTitle.setText("更换手机号");
            PhoneBindInfo info = PhoneVerifyManager.getInstance().getPhoneBindInfo();
            if (info.isBindPhone()) {
                tvBoundPhone.setText(String.format("为了账户安全，需要验证您的手机\n%s", info.getPhoneNumber()));
                tvBoundPhone.setTextSize(14.0f);
            }
            tvBoundPhone.setVisibility(View.VISIBLE);
            vcodeEditor.setScene("bind-change-old");
            vcodeEditor.useBoundAccount();
            vcodeEditor.setVisibility(View.VISIBLE);
            tvConfirm.setText("下一步");
        } else if (type == CHANGE_PHONE_NEXT) {
            tvTitle.setText("更换手机号");
            phoneEditor.setVisibility(View.VISIBLE);
            vcodeEditor.bindPhoneEditor(phoneEditor);
            vcodeEditor.setVisibility(View.VISIBLE);
            vcodeEditor.setScene("bind-change-new");
            tvConfirm.setText("绑定手机");
        }
    }

    @Override
    public void onBackPressed() {
        // System back moves from a follow-up step to its first step; only the three entry flows
        // leave the screen.
        if (type == CHANGE_PASSWORD_NEXT) {
            type = CHANGE_PASSWORD;
            updateUI();
        } else if (type == CHANGE_PHONE_NEXT) {
            type = CHANGE_PHONE;
            updateUI();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.btn_back) void clickBack() {
        // Steps back the same way as onBackPressed, but at an entry flow the toolbar button calls
        // finish directly.
        if (type == CHANGE_PASSWORD_NEXT) {
            type = CHANGE_PASSWORD;
            updateUI();
        } else if (type == CHANGE_PHONE_NEXT) {
            type = CHANGE_PHONE;
            updateUI();
        } else {
            finish();
        }
    }

    @OnClick(R.id.tv_confirm) void clickConfirm() {
        if (type == FORGET_PASSWORD) {
            PhoneVerifyManager.getInstance().resetPassword(
                    phoneEditor.getPhone(),
                    passwordEditor.getPassword(),
                    vcodeEditor.getVCode(),
                    (ignore) -> {
                        finish();
                        ToastHelper.showToast("登录密码已重置");
                    }
            );
        } else if (type == CHANGE_PASSWORD) {
            PhoneVerifyManager.getInstance().changePassword(
                    prePasswordEditor.getPassword(),
                    passwordEditor.getPassword(),
                    (ignore) -> {
                        finish();
                        ToastHelper.showToast("登录密码修改成功");
                    }
            );
        } else if (type == CHANGE_PASSWORD_NEXT) {
            PhoneVerifyManager.getInstance().changePasswordByVCode(
                    passwordEditor.getPassword(),
                    vcodeEditor.getVCode(),
                    (ignore) -> {
                        finish();
                        ToastHelper.showToast("登录密码修改成功");
                    }
            );
        } else if (type == CHANGE_PHONE) {
            PhoneVerifyManager.getInstance().verifyBoundPhone(
                    vcodeEditor.getVCode(),
                    (vcode) -> {
                        pre_vcode = vcode;
                        type = CHANGE_PHONE_NEXT;
                        updateUI();
                    }
            );
        } else if (type == CHANGE_PHONE_NEXT) {
            PhoneVerifyManager.getInstance().changeBind(
                    phoneEditor.getPhone(),
                    pre_vcode,
                    vcodeEditor.getVCode(),
                    (ignore) -> {
                        finish();
                        ToastHelper.showToast("已更换绑定手机号码");
                    }
            );
        }
    }

    @OnClick(R.id.tv_forget_password) void clickForgetPassword() {
        // The link is shown only in CHANGE_PASSWORD, and this guard stops a click in any other
        // step from switching flows.
        if (type != CHANGE_PASSWORD) return;
        type = CHANGE_PASSWORD_NEXT;
        updateUI();
    }
}
