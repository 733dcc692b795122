/*
 * A cloud sync icon that hides when logged out and shows a reminder style while records wait for
 * upload. While attached, it listens for login, logout, record change, sync state and sync
 * progress broadcasts, and each one redraws the icon. A record change also starts syncData.
 * Tapping the icon opens DialogRecordSync.
 */
package com.meldetro.precepts.manager.recorddata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.login.LoginManager;

public class RecordSyncButton extends ConstraintLayout {

    @BindView(R.id.btn_state)
    ImageButton btnState;
    /**
     * The constructor registers the receiver, detaching unregisters it, and attaching again
     * registers it anew. The flag keeps each step from running twice.
     */
    private boolean isReceiverRegistered = false;

    public RecordSyncButton(Context context) {
        this(context, null);
    }

    public RecordSyncButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordSyncButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_record_sync_button, this);
        ButterKnife.bind(this);
        // Registered here, so the first attach finds the flag set and does not register again.
        registerReceiver();
        updateState();
    }

    @OnClick(R.id.btn_state)
    void onClick() {
        new DialogRecordSync(getContext()).show();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN");
        intentFilter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT");
        intentFilter.addAction("com.meldetro.precepts.record_change");
        intentFilter.addAction("com.meldetro.precepts.action_data_sync_state_change");
        intentFilter.addAction("com.meldetro.precepts.action_data_sync_progress_change");
        getContext().registerReceiver(receiver, intentFilter);
        isReceiverRegistered = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attached again after a detach: registers again and redraws the state missed meanwhile.
        if (!isReceiverRegistered) {
            registerReceiver();
            updateState();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (isReceiverRegistered) {
            getContext().unregisterReceiver(receiver);
            isReceiverRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    private void updateState() {
        if (!LoginManager.getInstance().isLogined()) {
            btnState.setVisibility(GONE);
            return;
        }

        btnState.setVisibility(VISIBLE);
        // need2Sync is false while a sync runs, so the first clause keeps the reminder showing
        // during an upload that still has records pending.
        if ((RecordDataSyncManager.getInstance().isSyncing() && RecordDataSyncManager.getInstance().getUnSyncDays() > 0)
                || RecordDataSyncManager.getInstance().need2Sync()) {
            btnState.setImageResource(R.drawable.icon_cloud_up);
            btnState.setBackground(getResources().getDrawable(R.drawable.shape_record_sync_btn_reminder));
        } else {
            btnState.setImageResource(R.drawable.icon_cloud);
            btnState.setBackground(getResources().getDrawable(R.drawable.shape_record_sync_btn_normal));
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateState();
            // A record change starts a sync. syncData ignores the call when logged out or already
            // busy.
            if (TextUtils.equals(intent.getAction(), "com.meldetro.precepts.record_change"))
                RecordDataSyncManager.getInstance().syncData();
        }
    };
}
