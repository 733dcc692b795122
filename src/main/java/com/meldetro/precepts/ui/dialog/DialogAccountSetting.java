/*
 * Account settings sheet with one action, account write-off. It animates in on show. dismiss
 * animates out and closes for real 200 ms later, with a flag that blocks repeated dismissals.
 * Tapping write-off opens the write-off dialog and closes this sheet. When that dialog reports
 * success, the user is logged out and sent to the login page, and the hosting activity is
 * finished.
 */
package com.meldetro.precepts.ui.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.login.AccountManager;
import com.meldetro.precepts.manager.login.LoginManager;

public class DialogAccountSetting extends BasicDialog {

    @BindView(R.id.root)
    RelativeLayout mRootView;
    @BindView(R.id.layout_menu)
    LinearLayout mLayoutMenu;
    @BindView(R.id.tv_write_off)
    TextView mBtnWriteOff;

    private boolean mDismissing = false;
    /**
     * Kept as an Activity, not just a Context, because the write-off success path starts the login
     * page from it and finishes it.
     */
    private Activity mActivity;

    public DialogAccountSetting(Activity context) {
        super(context, R.style.dialog_fullscreen_trans);
        setContentView(R.layout.dlg_account_setting);
        mActivity = context;
        ButterKnife.bind(this);

        initUI();
    }

    private void initUI() {
        setCancelable(true);
        setOnShowListener((dialog) -> {
            if (mDismissing) return;
            mLayoutMenu.setVisibility(View.VISIBLE);
            mRootView.setVisibility(View.VISIBLE);
            mLayoutMenu.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in));
            mRootView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.dialog_enter));
        });
        setOnKeyListener((dialogInterface, keycode, keyEvent) -> {
            if (keycode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });
    }

    @OnClick(R.id.tv_write_off)
    void clickWriteOff() {
        // The write-off dialog opens first and this sheet then closes itself. The success callback
        // uses only mActivity, not this sheet's views.
        showWriteOffDlg();
        dismiss();
    }

    private void showWriteOffDlg() {
        DialogWriteOffAccount.show(mActivity, new DialogWriteOffAccount.CallBack() {
            @Override
            public void onWriteOffSuccess() {
                ToastHelper.showToast("账号已注销");
                // Steps run in this order: log out, open the login page, then finish the activity
                // that hosted the sheet.
                LoginManager.getInstance().logout();
                AccountManager.getInstance().startLoginPage(mActivity);
                mActivity.finish();
            }
        });
    }

    @OnClick(R.id.root)
    void clickRootView() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Repeated taps or back presses during the exit animation are ignored until the delayed
        // close resets the flag.
        if (mDismissing) return;
        mDismissing = true;
        mLayoutMenu.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out));
        mRootView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.dialog_exit));
        // new Handler() uses the calling thread's looper. The 200 ms delay gives the exit
        // animations time to play before the window closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogAccountSetting.super.dismiss();
                mLayoutMenu.setVisibility(View.GONE);
                mRootView.setVisibility(View.GONE);
                mDismissing = false;
            }
        }, 200);

    }
}
