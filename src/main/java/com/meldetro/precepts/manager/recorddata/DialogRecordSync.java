/*
 * Shows a full-screen dialog that reports the cloud sync state held by RecordDataSyncManager and
 * lets the user start or retry a sync. The constructor inflates the layout, binds the views, draws
 * the current state and registers a receiver for three sync broadcasts. Each broadcast redraws the
 * dialog through update, passing whether it was the failure action and its message extra. The
 * receiver is unregistered in onStop and registered again in onStart, and isReceiverRegistered
 * keeps these calls paired.
 */
package com.meldetro.precepts.manager.recorddata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.dialog.BasicDialog;

public class DialogRecordSync extends BasicDialog {
    @BindView(R.id.tv_content) TextView tvContent;
    @BindView(R.id.tv_cancel) TextView tvCancel;
    @BindView(R.id.line_v) View lineSplit;
    @BindView(R.id.tv_confirm) TextView tvConfirm;
    
    private final RecordDataSyncManager manager = RecordDataSyncManager.getInstance();
    /**
     * Keeps onStart and onStop paired, because unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    private boolean isReceiverRegistered = false;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the failure action counts as failed; state and progress changes both pass
                // failed as false, so the dialog shows the progress message or the plain prompt.
                boolean success = !TextUtils.equals(intent.getAction(), "com.meldetro.precepts.action_data_sync_state_failure");
                String msg = intent.getStringExtra("message");
                update(!success, msg);
            }
        };
    
	public DialogRecordSync(Context context) {
		super(context, R.style.dialog_fullscreen);
        setContentView(R.layout.dialog_record_sync);
        // Views must be bound before update runs, since update writes to all four view fields.
        ButterKnife.bind(this);
        update(false, null);
        registerReceiver();
	}
    
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_data_sync_state_change");
        filter.addAction("com.meldetro.precepts.action_data_sync_progress_change");
        filter.addAction("com.meldetro.precepts.action_data_sync_state_failure");
        getContext().registerReceiver(receiver, filter);
        isReceiverRegistered = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shown again after a dismiss: registers again and redraws the state missed meanwhile.
        if (!isReceiverRegistered) {
            update(false, null);
            registerReceiver();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every way of closing (cancel, confirm, back) ends here, so a closed dialog gets no
        // broadcasts.
        if (isReceiverRegistered) {
            getContext().unregisterReceiver(receiver);
            isReceiverRegistered = false;
        }
    }
    
    /**
     * Picks one of three states in priority order. A running sync shows the message, or a default
     * text when it is empty, with a single confirm button. With no sync running, pending days show
     * their count with cancel and a sync or retry button. Otherwise an all-synced notice is shown.
     * For example, with no sync running, 3 unsynced days and failed true, the failure text
     * includes 3 and confirm reads as retry. The failed flag only matters in the middle state.
     */
    private void update(boolean failed, String msg) {
        if (manager.isSyncing()) {
            if (TextUtils.isEmpty(msg)) {
                tvContent.setText("正在云同步数据...");
            } else {
                tvContent.setText(msg);
            }
            tvCancel.setVisibility(View.GONE);
            lineSplit.setVisibility(View.GONE);
            tvConfirm.setText("我知道了");
        } else if (manager.need2Sync()) {
            int num = manager.getUnSyncDays();
            if (failed) {
                tvContent.setText("数据云同步失败，剩余" + num + "天数据未同步。");
            } else {
                tvContent.setText(num + "天数据未云同步，是否同步？");
            }
            tvCancel.setVisibility(View.VISIBLE);
            lineSplit.setVisibility(View.VISIBLE);
            tvConfirm.setText(failed ? "重试" : "同步");
        } else {
            tvContent.setText("记录数据已云同步");
            tvCancel.setVisibility(View.GONE);
            lineSplit.setVisibility(View.GONE);
            tvConfirm.setText("我知道了");
        }
    }
    
    @OnClick(R.id.tv_cancel)
    void clickCancel(){
        dismiss();
    }
    
    @OnClick(R.id.tv_confirm)
    void clickConfirm(){
        // Confirm starts a sync only for a logged-in user, with no sync running and days still
        // pending; in every other case it just closes the dialog.
        if (!LoginManager.getInstance().isLogined()) {
            dismiss();
        } else if (!manager.isSyncing() && manager.need2Sync()) {
            manager.syncData();
        } else {
            dismiss();
        }
    }
    
    
}
