/*
 * Feeds the logged-in user's mute state into the inherited mute tip and keeps it current. Each
 * constructor calls init(), which draws the state once at creation. While the view is attached, a
 * receiver for the user-info-update broadcast calls updateShow() again, so the tip follows later
 * changes to the login info. Registering on attach and unregistering on detach ties the receiver
 * to the view's time on screen.
 */
package com.meldetro.precepts.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.login.LoginManager;

public class MyMuteTipView extends UserMuteTipView {

    private Context mContext = null;

    public MyMuteTipView(Context context) {
        super(context);

        init(context);
    }

    public MyMuteTipView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public MyMuteTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // Sets the first state at creation, before any broadcast can arrive.
        updateShow();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts with a null or empty action are ignored before the string compare.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_USER_INFO_UPDATE")) {
                updateShow();
            }
        }
    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_USER_INFO_UPDATE");
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        mContext.unregisterReceiver(mReceiver);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregisterReceiver() in onDetachedFromWindow(), so each attach adds exactly
        // one registration and each detach removes it.
        registerReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver();
    }

    public void updateShow() {
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        // With no login info the whole tip is hidden; otherwise the nickname, mute time and mute
        // reason go to the inherited updateShow, with true as its first argument.
        if (loginInfo == null) {
            setVisibility(GONE);
        } else {
            updateShow(true, loginInfo.getNickname(), loginInfo.getMute_time(), loginInfo.getMute_reason());
        }
    }
}
