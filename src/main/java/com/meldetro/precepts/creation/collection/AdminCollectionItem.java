/*
 * Item view for the management lists that shows a collection's card, a status label and two action
 * texts. Taps on the action texts are forwarded with the collection id to an OnControlListener.
 * The label changes only through setStatus or through a status-change broadcast for this item's
 * id, and the receiver listens only while the view is attached to a window. update must have been
 * called with a collection before taps or broadcasts have any effect.
 */
package com.meldetro.precepts.creation.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;

public class AdminCollectionItem extends ConstraintLayout {
    @BindView(R.id.collection_item)
    CollectionItem collectionItem;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_set_on)
    TextView tvSetOn;
    @BindView(R.id.tv_set_off)
    TextView tvSetOff;
    private OnControlListener listener = null;
    private CollectionInfo collection = null;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions are ignored, and so are intents for other ids or with a status other
            // than "on" or "off". The -1 default means a missing id matches only a collection
            // whose cid is -1.
            if (TextUtils.equals(action, "action_collection_management_status_changed")) {
                int cid = intent.getIntExtra("extra_cid", -1);
                String status = intent.getStringExtra("extra_status");
                if (null != collection && collection.cid == cid) {
                    if (TextUtils.equals(status, "on")
                            || TextUtils.equals(status, "off")) {
                        setStatus(status);
                    }
                }
            }
        }
    };

    public AdminCollectionItem(Context context) {
        super(context);
        inflate(context, R.layout.layout_admin_collection_item, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach limits updates to the time the view is
        // in a window.
        IntentFilter filter = new IntentFilter("action_collection_management_status_changed");
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
        // the exception is swallowed so detaching never fails.
        try {
            getContext().unregisterReceiver(receiver);
        } catch (Exception ignore) {}
    }

    public void setOnControlListener(OnControlListener listener) {
        this.listener = listener;
    }

    public void update(CollectionInfo collection) {
        this.collection = collection;
        collectionItem.update(collection);
    }

    public void setStatus(String status) {
        // Shows the status string exactly as given, for example "on".
        tvStatus.setText(status);
    }

    @OnClick(R.id.tv_set_on)
    void clickSetOn() {
        // Clicks before update, or with no listener set, do nothing.
        if (null == collection || null == listener) {
            return;
        }
        listener.onClickSetOn(collection.cid);
    }

    @OnClick(R.id.tv_set_off)
    void clickSetOff() {
        if (null == collection || null == listener) {
            return;
        }
        listener.onClickSetOff(collection.cid);
    }

    public interface OnControlListener {
        void onClickSetOn(int cid);
        void onClickSetOff(int cid);
    }
}
