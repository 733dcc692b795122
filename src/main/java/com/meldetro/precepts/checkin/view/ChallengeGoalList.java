/*
 * Shows one paged list of the user's own challenge goals for a single status, using an inner
 * RefreshList that builds the query URL, parses each JSON page and draws rows as ChallengeGoalItem
 * views. The status is fixed when the view is built, and getType turns it into a query word. While
 * the view is attached, a broadcast receiver reloads the list on login, logout, sex-change and the
 * four check-in or goal change actions. init loads once at the start, but only if the user is
 * already logged in.
 */
package com.meldetro.precepts.checkin.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.checkin.CheckInDataManager;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqPageRefreshList;

import java.util.List;

public class ChallengeGoalList extends FrameLayout {
    private Context mContext;
    private RefreshList mRefreshList;
    private int mStatus; // -1: failure, 0: processing, 1:success

    /**
     * XML inflation path: with no status argument the list always uses 0 as its status.
     */
    public ChallengeGoalList(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ChallengeGoalList(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context, 0);
    }

    /**
     * Used from code to choose which status to show; the value goes straight to init.
     */
    public ChallengeGoalList(Context context, int status) {
        super(context, null, 0);
        init(context, status);
    }

    /**
     * Registration follows attachment, so the receiver lives only while the view is in a window.
     * These actions must stay in step with the checks in onReceive: an action added here but not
     * there would be delivered and then ignored.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN");
        filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT");
        filter.addAction("com.meldetro.precepts.action_login_sex_changed");
        filter.addAction("com.meldetro.precepts.action_check_in_case_change");
        filter.addAction("com.meldetro.precepts.action_challenge_goal_check_in_change");
        filter.addAction("com.meldetro.precepts.action_check_in_case_del_success");
        filter.addAction("com.meldetro.precepts.action_check_in_case_finish_success");
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * Undoes the registration from onAttachedToWindow. The two must stay paired, because
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mContext.unregisterReceiver(mReceiver);
    }

    private void init(Context context, int status) {
        mContext = context;
        mStatus = status;
        // mRefreshList is assigned only here, and it must exist before the receiver or the public
        // methods use it.
        mRefreshList = new RefreshList(mContext);
        mRefreshList.setItemDivider(5F);
        addView(mRefreshList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // When logged out nothing is fetched here; the login broadcast handled in onReceive starts
        // the first load instead.
        if (LoginManager.getInstance().isLogined()) {
            mRefreshList.queryNewList();
        }
    }

    /**
     * A field initializer runs before the constructor body, so the receiver already exists before
     * the view can be attached.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast with no action is dropped before any equals call on it.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN")
                    || action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT")
                    || action.equals("com.meldetro.precepts.action_login_sex_changed")
                    || action.equals("com.meldetro.precepts.action_check_in_case_change")
                    || action.equals("com.meldetro.precepts.action_check_in_case_del_success")
                    || action.equals("com.meldetro.precepts.action_challenge_goal_check_in_change")
                    || action.equals("com.meldetro.precepts.action_check_in_case_finish_success")) {
                // Every matching action causes the same full reload; none of the intent's data is
                // used.
                if (mRefreshList != null) {
                    mRefreshList.queryNewList();
                }
            }
        }
    };

    private class RefreshList extends ZqPageRefreshList<ChallengeGoal> {
        public RefreshList(Context context) {
            super(context);
        }

        @Override
        protected String getQueryUrl(int page) {
            // The page argument is sent as the page parameter, alongside the status word from
            // getType().
            return "https://api.app.example/checkin/case/list-mine"
                    + "?statuslist=" + getType()
                    + "&page=" + page;
        }

        /**
         * Identifies a row by the string form of its cicid; for example, cicid 42 becomes "42".
         */
        @Override
        protected String getInfoID(ChallengeGoal info) {
            return info.cicid + "";
        }

        /**
         * Only the two named constants change the word. Any other status value falls back to
         * "processing", so with STATUS_FAILURE and page 2 the URL ends in ?statuslist=fail&page=2.
         */
        private String getType() {
            String statusStr = "processing";
            if (mStatus == ChallengeGoal.STATUS_FAILURE) {
                statusStr = "fail";
            } else if (mStatus == ChallengeGoal.STATUS_SUCCESS) {
                statusStr = "success";
            }
            return statusStr;
        }

        /**
         * A malformed response leaves list null because the exception is swallowed. That null is
         * still passed to CheckInDataManager and returned to the base list. A good page reaches
         * CheckInDataManager before the list gets it.
         */
        @Override
        protected List<ChallengeGoal> parseResult(String result) {
            List<ChallengeGoal> list = null;
            try {
                list = JSON.parseArray(result, ChallengeGoal.class);
            } catch (Exception e) {
            }
            CheckInDataManager.getInstance().updateChallengeGoalList(list);
            return list;
        }

        /**
         * Reuses convertView by casting it, which works as long as every row this list hands out
         * comes from this method. update(info) rebinds the content on both paths.
         */
        @Override
        protected View getItemView(ChallengeGoal info, View convertView) {
            ChallengeGoalItem listItem = null;
            if (convertView == null) {
                listItem = new ChallengeGoalItem(mContext);
            } else {
                listItem = (ChallengeGoalItem) convertView;
            }
            listItem.update(info);
            return listItem;
        }
    }

    /* -------------------------------------------------- */
    /* ---------------------- API ----------------------- */
    /* -------------------------------------------------- */
    public void setEnableRefresh(boolean enable) {
        if (mRefreshList != null) {
            mRefreshList.setEnableRefresh(enable);
        }
    }

    public void queryNewList() {
        // Gives callers outside the broadcast path the same reload that the receiver performs.
        if (mRefreshList != null) {
            mRefreshList.queryNewList();
        }
    }
}
