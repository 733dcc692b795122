/*
 * One-button alert with a fixed thank-you message; the button or an outside tap dismisses it.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.meldetro.precepts.R;

/**
 * Thanks the user after a successful support payment.
 */
public class DialogThanksSupport extends BasicDialog {

    public DialogThanksSupport(Context context) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dlg_thanks_support);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_msg)).setText("感谢您的支持！");
        findViewById(R.id.btn_ok).setOnClickListener(v -> dismiss());
    }
}
