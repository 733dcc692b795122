/*
 * A full-screen dialog that collects a reason and a severity level, then sends one of two POST
 * requests. The factories newByReportId and newByHandleId each set one id and leave the other at
 * 0. confirmMisjudgment uses whichever id is positive, checking the handle id first. On success,
 * approving a report also broadcasts an intent carrying the report id, while the handle request
 * only shows a toast.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.ui.dialog.BasicDialog;

public class DialogApproveMisjudgment extends BasicDialog implements View.OnClickListener {
    private int mReportId;  // 批准举报
    private int mHandleId;  // 对已处理结果表示不服
    private RadioGroup mRadioGroup;
    private EditText mEtReason;

    public static DialogApproveMisjudgment newByReportId(Context context, int reportId) {
        return new DialogApproveMisjudgment(context, reportId, 0);
    }

    public static DialogApproveMisjudgment newByHandleId(Context context, int handleId) {
        return new DialogApproveMisjudgment(context, 0, handleId);
    }

    /**
     * Private, so instances come only from the two factories.
     */
    private DialogApproveMisjudgment(Context context, int reportId, int handleId) {
        super(context, R.style.dialog_fullscreen);
        setContentView(R.layout.dlg_approve_misjudgment);
        mReportId = reportId;
        mHandleId = handleId;
        initView();
    }

    private void initView() {
        mRadioGroup = findViewById(R.id.radio_group);
        View btnOK = findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(this);
        View btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        mEtReason = findViewById(R.id.edit_reason);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                confirmMisjudgment();
                // The dialog closes only when a reason was entered; with an empty field it stays
                // open after the toast. It closes right after the request is queued, not after the
                // response arrives.
                if (!TextUtils.isEmpty(mEtReason.getText())) dismiss();
        }
    }

    private void confirmMisjudgment() {
        String reason = mEtReason.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            ToastHelper.showToast("请输入理由");
            return;
        }

        String level;
        // An unchecked group returns -1, so no selection, or any button other than low and high,
        // maps to "middle".
        int id = mRadioGroup.getCheckedRadioButtonId();
        if (id == R.id.radio_low) {
            level = "low";
        } else if (id == R.id.radio_high) {
            level = "high";
        } else {
            level = "middle";
        }

        // If both ids are 0 or less, nothing is sent, yet onClick still dismisses the dialog when
        // a reason was typed.
        if (mHandleId > 0) {
            sendSetHandleError(reason, level);
        } else if (mReportId > 0) {
            sendReportSuccess(reason, level);
        }
    }

    private void sendReportSuccess(String reason, String level) {
        Http.url(UrlConstants.getViolationHandleErrorReportSuccessUrl())
            .setMethod(Http.POST)
            .add("id", mReportId)
            .add("level", level)
            .add("reason", reason)
            .enqueue(result -> {
                if (!result.isSuccess()) return;
                ToastHelper.showToast("设置成功");
                // The intent is sent through the application instance, with the report id as the
                // "id" extra.
                Intent broadIntent = new Intent("com.meldetro.precepts.action_violation_approve_misjudgment");
                broadIntent.putExtra("id", mReportId);
                PreceptsApplication.getInstance().sendBroadcast(broadIntent);
            });
    }

    private void sendSetHandleError(String reason, String level) {
        Http.url(UrlConstants.getViolationSetHandleErrorUrl())
            .setMethod(Http.POST)
            .add("hid", mHandleId)
            .add("level", level)
            .add("reason", reason)
            .enqueue(result -> {
                // A failed request shows nothing here.
                if (result.isSuccess()) {
                    ToastHelper.showToast("设置成功");
                }
            });
    }

}
