/*
 * DialogMoveThread opens this dialog when a move is rejected with status 18019. It lists the
 * topic's earlier move records and lets the user repeat the move with force_move set to "1". The
 * constructor binds the views and starts the log request. Its callback parses the JSON array into
 * mMoveRecords and rebuilds one MoveThreadRecordItem per record. Confirming posts the same tid,
 * target gid and reason; on success it updates the cached theme's gid and sends the same broadcast
 * as DialogMoveThread.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.bean.ViolationMoveThreadRecord;
import com.meldetro.precepts.fjwy.view.MoveThreadRecordItem;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class DialogMoveThreadWithRecord extends BasicDialog {

    private Context mContext;
    private int mTid;
    /**
     * Holds only the last parsed log; updateRecord replaces its whole content on each success.
     */
    private List<ViolationMoveThreadRecord> mMoveRecords;
    private int mToGid;
    private String mReason;
    @BindView(R.id.layout_record)
    LinearLayout mLayoutRecord;
    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;
    @BindView(R.id.btn_ok)
    TextView mBtnOk;

    public DialogMoveThreadWithRecord(Context context, int tid, int toGid, String reason) {
        super(context, R.style.dialog_fullscreen);
        mContext = context;
        setContentView(R.layout.dlg_violation_move_thread_record);
        ButterKnife.bind(this);
        mTid = tid;
        mToGid = toGid;
        // A null reason becomes an empty string, so clickOk always sends a value.
        mReason = reason == null ? "" : reason;
        mMoveRecords = new ArrayList<>();
        updateRecord();
    }

    private void updateRecord() {
        Http.url(UrlConstants.getViolationThreadMoveLogsUrl())
                .add("tid", mTid)
                .enqueue(result -> {
                    // A failed request, or data that fails to parse (the exception is swallowed
                    // and list stays null), leaves the record area as it was.
                    if (!result.isSuccess()) {
                        return;
                    }
                    List<ViolationMoveThreadRecord> list = null;
                    try {
                        list = JSON.parseArray(result.data, ViolationMoveThreadRecord.class);
                    } catch (Exception e) {
                    }
                    if (list == null) {
                        return;
                    }
                    // Clearing before adding means the list is replaced, not appended to, if the
                    // log is loaded more than once.
                    mMoveRecords.clear();
                    mMoveRecords.addAll(list);
                    updateRecordLayout();
                });
    }

    /**
     * Rebuilds the rows from scratch, one item view per record, in the order the server returned
     * them.
     */
    private void updateRecordLayout() {
        mLayoutRecord.removeAllViews();
        for (ViolationMoveThreadRecord record : mMoveRecords) {
            MoveThreadRecordItem item = new MoveThreadRecordItem(mContext);
            item.update(record);
            mLayoutRecord.addView(item);
        }
    }

    @OnClick({R.id.btn_cancel})
    void clickCancel() {
        dismiss();
    }

    @OnClick({R.id.btn_ok})
    void clickOk() {
        // The forced request repeats the original tid, gid and reason; the dialog closes right
        // after enqueue and the callback runs afterwards.
        Http.url(UrlConstants.getViolationMoveThreadUrl())
                .setMethod(Http.POST)
                .add("tid", mTid)
                .add("to_gid", mToGid)
                .add("reason", mReason)
                .add("force_move", "1")
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        ToastHelper.showToast("转移圈子成功");
                        // Updating the cached theme's gid lets other screens that read
                        // ThemeManager see the new circle.
                        ThemeManager.getInstance().getThemeDetails(mTid).gid = mToGid;
                        Intent intent = new Intent("com.meldetro.precepts.action_move_circle_theme_success");
                        intent.putExtra("tid", mTid);
                        mContext.sendBroadcast(intent);
                    }
                });
        dismiss();
    }
}
