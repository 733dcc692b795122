/*
 * A dialog that asks the user to pick a reason from a ViolationReasonListView set up with a unid.
 * When ok is pressed, it passes the chosen reason to an OnReasonSelectedListener. If no listener
 * has been set, ok only closes the dialog.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.ui.dialog.BasicDialog;

public class DialogBatchDeleteReason extends BasicDialog {
    private Context mContext;
    private OnReasonSelectedListener mListener;

    @BindView(R.id.btn_cancel) TextView mBtnCancel;
    @BindView(R.id.btn_ok) TextView mBtnOk;
    @BindView(R.id.reason_list) ViolationReasonListView mReasonListView;

    private int mUnid;

    public DialogBatchDeleteReason(Context context, int unid) {
        super(context, R.style.dialog_fullscreen);
        mContext = context;
        setContentView(R.layout.dlg_batch_delete_reason);
        // The content view has to be set before binding, because the bound ids are found inside
        // it.
        ButterKnife.bind(this);
        initUI();

        mUnid = unid;
        // The unid can be passed on only after binding, since mReasonListView is null until
        // ButterKnife.bind runs.
        mReasonListView.setUnid(unid);
    }

    public void setOkListener(OnReasonSelectedListener listener) {
        mListener = listener;
    }

    private void initUI() {
        setCancelable(true);
    }

    @OnClick(R.id.btn_cancel)
    void clickCancel() {
        dismiss();
    }

    @OnClick(R.id.btn_ok)
    void clickOk() {
        String reason = mReasonListView.getSelReason();
        // A null or empty selection keeps the dialog open and shows a toast.
        if (TextUtils.isEmpty(reason)) {
            ToastHelper.showToast("请选择准确的理由");
            return;
        }

        if (mListener != null) {
            mListener.onReasonSelected(reason);
        }
        dismiss();
    }


    public interface OnReasonSelectedListener {
        void onReasonSelected(String reason);
    }
}
