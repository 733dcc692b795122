/*
 * Drives one SweetAlertDialog through a request: first a non-cancelable progress spinner, then a
 * result. showProgressDialog must run first, since every other method uses the dialog it creates.
 * Success results switch the alert type, register a dismiss listener that notifies the optional
 * CallBack, and post a message that closes the dialog after one second. Failure results show an
 * error with a confirm button and leave closing to the user, without a callback.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.meldetro.precepts.R;

public class ReqProgressDlg {

    private static final int MSG_DISMISS_AFTER_SUCCESS = 1;

    private SweetAlertDialog mPublishDialog;

    private Context mContext;

    private CallBack mCallBack;

    /**
     * Handles only the one-second auto-dismiss posted by the success paths; any exception thrown
     * by dismiss is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MSG_DISMISS_AFTER_SUCCESS) {
                try {
                    mPublishDialog.dismiss();
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
    };

    public ReqProgressDlg(Context context) {
        this(context, null);
    }

    public ReqProgressDlg(Context context, CallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    /**
     * @return false if the dialog is already showing, true otherwise
     */
    public boolean showProgressDialog() {
        // A second call while the spinner is up is refused; otherwise a fresh dialog replaces any
        // earlier one.
        if (mPublishDialog != null && mPublishDialog.isShowing()) {
            return false;
        }

        mPublishDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        mPublishDialog.setTitleText("提交中");
        mPublishDialog.setCancelable(false);
        mPublishDialog.getProgressHelper().setBarColor(mContext.getResources().getColor(R.color.top_bar_bg));
        mPublishDialog.show();

        return true;
    }

    public void showProgressText(String msg) {
        mPublishDialog.setTitleText(msg);
    }

    /**
     * 显示没有改变
     */
    public void showDialogNoChange() {
        mPublishDialog.setTitleText("话题未更改")
                .changeAlertType(SweetAlertDialog.NORMAL_TYPE);
        // The no-change case counts as success: the callback fires when the dialog closes one
        // second later.
        mPublishDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mCallBack != null) {
                    mCallBack.onSuccessDismiss();
                }
            }
        });
        mHandler.sendEmptyMessageDelayed(MSG_DISMISS_AFTER_SUCCESS, 1000);
    }

    /**
     * show the result, "成功" or "失败"; on success dismiss after a delay
     */
    public void showDialogResult(boolean isSuccess) {
        if (isSuccess) {
            mPublishDialog.setTitleText("成功")
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

            // The listener is set before the delayed dismiss is posted, so the callback runs when
            // that dismiss happens.
            mPublishDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mCallBack != null) {
                        mCallBack.onSuccessDismiss();
                    }
                }
            });
            mHandler.sendEmptyMessageDelayed(MSG_DISMISS_AFTER_SUCCESS, 1000);
        } else {
            // On failure no dismiss listener is set here and nothing is posted, so the dialog
            // stays until the user closes it.
            mPublishDialog.setTitleText("失败")
                    .setConfirmText("确定")
                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
        }
    }


    /**
     * Same as showDialogResult, but the given text replaces the fixed success or failure title.
     */
    public void showDialogResultWithText(boolean isSuccess, String text) {
        if (isSuccess) {
            mPublishDialog.setTitleText(text)
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

            mPublishDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mCallBack != null) {
                        mCallBack.onSuccessDismiss();
                    }
                }
            });
            mHandler.sendEmptyMessageDelayed(MSG_DISMISS_AFTER_SUCCESS, 1000);
        } else {
            mPublishDialog.setTitleText(text)
                    .setConfirmText("确定")
                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
        }
    }


    /**
     * Closes without going through the handler; a dismiss listener set by a success path still
     * fires.
     */
    public void dismiss() {
        mPublishDialog.dismiss();
    }

    public interface CallBack {
        void onSuccessDismiss();
    }

}
