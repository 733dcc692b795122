/*
 * Confirmation dialog for wiping the account's data; show opens it only when a user is logged in.
 * It cannot be cancelled, and it keeps the OK button locked behind a 10-second countdown that a
 * Handler ticks once a second. After the countdown, OK sends the clear request and closes the
 * dialog at once. The request's callback later either clears local login data and sets the first
 * start time, or shows a failure toast.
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
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.login.LoginManager;

//清空数据
public class DialogClearRecord extends BasicDialog {
    private Context mContext;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;
    @BindView(R.id.btn_ok)
    TextView mBtnOK;
    private static final int MSG_COUNTDOWN = 1;
    /**
     * Seconds left before OK works. It counts down from 10 to 0 and stops there.
     */
    private int mCountDownNum = 10;

    public static void show(Context context) {
        if (!LoginManager.getInstance().isLogined()) {
            ToastHelper.showToast("请先登录账号");
            return;
        }
        new DialogClearRecord(context).show();
    }

    private DialogClearRecord(Context context) {
        super(context, R.style.dialog_fullscreen);
        mContext = context;
        setContentView(R.layout.dlg_clear_record);
        ButterKnife.bind(this);
        setCancelable(false);
        update();
        mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
    }

    /**
     * Example: at 10 the button reads 倒计时(10s) in gray; at 0 it reads 清空数据 in the theme colour.
     */
    private void update() {
        if (mCountDownNum > 0) {
            mBtnOK.setTextColor(mContext.getResources().getColor(R.color.text_gray_color));
            mBtnOK.setText(String.format("倒计时(%ds)", mCountDownNum));
        } else {
            mBtnOK.setTextColor(mContext.getResources().getColor(R.color.color_text_color_theme));
            mBtnOK.setText("清空数据");
        }
    }

    @OnClick(R.id.btn_ok)
    void clickOK() {
        // While seconds remain, OK only explains the wait and sends no request.
        if (mCountDownNum > 0) {
            ToastHelper.showToast("倒计时结束才能清空数据，请先阅读提示");
            return;
        }
        Http.url("https://api.service.example/data/clearData?")
                .enqueue(result -> {
                    if (!(result.isSuccess())) {
                        ToastHelper.showToast("请求失败");
                    } else {
                        //清除本地数据
                        LoginManager.getInstance().clearData();
                        PreceptsApplication.getInstance().setFirstStartTime(true);
                        ToastHelper.showToast("数据已清空");
                    }
                });
        dismiss();
    }

    @OnClick(R.id.btn_cancel)
    void clickCancel() {
        dismiss();
    }

    /**
     * Each tick takes one second off and reschedules itself only while time remains. The tick that
     * reaches 0 posts nothing more, so after ten ticks update switches the button to its enabled
     * look.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == MSG_COUNTDOWN) {
                mCountDownNum -= 1;
                if (mCountDownNum > 0) {
                    mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                }
                update();
            }
        }
    };
}
