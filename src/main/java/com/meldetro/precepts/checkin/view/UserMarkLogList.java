/*
 * Shows the logged-in user's mark logs in an ad-enabled refresh list, paged by the id of the last
 * loaded log. When nobody is logged in, a login prompt is laid over the list. While attached to a
 * window, the view listens to ChallengeGoalMarkManager and reloads after each successful mark
 * operation. It also listens to login, logout and sex-change broadcasts, which clear the list,
 * reload it where the new state allows, and recheck the prompt. refresh() does nothing when logged
 * out, so loading starts only once a login is present.
 */
package com.meldetro.precepts.checkin.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.zq.ZqAdRefreshList;
import com.meldetro.precepts.checkin.CheckInDataManager;
import com.meldetro.precepts.checkin.bean.CheckInLog;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.List;

public class UserMarkLogList extends FrameLayout implements ChallengeGoalMarkManager.ChallengeGoalMarkListener {

    private Context mContext;
    private RefreshList mRefreshList;
    private TextView mLoginView;

    public UserMarkLogList(Context context) {
        super(context);
        mContext = context;
        setBackgroundColor(context.getResources().getColor(R.color.common_bkg));

        mRefreshList = new RefreshList(mContext);
        mRefreshList.setItemDivider(1);
        addView(mRefreshList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // refresh() returns early when logged out, so a view built before login stays empty until
        // a login broadcast arrives.
        refresh();
        checkShowLoginView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The mark listener and the receiver are both added here and removed in
        // onDetachedFromWindow, so the view gets no updates while it is detached.
        ChallengeGoalMarkManager.getInstance().registerListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN");
        filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT");
        filter.addAction("com.meldetro.precepts.action_login_sex_changed");
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ChallengeGoalMarkManager.getInstance().unregisterListener(this);
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
        // the exception is swallowed.
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {

        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            if(action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN")
                    || action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT")
                    ||action.equals("com.meldetro.precepts.action_login_sex_changed")) {
                // Every handled action empties the list first. Login reloads only if LoginManager
                // confirms the login, logout leaves the list empty, and a sex change reloads. For
                // example, ACTION_LOGOUT clears the list, skips both reloads and then shows the
                // prompt.
                if (mRefreshList != null) mRefreshList.clear();
                if(action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN")) {
                    if(LoginManager.getInstance().isLogined()) {
                        if (mRefreshList != null) mRefreshList.queryNewList();
                    }
                } else {
                    if (mRefreshList != null
                            && !action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT")) {
                        mRefreshList.queryNewList();
                    }
                }
                // This runs for all three actions, so the prompt hides after a login and appears
                // after a logout.
                checkShowLoginView();
            }
        }
    };

    private void checkShowLoginView() {
        if (LoginManager.getInstance().isLogined()) {
            if (mLoginView != null) mLoginView.setVisibility(GONE);
        } else {
            if (mLoginView == null) {
                mLoginView = new TextView(mContext);
                mLoginView.setTextSize(16);
                mLoginView.setBackgroundColor(getResources().getColor(R.color.color_white));
                mLoginView.setGravity(Gravity.CENTER);
                mLoginView.setTextColor(Commons.getColor(R.color.text_gray_color));
                addView(mLoginView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                mLoginView.setText("点此登录");
                mLoginView.setOnClickListener(view ->
                        AppModeManager.getInstance().check2Login(mContext));
            }
            mLoginView.setVisibility(VISIBLE);
        }
    }

    public void refresh() {
        if(!LoginManager.getInstance().isLogined()) return;
        if (mRefreshList != null) {
            // Only this method uses the boolean form; reloads from broadcasts and from mark
            // callbacks use the no-argument form.
            mRefreshList.queryNewList(true);
            mRefreshList.scrollTop();
        }
    }

    @Override
    public void onMarkOpreateSuccess(int cicid, boolean isMark) {
        // Any successful mark operation reloads from the first page; cicid and isMark are not used.
        if (mRefreshList != null) mRefreshList.queryNewList();
    }

    /**
     * Only onMarkOpreateSuccess triggers a reload; this state-change callback is left empty.
     */
    @Override
    public void onMarkStateChanged(int cicid, boolean isMark) {

    }

    private class RefreshList extends ZqAdRefreshList<CheckInLog> {

        RefreshList(Context context) {
            super(context);
        }

        @Override
        protected Http.Request getQueryRequest(int page, CheckInLog lastItem) {
            String url = "https://api.service.example/checkin/mark/cu-mark-case-logs?";
            // The first page is requested without lastid, and each later page passes the cilid of
            // the last loaded log. Paging therefore follows log ids, the page number is unused,
            // and, unlike the goal list, no usid is sent.
            if (lastItem != null) {
                url = UrlUtil.addParams(url, "lastid", "" + lastItem.cilid);
            }
            return Http.url(url).setMethod(Http.GET);
        }

        @Override
        protected List<CheckInLog> parseResult(String result) {
            // On malformed JSON items stays null, and that null goes both to updateCheckInLogList
            // and back to the list.
            List<CheckInLog> items = null;
            try {
                items = JSON.parseArray(result, CheckInLog.class);
            } catch (Exception e) {

            }
            CheckInDataManager.getInstance().updateCheckInLogList(items);
            return items;
        }

        @Override
        protected View getItemView(CheckInLog item, View view) {
            CheckInLogItem checkInLogItem;
            // Because of the instanceof check, a recycled view of any other type is replaced with
            // a new CheckInLogItem instead of being cast.
            if (view instanceof CheckInLogItem) {
                checkInLogItem = (CheckInLogItem) view;
            } else {
                checkInLogItem = new CheckInLogItem(mContext);
            }
            checkInLogItem.update(item);
            return checkInLogItem;
        }

        /**
         * This returns true unconditionally, which turns on the ad support of ZqAdRefreshList for
         * this list.
         */
        @Override
        protected boolean isAdEnabled() {
            return true;
        }
    }

}
