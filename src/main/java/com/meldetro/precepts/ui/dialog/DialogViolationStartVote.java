/*
 * Shows a full-screen, cancelable dialog whose message comes from a string resource rendered as
 * HTML, with one button that closes it.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.R;

public class DialogViolationStartVote extends BasicDialog {

    private TextView mBtnOK = null;

    private Context mContext;

    public DialogViolationStartVote(Context context) {
        super(context, R.style.dialog_fullscreen);
        mContext = context;
        initUI();
    }

    public void initUI() {
        setContentView(R.layout.dlg_violation_start_vote);
        setCancelable(true);
        findView();

        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void findView() {
        mBtnOK = (TextView) findViewById(R.id.btn_ok);
        TextView tvMsg = (TextView) findViewById(R.id.tv_msg);
        // Html.fromHtml turns the markup in the string resource into styled text; mContext is set
        // before initUI runs, so it is available here.
        tvMsg.setText(Html.fromHtml(mContext.getString(R.string.violation_start_vote_dlg_msg)));
    }

}
