/*
 * A cancelable dialog that previews locally stored sign-in info in a SignInLabelView and, on OK,
 * hands that info to a listener set with setOkListener. show first asks the label to render local
 * data and does not appear if that returns false. On OK the label's data is checked: valid data
 * goes to the listener, invalid data gives a toast. Either way the dialog closes, and with no
 * listener set OK only closes.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.community.SignInInfo;
import com.meldetro.precepts.ui.widget.SignInLabelView;

public class DialogSendSignInMsg extends BasicDialog {
    private Context mContext;

    private TextView mBtnCancel;
    private TextView mBtnOK;
    private SignInLabelView mSignInLabel;

    private ClickSendSignInCB mOKClickListener;

    public interface ClickSendSignInCB {
        void onClickSend(SignInInfo signInInfo);
    }

    public DialogSendSignInMsg(Context context) {
        super(context, R.style.alert_dialog);
        mContext = context;
        initUI();
    }

    /**************************** start UI  ******************************/
    private void initUI() {
        setContentView(R.layout.dlg_send_signin_msg);
        setCancelable(true);
        // Must run before the listeners below, since it assigns the button and label fields they
        // use.
        findView();
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation only happens when a listener is set; without one, OK skips straight
                // to dismiss.
                if (mOKClickListener != null) {
                    boolean ret = mSignInLabel.checkData();
                    if (ret) {
                        mOKClickListener.onClickSend(mSignInLabel.getSigninInfo());
                    } else {
                        ToastHelper.showToast("数据异常，请重试");
                    }
                }
                // Runs on both success and failure, so a failed check also closes the dialog after
                // its toast.
                dismiss();
            }
        });
    }

    public void setOkListener(ClickSendSignInCB cb) {
        mOKClickListener = cb;
    }

    public void findView() {
        mBtnCancel = (TextView) findViewById(R.id.btn_cancel);
        mBtnOK = (TextView) findViewById(R.id.btn_ok);
        mSignInLabel = (SignInLabelView) findViewById(R.id.sign_in_label);
    }

    @Override
    public void show() {
        // When the label has nothing to show, the dialog dismisses and super.show is never called.
        boolean b = mSignInLabel.showLocalSignInfo(false);
        if (!b) {
            dismiss();
            return;
        }
        super.show();
    }

}
