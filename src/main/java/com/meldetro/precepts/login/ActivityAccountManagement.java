/*
 * Shows the account management screen for a signed-in user and routes its buttons to profile,
 * binding, password, account-switch and logout flows. `start` opens the screen only when
 * `check2Login` agrees, and `onResume` closes it once the session is gone. `onCreate` binds the
 * views before anything touches them, then shows the password entry from the phone-binding state.
 * It also registers a local broadcast receiver that re-runs that update whenever the binding
 * status changes, and the receiver stays registered until `onDestroy`. Logout is confirmed in a
 * two-button dialog, then signs out, removes the stored account and closes the screen.
 */
package com.meldetro.precepts.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.recorddata.RecordDataSyncManager;
import com.meldetro.precepts.ui.activity.ActivityAccountBinding;
import com.meldetro.precepts.ui.activity.ActivityUserInfo;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogAccountSetting;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

public class ActivityAccountManagement extends BasicActivity {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_setting)
    ImageButton btnSetting;
    @BindView(R.id.tv_account_setting)
    TextView tvAccountSetting;
    @BindView(R.id.tv_change_password)
    TextView tvChangePassword;
    @BindView(R.id.tv_switch_account)
    TextView tvSwitchAccount;
    @BindView(R.id.tv_logout)
    TextView tvLogout;

    /**
     * Created on the first tap that needs a password set, then reused; the `isShowing` check keeps
     * repeated taps from opening it twice.
     */
    private DialogPasswordSetting mDialogPasswordSetting = null;

    public static void start(Context context) {
        // When `check2Login` returns false nothing is started here; any handling of that case
        // belongs to `check2Login`.
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }

        Intent intent = new Intent(context, ActivityAccountManagement.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_management);

        // Must run before the alpha and password-entry code below, since both dereference bound
        // views that are null until this call.
        ButterKnife.bind(this);

        if (PreceptsApplication.getNightMode()) {
            // The alpha is kept as a string resource and parsed, so a value that is not a number
            // throws `NumberFormatException` during `onCreate`.
            String alphaString = getResources().getString(R.string.control_alpha);
            float alpha = Float.parseFloat(alphaString);
            btnBack.setAlpha(alpha);
            btnSetting.setAlpha(alpha);
        }

        updatePhoneBindInfo();
        registerReceiver();
        RecordDataSyncManager.getInstance().syncData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so the screen closes if the session ended while another screen
        // was in front.
        if (!LoginManager.getInstance().isLogined()) {
            finish();
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meldetro.precepts.action_phone_bind_status_update");
        LocalBroadcastManager.getInstance(ActivityAccountManagement.this).registerReceiver(receiver, intentFilter);
    }
    /**
     * Assigned as a field initializer, so it already exists when `onCreate` registers it and when
     * `onDestroy` unregisters it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            if (action.equals("com.meldetro.precepts.action_phone_bind_status_update")) {
                updatePhoneBindInfo();
            }
        }
    };

    private void updatePhoneBindInfo() {
        PhoneVerifyManager phoneVerifyManager = PhoneVerifyManager.getInstance();
        PhoneBindInfo phoneBindInfo = phoneVerifyManager.getPhoneBindInfo();
        // With no binding info, or no bound phone, the entry is hidden. Otherwise
        // `needSetPassword` picks one of two labels and the entry is shown.
        if (phoneBindInfo == null || !phoneBindInfo.isBindPhone()) {
            tvChangePassword.setVisibility(View.GONE);
        } else {
            if (phoneBindInfo.needSetPassword()) {
                tvChangePassword.setText("设置登录密码");
            } else {
                tvChangePassword.setText("修改登录密码");
            }
            tvChangePassword.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.btn_setting)
    void clickSetting() {
        DialogAccountSetting dialogAccountSetting = new DialogAccountSetting(this);
        dialogAccountSetting.show();
    }

    @OnClick(R.id.tv_account_setting)
    void clickAccountSetting() {
        ActivityUserInfo.startActivity(this);
    }

    @OnClick(R.id.tv_change_password)
    void clickChangePassword() {
        PhoneVerifyManager phoneVerifyManager = PhoneVerifyManager.getInstance();
        PhoneBindInfo phoneBindInfo = phoneVerifyManager.getPhoneBindInfo();
        // Null binding info makes the tap a no-op; the entry is normally hidden in that case
        // anyway.
        if (phoneBindInfo == null) {
            return;
        }

        // An account that still needs a password gets the in-place dialog; any other account goes
        // through phone verification in change-password mode.
        if (phoneBindInfo.needSetPassword()) {
            if (mDialogPasswordSetting == null) {
                mDialogPasswordSetting = new DialogPasswordSetting(this);
            }

            if (!mDialogPasswordSetting.isShowing()) {
                mDialogPasswordSetting.show();
            }
        } else {
            ActivityPhoneVerify.start(this, ActivityPhoneVerify.CHANGE_PASSWORD);
        }
    }

    @OnClick(R.id.rl_account_binding)
    void clickAccountBinding() {
        ActivityAccountBinding.startActivity(ActivityAccountManagement.this);
    }

    @OnClick(R.id.tv_switch_account)
    void clickSwitchAccount() {
        ActivitySwitchAccount.start(this);
    }

    @OnClick(R.id.tv_logout)
    void clickLogout() {
        DialogTwoButton dialog = new DialogTwoButton(this);

        dialog.setTitle(null);
        dialog.setMsg("确认退出登录？\n\n（退出后会清除您的本地正气数据，下次登录后会恢复您的云端数据）");

        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("确认退出");

        dialog.setOkListener(v -> {
            // The id is read before `logoutByUser`, so the account removed next is the one that
            // was signed in, whatever logout does to the stored id.
            String suid = LoginManager.getInstance().getSuid();
            LoginManager.getInstance().logoutByUser();
            AccountManager.getInstance().remove(suid);

            finish();

            ToastHelper.showToast("已退出登录");
        });

        dialog.show();
    }

}
