/*
 * A full-size frame that hosts an ad-enabled, paged refresh list of check-in logs in one of three
 * modes fixed at construction. Each mode builds its own query URL. Results are parsed from JSON
 * and stored in CheckInDataManager, and then drawn by CheckInLogItem rows that read them back from
 * it. While attached, it listens for login, logout and sex-change broadcasts, clears the list and
 * requeries when it should. In MY_LATEST mode with no one logged in, a tap-to-login overlay covers
 * the list.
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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CheckInLogList extends FrameLayout {

    /**
     * These are the values for type. getQueryRequest queries any value other than RECOMMEND or
     * MY_LATEST as LATEST.
     */
    public static final int RECOMMEND = 0;
    public static final int LATEST = 1;
    public static final int MY_LATEST = 2;

    /**
     * The annotation has SOURCE retention and lists no values, so nothing checks the int that is
     * passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    private RefreshList mRefreshList;
    private TextView mLoginView;

    private @Type
    int type;
    private Context mContext;

    public CheckInLogList(Context context, @Type int type) {
        super(context);
        this.mContext = context;
        setBackgroundColor(context.getResources().getColor(R.color.common_bkg));
        this.type = type;

        mRefreshList = new RefreshList(this.mContext);
        mRefreshList.hideLoadingView();
        mRefreshList.setItemDivider(1f);
        addView(mRefreshList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Loading starts in the constructor, before attachment. The broadcast receiver is only
        // registered once the view is attached.
        refresh();
        checkShowLoginView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN");
        filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT");
        filter.addAction("com.meldetro.precepts.action_login_sex_changed");
        // Each attach registers the receiver, and onDetachedFromWindow undoes it.
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregisterReceiver throws if the receiver is not registered, and that exception is
        // ignored here.
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN")
                    || action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT")
                    || action.equals("com.meldetro.precepts.action_login_sex_changed")) {
                if (mRefreshList != null) {
                    // All three actions empty the list first.
                    mRefreshList.clear();
                }
                if (action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN")) {
                    // After a login broadcast, the list is requeried only if LoginManager confirms
                    // a logged-in user.
                    if (LoginManager.getInstance().isLogined()) {
                        if (null != mRefreshList) {
                            mRefreshList.queryNewList();
                        }
                    }
                } else {
                    // A logout or sex change requeries in every case except a logout in MY_LATEST
                    // mode. For example, a logout in RECOMMEND mode reloads, while a logout in
                    // MY_LATEST mode leaves the list empty behind the overlay.
                    if (mRefreshList != null
                            && (!action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT")
                            || type != MY_LATEST)) {
                        mRefreshList.queryNewList();
                    }
                }
                // The overlay is updated after the list, so it appears after a logout and hides
                // after a login.
                checkShowLoginView();
            }
        }
    };

    private void checkShowLoginView() {
        if (type == MY_LATEST && !LoginManager.getInstance().isLogined()) {
            // The overlay is built once. It is added after the list, so it stacks above it and
            // fills the frame.
            if (mLoginView == null) {
                mLoginView = new TextView(mContext);
                mLoginView.setTextSize(16);
                // As an ARGB int, -1 is opaque white, so the list underneath is fully hidden.
                mLoginView.setBackgroundColor(-1);
                mLoginView.setGravity(Gravity.CENTER);
                mLoginView.setTextColor(Commons.getColor(R.color.text_gray_color));
                addView(mLoginView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mLoginView.setText("点此登录");
                mLoginView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppModeManager.getInstance().check2Login(mContext);
                    }
                });
            }
            mLoginView.setVisibility(VISIBLE);
        } else {
            if (null != mLoginView) {
                mLoginView.setVisibility(GONE);
            }
        }
    }

    public void refresh() {
        // In MY_LATEST mode with no user this does nothing. Otherwise it forces a new query and
        // scrolls to the top.
        if (type == MY_LATEST && !LoginManager.getInstance().isLogined()) {
        } else {
            if (null != mRefreshList) {
                mRefreshList.queryNewList(true);
                mRefreshList.scrollTop();
            }
        }
    }

    /**
     * Supplies the request, parsing and row views for the base list. getQueryRequest receives an
     * offset and a log and chooses the paging key by type.
     */
    private class RefreshList extends ZqAdRefreshList<CheckInLog> {

        public RefreshList(Context context) {
            super(context);
        }

        @Override
        protected Http.Request getQueryRequest(int offset, CheckInLog log) {
            // This URL serves RECOMMEND. The other branches replace it.
            String url = "https://api.checkin-app.example/checkin/case-log/recommend?";
            if (type == RECOMMEND) {
                // RECOMMEND pages by number, so offset 2 adds page=2.
                url = UrlUtil.addParams(url, "page", offset + "");
            } else if (type == MY_LATEST) {
                url = "https://api.checkin-app.example/checkin/case-log/my-latest?";
                if (log != null) {
                    // MY_LATEST continues from the given log's cilid. When the log is null, no
                    // cursor is added.
                    url = UrlUtil.addParams(url, "cilid", log.cilid + "");
                }
            } else {
                url = "https://api.checkin-app.example/checkin/case-log/last-comment?";
                if (log != null) {
                    // The timestamp is escaped with Uri.encode so characters such as spaces or
                    // colons survive in the query string.
                    url = UrlUtil.addParams(url, "last_comment_at", android.net.Uri.encode(log.last_comment_at));
                }
            }
            return Http.url(url).setMethod(Http.GET);
        }

        @Override
        protected List<CheckInLog> parseResult(String result) {
            List<CheckInLog> ret = null;
            try {
                // If parsing fails, ret stays null, and that null is still passed to the manager
                // and returned.
                ret = JSON.parseArray(result, CheckInLog.class);
            } catch (Exception e) {
            }
            // The results are stored before any row is built, because CheckInLogItem.update looks
            // each log up in the manager.
            CheckInDataManager.getInstance().updateCheckInLogList(ret);
            return ret;
        }

        @Override
        protected View getItemView(CheckInLog item, View convertView) {
            CheckInLogItem view;
            // A recycled view is reused only when it is a CheckInLogItem. Any other view gets a
            // fresh row.
            if (null != convertView && convertView instanceof CheckInLogItem) {
                view = (CheckInLogItem) convertView;
            } else {
                view = new CheckInLogItem(mContext);
            }
            view.update(item);
            return view;
        }

        @Override
        protected boolean isAdEnabled() {
            // Ads are enabled in every mode.
            return true;
        }
    }
}
