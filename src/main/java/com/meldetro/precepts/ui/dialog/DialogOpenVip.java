/*
 * Two-button alert whose message is set through the chainable setMessage. The open button starts
 * ActivityVIP and then dismisses; the cancel button and an outside tap only dismiss.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.vip.ActivityVIP;

/**
 * Tells a non-VIP user that a feature needs VIP; the open button goes to the VIP screen.
 */
public class DialogOpenVip extends BasicDialog {

    private TextView mTvMsg;

    public DialogOpenVip(Context context) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dlg_open_vip);
        setCanceledOnTouchOutside(true);
        mTvMsg = findViewById(R.id.tv_msg);

        TextView btnOk = findViewById(R.id.btn_ok);
        btnOk.setText("开通会员");
        btnOk.setOnClickListener(v -> {
            // Starts the VIP screen from the context given to the constructor.
            ActivityVIP.startActivity(context);
            dismiss();
        });
        TextView btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setText("取消");
        btnCancel.setOnClickListener(v -> dismiss());
    }

    /**
     * Returns this, so construction, setMessage and show can be chained.
     */
    public DialogOpenVip setMessage(String msg) {
        mTvMsg.setText(msg);
        return this;
    }
}
