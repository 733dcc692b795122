/*
 * A list row showing one saved account: its avatar, its nickname, and a login label shown only for
 * the account currently logged in. update stores the LoginInfo that both click handlers read, so
 * clicks before update, or after update(null), do nothing. Tapping the row asks AccountManager to
 * switch to that account when it is not logged in. The delete button confirms in a dialog, then
 * removes the account, logging out first when it is the logged-in one.
 */
package com.meldetro.precepts.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class AccountItem extends ConstraintLayout {

    @BindView(R.id.root) ConstraintLayout layoutContent;
    @BindView(R.id.img_avatar) UserAvatarDecorationView imgAvatar;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_login) TextView tvLogin;
    @BindView(R.id.btn_delete) ImageButton btnDelete;

    private LoginInfo account;

    public AccountItem(Context context) {
        this(context, null);
    }

    public AccountItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the row layout into this view itself, so ButterKnife.bind must come after it to
        // find the child views.
        View.inflate(context, R.layout.layout_account_item, this);
        ButterKnife.bind(this);
        boolean nightMode = PreceptsApplication.getNightMode();
        if (nightMode) {
            // In night mode the delete button and login label are dimmed by an alpha read from a
            // string resource. That string must parse as a float, or construction throws
            // NumberFormatException.
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            btnDelete.setAlpha(alpha);
            tvLogin.setAlpha(alpha);
        }
    }

    public void update(LoginInfo item) {
        this.account = item;
        // account is stored before the null check, so a null item turns the click handlers into
        // no-ops and leaves the old texts on screen.
        if (account == null) {
            return;
        }
        UserAvatarDecorationView.Adapter adapter = UserAvatarDecorationView.Adapter.wrapper(account);
        imgAvatar.setAdapter(adapter);
        tvName.setText(account.getNickname());
        if (LoginManager.getInstance().isLogin(account.getSuid())) {
            tvLogin.setVisibility(VISIBLE);
        } else {
            tvLogin.setVisibility(GONE);
        }
    }

    @OnClick(R.id.root)
    void clickContent() {
        if (account == null) {
            return;
        }
        // Tapping an account that is already logged in does nothing; only other accounts go
        // through the server check.
        if (!LoginManager.getInstance().isLogin(account.getSuid())) {
            AccountManager.getInstance().check2Login(account);
        }
    }

    @OnClick(R.id.btn_delete)
    void clickDelete() {
        if (account == null) {
            return;
        }
        if (LoginManager.getInstance().isLogin(account.getSuid())) {
            DialogTwoButton dialog = new DialogTwoButton(getContext());
            dialog.setTitle(null);
            dialog.setMsg("当前账号已登录，删除后将退出登录，确定删除？\n\n（退出后会清除您的本地正气数据，下次登录后会恢复您的云端数据）");
            dialog.setBtnCancelText("取消");
            dialog.setBtnOKText("确认退出");
            // Logs out first, then drops the account from the saved list.
            dialog.setOkListener(v -> {
                LoginManager.getInstance().logoutByUser();
                AccountManager.getInstance().remove(account.getSuid());
            });
            dialog.show();
        } else {
            DialogTwoButton dialog = new DialogTwoButton(getContext());
            dialog.setTitle(null);
            dialog.setMsg("确认退出该账号？");
            dialog.setBtnCancelText("取消");
            dialog.setBtnOKText("退出");
            dialog.setOkListener(v -> AccountManager.getInstance().remove(account.getSuid()));
            dialog.show();
        }
    }
}
