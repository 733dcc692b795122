/*
 * Builds the "my" page: a user info header followed by a column of setting rows, some added only
 * when a server config flag is on or when the login manager does not report the user as a woman.
 * Rows are created once in initView through addItem, and the list order is the order of those
 * calls. The admin, volunteer and Gytg rows are kept in fields so that onActiveChange can set
 * their visibility each time the page becomes active, before refreshing every row. A local
 * broadcast receiver, registered when the view is created and removed in onDestroy, refreshes the
 * set-password tip when the phone bind status changes.
 */
package com.meldetro.precepts.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.login.DialogPasswordSetting;
import com.meldetro.precepts.login.PhoneBindInfo;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.GytgCfg;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.activity.ActivitySetting;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.ButtonMessage;
import com.meldetro.precepts.ui.widget.LayoutSettingItem;
import com.meldetro.precepts.ui.widget.MyUserInfoView;

/**
 * Serves as the click listener for the settings button and the password tip, and as the CallBack
 * handed to every LayoutSettingItem created by addItem.
 */
public class FragmentMy extends BasicFragment implements View.OnClickListener, LayoutSettingItem.CallBack {

    private View mContentView = null;
    private Activity mActivity = null;
    private TextView mTvSetPasswordTips = null;
    private LinearLayout mSettingItems = null;
    /**
     * These three rows are always added, so the references are never null after initView;
     * onActiveChange only toggles their visibility.
     */
    private LayoutSettingItem mForumAdminItem = null;
    private LayoutSettingItem mForumVolunteerItem = null;
    private MyUserInfoView mMyUserInfoView = null;
    private LayoutSettingItem mGytgItem = null;
    /**
     * Created on the first tap of the tip and reused on later taps.
     */
    private DialogPasswordSetting mDialogPasswordSetting = null;
    private ScrollView mScrollView;
    private ButtonMessage mBtnMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is taken before initView because MyUserInfoView and each LayoutSettingItem
        // use it as their context.
        mActivity = getActivity();
        mContentView = inflater.inflate(R.layout.fragment_my, container, false);
        initView();
        registerReceiver();
        return mContentView;
    }

    @Override
    public void onActiveChange(boolean bActive) {
        super.onActiveChange(bActive);
        if (bActive) {
            mBtnMessage.update();
            mMyUserInfoView.updateShow();
            updateSetPasswordTips();
            // An admin sees both forum rows and a volunteer sees only the volunteer row. For
            // example, isAdmin true and isVolunteer false gives adminForumEnable true, so both
            // rows are VISIBLE.
            boolean adminForumEnable = LoginManager.getInstance().isAdmin() || LoginManager.getInstance().isVolunteer();
            mForumAdminItem.setVisibility(LoginManager.getInstance().isAdmin() ? View.VISIBLE : View.GONE);
            mForumVolunteerItem.setVisibility(adminForumEnable ? View.VISIBLE : View.GONE);
            mGytgItem.setVisibility(GytgCfg.isShowGYTG() ? View.VISIBLE : View.GONE);
            // Runs after the visibility changes, so every row, hidden ones included, refreshes its
            // own content.
            updateItems();
        }
    }

    @Override
    public void onCheckChange(int type, boolean isChecked) {
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_setting:
                ActivitySetting.startActivity(mActivity);
                break;
            case R.id.tv_set_password_tips:
                if (mDialogPasswordSetting == null) {
                    mDialogPasswordSetting = new DialogPasswordSetting(mActivity);
                }
                // Stops show from being called again while the dialog is already on screen.
                if (!mDialogPasswordSetting.isShowing()) {
                    mDialogPasswordSetting.show();
                }
                break;
            default:
                break;
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_phone_bind_status_update");
        // Only broadcasts sent through the same in-process LocalBroadcastManager reach this
        // receiver.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver();
    }

    private void initView() {
        mScrollView = mContentView.findViewById(R.id.scroll_view);
        mBtnMessage = (ButtonMessage) mContentView.findViewById(R.id.btn_message);
        if (PreceptsApplication.getNightMode()) {
            // The alpha is parsed from a string resource, so a non-numeric value would throw
            // NumberFormatException here.
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            mBtnMessage.setAlpha(alpha);
        }

        mTvSetPasswordTips = (TextView) mContentView.findViewById(R.id.tv_set_password_tips);
        mTvSetPasswordTips.setOnClickListener(this);
        updateSetPasswordTips();

        mSettingItems = (LinearLayout) mContentView.findViewById(R.id.layout_setting_items);
        // The info view is added first, so it sits above every setting row.
        mMyUserInfoView = new MyUserInfoView(mActivity);

        mContentView.findViewById(R.id.btn_setting).setOnClickListener(this);
        if (PreceptsApplication.getNightMode()) {
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            mBtnMessage.setAlpha(alpha);
            mContentView.findViewById(R.id.btn_setting).setAlpha(alpha);
        }

        mSettingItems.addView(mMyUserInfoView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
        );

        // The second argument marks a row that begins a new visual group.
        addItem(LayoutSettingItem.TYPE_ACCOUNT_MANAGEMENT, true);

        // Every server flag here defaults to false, so the row stays out unless the server turns
        // it on; the advert flag below is the one that defaults to true.
        if (ServCfg.getBool("android_open_vip", false)) {
            addItem(26, false);
        }
        if (ServCfg.getBool("android_open_support_on_pagemy", false)) {
            addItem(LayoutSettingItem.TYPE_SUPPORT_US, false);
        }
        if (!LoginManager.getInstance().isWoman()) {
            addItem(LayoutSettingItem.TYPE_COLLECTION_MANAGEMENT, false);
        }

        if (ServCfg.getBool("show_adtree_on_pagemy2", true)) {
            addItem(LayoutSettingItem.TYPE_ADVERT, false);
        }
        // Added for every user; whether it shows is decided later in onActiveChange.
        mForumVolunteerItem = addItem(LayoutSettingItem.TYPE_FORUM_VOLUNTEER, false);

        if (!LoginManager.getInstance().isWoman() && ServCfg.getBool("open_creation_center2", false)) {
            addItem(LayoutSettingItem.TYPE_CREATION_CENTER, false);
        }

        addItem(LayoutSettingItem.TYPE_FOLLOW, true);
        addItem(LayoutSettingItem.TYPE_MY_MARK_CASE, false);
        addItem(LayoutSettingItem.TYPE_FAVORITE_THEME, false);
        addItem(LayoutSettingItem.TYPE_FAVORITE_SAYING, false);
        if (!LoginManager.getInstance().isWoman()) {
            addItem(LayoutSettingItem.TYPE_MY_SUBSCRIBED_COLLECTIONS, false);
        }

        addItem(LayoutSettingItem.TYPE_BROWSE_RECORD, false);
        addItem(LayoutSettingItem.TYPE_LAST_TIME, false);

        addItem(LayoutSettingItem.TYPE_CHECK_UPDATE, true);
        addItem(LayoutSettingItem.TYPE_HAOPING, false);
        addItem(LayoutSettingItem.TYPE_SHARE_ZQ, false);
        mGytgItem = addItem(LayoutSettingItem.TYPE_GONGYITUIGUANG, false);

        // When the bill item is shown it starts the group instead of item 22
        boolean groupStart = true;
        if (ServCfg.getBool("android_open_bill", false)) {
            addItem(LayoutSettingItem.TYPE_BILL, true);
            groupStart = false;
        }
        addItem(LayoutSettingItem.TYPE_BUG_FEEDBACK, groupStart);
        addItem(LayoutSettingItem.TYPE_KEFU, false);
        mForumAdminItem = addItem(LayoutSettingItem.TYPE_FORUM_ADMIN, false);

        addItem(LayoutSettingItem.TYPE_NIGHT_MODE, false);
        addItem(LayoutSettingItem.TYPE_SETTING, false);
    }

    /**
     * The tip is shown only when bind info exists and needSetPassword returns true; with no bind
     * info it stays hidden.
     */
    public void updateSetPasswordTips() {
        PhoneBindInfo phoneBindInfo = PhoneVerifyManager.getInstance().getPhoneBindInfo();
        if (phoneBindInfo == null) {
            mTvSetPasswordTips.setVisibility(View.GONE);
        } else {
            mTvSetPasswordTips.setVisibility(phoneBindInfo.needSetPassword() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds a row of the given type with this fragment as its callback, appends it to the end of
     * the list and returns it so the caller can keep a reference.
     */
    private LayoutSettingItem addItem(int item, boolean groupStart) {
        LayoutSettingItem settingItem = new LayoutSettingItem(mActivity, item, this, groupStart);
        mSettingItems.addView(settingItem);
        return settingItem;
    }

    private void updateItems() {
        // Children that are not LayoutSettingItem, such as the info header, are skipped by the
        // instanceof check.
        for (int i = 0; i < mSettingItems.getChildCount(); i++) {
            View view = mSettingItems.getChildAt(i);
            if (view instanceof LayoutSettingItem) {
                ((LayoutSettingItem) view).update();
            }
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null action is ignored, so the string switch below never receives null.
            if (action == null) {
                return;
            }

            switch (action) {
                case "com.meldetro.precepts.action_phone_bind_status_update":
                    updateSetPasswordTips();
                    break;
            }
        }
    };
}
