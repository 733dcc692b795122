/*
 * Collects a violation reason in a dialog that cannot be cancelled and hands the trimmed text to
 * the caller's CallBack.onOK. The text must be non-empty and at least four characters long. When a
 * default reason is given, the constructor changes the message label to an edit prompt and
 * prefills the field. Only the OK and Cancel buttons close the dialog.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;

public class DialogEidtViolationReason extends BasicDialog implements View.OnClickListener {

    private TextView mTvTitle = null;
    private EditText mEtReason = null;
    private CallBack mCB;


    public DialogEidtViolationReason(Context context, String defReason, CallBack cb) {
        super(context, R.style.dialog_fullscreen);
        mCB = cb;
        initUI();
        // Only a non-null default switches the label and prefills the field; an empty string does
        // this too.
        if (defReason != null) {
            mTvTitle.setText("编辑违规理由：");
            mEtReason.setText(defReason);
        }
    }

    public void initUI() {
        setContentView(R.layout.dlg_violation_add_reason);
        setCancelable(false);
        findView();
    }

    public void findView() {
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_msg);
        mEtReason = (EditText) findViewById(R.id.edit_reason);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Trimming comes first, so whitespace-only input counts as empty and the length
                // check sees only the trimmed text; for example, "  abc " has length 3 and is
                // rejected.
                String reason = mEtReason.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    ToastHelper.showToast("请输入理由");
                    return;
                }
                if (reason.length() < 4) {
                    ToastHelper.showToast("字数过少");
                    return;
                }
                mCB.onOK(reason);
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
        }
    }

    public interface CallBack {
        void onOK(String reason);
    }
}
