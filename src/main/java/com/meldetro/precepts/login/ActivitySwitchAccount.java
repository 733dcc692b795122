/*
 * Shows the accounts that AccountManager holds and lets the user start a new login or log out of
 * all of them. onCreate reads the login state once, sets the title from it, builds the list,
 * registers as AccountManager's listener and registers for the login broadcast; onDestroy undoes
 * the last two. AccountManager's callbacks refresh the list and open or close the loading and
 * failure dialogs. The broadcast decides whether the screen stays open or closes after a login.
 */
package com.meldetro.precepts.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogLoading;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

/**
 * 切换账号
 */
public class ActivitySwitchAccount extends BasicActivity implements
        AccountManager.OnAccountDataChangeListener {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_account_list)
    LinearLayout layoutAccountList;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_logout_all)
    TextView tvLogoutAll;
    @BindView(R.id.tv_select_login_tip)
    TextView tvSelLoginTip;

    /**
     * Created lazily by showLoginingDialog and set to null by hideLoginingDialog, so null means no
     * loading dialog is open.
     */
    private DialogLoading loadingDialog; // 登录中
    /**
     * Read once in onCreate and never updated, so the receiver compares each new login against the
     * state the screen opened with.
     */
    private boolean isLogined = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivitySwitchAccount.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_account);
        // Binding must follow setContentView because it looks views up in the inflated layout;
        // every @BindView field is null before this call.
        ButterKnife.bind(this);

        isLogined = LoginManager.getInstance().isLogined();

        // In night mode the back button is dimmed to the alpha stored in the control_alpha string,
        // so "0.5" gives half opacity; Float.parseFloat throws NumberFormatException if that
        // string is not a number.
        if (PreceptsApplication.getNightMode()) {
            String alpha = getResources().getString(R.string.control_alpha);
            float alphaValue = Float.parseFloat(alpha);
            btnBack.setAlpha(alphaValue);
        }
        // When logged in, the screen acts as an account switcher; otherwise it asks for a login
        // and shows the hint to pick an account.
        if (isLogined) {
            tvTitle.setText("切换账号");
        } else {
            tvTitle.setText("登录账号");
            tvSelLoginTip.setVisibility(View.VISIBLE);
        }

        updateAccountList();

        // Makes AccountManager call the account callbacks below; onDestroy sets the listener back
        // to null so the finished activity is no longer called.
        AccountManager.getInstance().setListener(this);
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoginingDialog();
        // Pairs with registerReceiver in onCreate; Android throws IllegalArgumentException when a
        // receiver that was never registered is unregistered.
        unregisterReceiver(receiver);
        AccountManager.getInstance().setListener(null);
    }

    //---------------------------------------- 事件处理
    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_login)
    void clickLogin() {
        ActivityLoginNew.start(this);
    }

    @OnClick(R.id.tv_logout_all)
    void clickLogoutAll() {
        // With no stored accounts there is nothing to clear, so only a toast appears and no dialog
        // opens.
        if (AccountManager.getInstance().getAccountList().isEmpty()) {
            ToastHelper.showToast("所有账号已退出");
            return;
        }
        DialogTwoButton dialog = new DialogTwoButton(this);
        dialog.setMsg("退出会清除列表中所有账号的登录数据");
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("确认退出");
        dialog.setTitle(null);
        // On confirm, LoginManager logs out first, then AccountManager drops every stored account,
        // and then the screen closes.
        dialog.setOkListener(v -> {
            LoginManager.getInstance().logoutByUser();
            AccountManager.getInstance().clear();
            finish();
        });
        dialog.show();
    }

    //---------------------------------------- 接口
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Only the login action is handled; a null action was already returned on above, so
            // equals cannot throw.
            if (action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN")) {
                // If the screen opened while logged in, a new login counts as a switch and the
                // screen stays open; if it opened logged out, the login it was shown for has
                // happened, so it closes.
                if (isLogined) {
                    ToastHelper.showToast("已切换账号");
                } else {
                    finish();
                    ToastHelper.showToast("已登录账号");
                }
            }
        }
    };

    //---------------------------------------- 私有
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN");
        registerReceiver(receiver, filter);
    }

    private void updateAccountList() {
        // Clearing first lets this run again on every data change without duplicating rows; an
        // empty account list leaves the container empty.
        layoutAccountList.removeAllViews();
        for (LoginInfo info : AccountManager.getInstance().getAccountList()) {
            AccountItem item = new AccountItem(this);
            // Each row is attached to the container before update fills it from its LoginInfo.
            layoutAccountList.addView(item);
            item.update(info);
        }
    }

    private void showLoginingDialog() {
        // Reused while it is open; once hideLoginingDialog sets it to null, the next call builds a
        // new one.
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
        }
        loadingDialog.setDialogLabel(getString(R.string.logining));
        loadingDialog.show();
    }

    private void hideLoginingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void showLoginFailDialog() {
        DialogTwoButton dialog = new DialogTwoButton(this);
        dialog.setTitle("登录失败");
        dialog.setMsg("登录信息已过期，请重新登录");
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("重新登录");
        // Confirming starts a fresh login screen; cancel only closes the dialog.
        dialog.setOkListener(v -> {
            ActivityLoginNew.start(ActivitySwitchAccount.this);
        });
        dialog.show();
    }

    //---------------------------------------- 账号回调
    @Override
    public void onAccountDataChanged() {
        // Rebuilds the whole list from AccountManager on every change instead of patching single
        // rows.
        updateAccountList();
    }

    @Override
    public void onRequestLoginBegin() {
        showLoginingDialog();
    }

    @Override
    public void onRequestLoginFail() {
        showLoginFailDialog();
    }

    @Override
    public void onRequestLoginEnd(boolean isRefreshAccountList) {
        // Closes the loading dialog on every end of a login request, whether it succeeded or
        // failed.
        hideLoginingDialog();
    }
}
