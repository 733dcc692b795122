/*
 * A transparent full-screen dialog showing an explanation text. It closes itself after 10 seconds,
 * on the back key, or on a tap outside the card once 2 seconds have passed. ButterKnife binds the
 * views and click methods in the constructor. Every close goes through the overridden dismiss,
 * which clears the pending timeout message before the listener passed to show is notified.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;

public class DialogPermissionExplain extends BasicDialog {

    @BindView(R.id.root)
    ConstraintLayout rootView;

    @BindView(R.id.card)
    CardView cardView;

    @BindView(R.id.tv_content)
    TextView tvContent;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                dismiss();
            }
        }
    };

    private final long startTime;

    public static void show(Context context, String content, DialogInterface.OnDismissListener onDismissListener) {
        new DialogPermissionExplain(context, content, onDismissListener).show();
    }

    private DialogPermissionExplain(Context context, String content, DialogInterface.OnDismissListener listener) {
        super(context, R.style.dialog_fullscreen_trans);
        setContentView(R.layout.dlg_permission_explain);

        ButterKnife.bind(this);
        setOnDismissListener(listener);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Back still closes the dialog although it is not cancelable, because this listener
        // handles the key and calls dismiss itself.
        setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });

        tvContent.setText(content);
        // The 2-second guard in clickRootView is measured from construction, which the static show
        // call follows at once.
        startTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(0, 10 * 1000);
    }

    @OnClick(R.id.root)
    void clickRootView() {
        if (System.currentTimeMillis() - startTime > 2 * 1000) {
            dismiss();
        }
    }

    /**
     * The card takes its own taps here so they do not reach the root view and close the dialog.
     */
    @OnClick(R.id.card)
    void clickCardView() {
        // do nothing
    }

    @Override
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }
}
