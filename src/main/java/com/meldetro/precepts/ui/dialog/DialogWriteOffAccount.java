/*
 * Asks a logged-in user to confirm closing their account in two steps behind a ten-second
 * countdown. A Handler message fires every second, decrements mCountDownNum and calls update until
 * the count reaches zero. Only then does clickOK accept a tap: the first switches to a second
 * confirmation screen, and the second sends the close-account request and dismisses. On a
 * successful response the account is removed from AccountManager and the caller's CallBack is
 * told.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.login.AccountManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class DialogWriteOffAccount extends BasicDialog {

    private static final int MSG_COUNTDOWN = 1;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.img_avatar)
    UserAvatarDecorationView mImgAvatar;

    @BindView(R.id.tv_nickname)
    TextView mTvNickname;

    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;

    @BindView(R.id.btn_ok)
    TextView mBtnOK;

    /**
     * Seconds left before OK is accepted; counts down from 10 to 0 and goes no lower because the
     * handler stops rescheduling at zero.
     */
    private int mCountDownNum = 10;

    /**
     * Set by the first OK tap after the countdown; the second tap then sends the request.
     */
    private boolean isReconfirm = false;

    private Context mContext;

    private CallBack mCallBack;

    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            if (msg.what == MSG_COUNTDOWN) {
                mCountDownNum--;

                // Rescheduling only while time remains ends the chain of messages; update still
                // runs at zero to switch the button to its active colour and text.
                if (mCountDownNum > 0) {
                    mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                }
                update();
            }
        }
    };

    public static void show(Context context, CallBack callBack) {
        if (!LoginManager.getInstance().isLogined()) {
            ToastHelper.showToast("请先登录账号");
            return;
        }

        DialogWriteOffAccount dlg = new DialogWriteOffAccount(context, callBack);
        dlg.show();
    }

    private DialogWriteOffAccount(Context context, CallBack callBack) {
        super(context, R.style.dialog_fullscreen);

        mContext = context;
        mCallBack = callBack;

        setContentView(R.layout.dlg_write_off_account);
        ButterKnife.bind(this);

        // Back and outside taps do not close it; only the cancel button or the second OK tap
        // dismisses it.
        setCancelable(false);

        update();

        mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);

    }

    private void update() {
        mImgAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(LoginManager.getInstance().getLoginInfo()));

        mTvNickname.setText(LoginManager.getInstance().getNickname());

        mTvTitle.setText("确认注销");

        // While counting, the button is gray and shows the seconds left, e.g. 倒计时(7s); at zero it
        // takes the theme colour.
        if (mCountDownNum > 0) {
            mBtnOK.setTextColor(mContext.getResources().getColor(R.color.text_gray_color));
            mBtnOK.setText(String.format("倒计时(%ds)", mCountDownNum));
        } else {
            mBtnOK.setTextColor(mContext.getResources().getColor(R.color.color_text_color_theme));
            if (isReconfirm) {
                mTvTitle.setText("再次确认");
                mBtnOK.setText("确认注销");
            } else {
                mBtnOK.setText("确定");
            }
        }
    }

    @OnClick(R.id.btn_ok)
    void clickOK() {
        if (mCountDownNum > 0) {
            ToastHelper.showToast("倒计时结束才能注销，请先阅读提示");
            return;
        }

        if (!isReconfirm) {
            isReconfirm = true;
            update();
        } else {
            Http.url("https://api.app.example/user/closeAccount?").enqueue(result -> {
                if (!result.isSuccess()) {
                    ToastHelper.showToast("请求失败");
                } else {
                    AccountManager.getInstance().remove(LoginManager.getInstance().getSuid());

                    if (mCallBack != null) {
                        mCallBack.onWriteOffSuccess();
                    }
                }
            });

            // Dismisses at once without waiting for the response; the success handling runs later
            // in the enqueue callback.
            dismiss();
        }
    }

    @OnClick(R.id.btn_cancel)
    void clickCancel() {
        dismiss();
    }

    public interface CallBack {
        void onWriteOffSuccess();
    }
}
