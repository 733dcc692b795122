/*
 * Dialog where a user picks a reason from ViolationReasonListView. OK hands a non-empty selection
 * to OnChooseReasonListener and closes the dialog, and Cancel just closes it.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.view.ViolationReasonListView;
import com.meldetro.precepts.helper.ToastHelper;

public class DialogChooseReason extends BasicDialog {
    private Context mContext;
    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;
    @BindView(R.id.btn_ok)
    TextView mBtnOk;
    @BindView(R.id.reason_list)
    ViolationReasonListView mReasonListView;
    private OnChooseReasonListener mListener;

    /**
     * setContentView must come before ButterKnife.bind, which looks up the bound views in the
     * window's decor view.
     */
    public DialogChooseReason(Context context, OnChooseReasonListener listener) {
        super(context, R.style.dialog_fullscreen);
        this.mContext = context;
        setContentView(R.layout.dlg_choose_quick_delete_reason);
        ButterKnife.bind(this);
        mListener = listener;
        initUI();
    }

    public void initUI() {
        setCancelable(true);
    }

    @OnClick(R.id.btn_cancel)
    void clickCancel() {
        dismiss();
    }

    @OnClick(R.id.btn_ok)
    void clickOk() {
        String reason = mReasonListView.getSelReason();
        if (TextUtils.isEmpty(reason)) {
            ToastHelper.showToast("请选择准确的理由");
            return;
        }
        if (mListener != null) {
            mListener.onReasonChoosed(reason);
        }
        dismiss();
    }

    public interface OnChooseReasonListener {
        void onReasonChoosed(String reason);
    }
}
