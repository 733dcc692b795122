/*
 * Wraps a paged refresh list of one user's challenge goals and reloads it when broadcasts about
 * goal check-ins or check-in cases arrive. The receiver is registered while the view is attached
 * to a window and unregistered on detach. setUsid() stores the user id and queries the first page
 * at once. The query URL reads that id back through getUsid(), so an unset id is sent as an empty
 * value. Parsed pages are also handed to CheckInDataManager, and each row shows or hides its
 * delete button according to the shared mShowDeleteButton flag.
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
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqPageRefreshList;

import java.util.List;

public class UserChallengeGoalList extends FrameLayout {

    private Context mContext;
    private RefreshList mRefreshList;
    private String mUsid;
    /**
     * getItemView reads this for every row, and setShowDeleteButton redraws the list after
     * changing it.
     */
    private boolean mShowDeleteButton = false;

    public UserChallengeGoalList(Context context) {
        this(context, null);
    }

    public UserChallengeGoalList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserChallengeGoalList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        mRefreshList = new RefreshList(mContext);
        mRefreshList.setItemDivider(5);
        addView(mRefreshList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Any of the four actions triggers a reload from the first page; other actions and null or
     * empty actions are ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            if (action.equals("com.meldetro.precepts.action_challenge_goal_check_in_change")
                    || action.equals("com.meldetro.precepts.action_check_in_case_change")
                    || action.equals("com.meldetro.precepts.action_check_in_case_del_success")
                    || action.equals("com.meldetro.precepts.action_check_in_case_finish_success")) {  //挑战目标更新
                if (mRefreshList != null) mRefreshList.queryNewList();
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_challenge_goal_check_in_change");
        filter.addAction("com.meldetro.precepts.action_check_in_case_change");
        filter.addAction("com.meldetro.precepts.action_check_in_case_del_success");
        filter.addAction("com.meldetro.precepts.action_check_in_case_finish_success");
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // and the catch swallows it so that detaching never fails.
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {

        }
    }

    public void setUsid(String usid) {
        mUsid = usid;
        mRefreshList.queryNewList();
    }

    public void setEnableRefresh(boolean enable) {
        mRefreshList.setEnableRefresh(enable);
    }

    public void setShowDeleteButton(boolean show) {
        mShowDeleteButton = show;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (mRefreshList != null) {
            mRefreshList.notifyDataSetChanged();
        }
    }

    private class RefreshList extends ZqPageRefreshList<ChallengeGoal> {

        RefreshList(Context context) {
            super(context);
        }

        @Override
        protected String getQueryUrl(int page) {
            // Uri.encode escapes the pipe characters in the status list from getType(); page is
            // the page number requested by the base list.
            return "https://api.service.example/checkin/case/list-others?statuslist="
                    + android.net.Uri.encode(getType()) + "&usid=" + getUsid() + "&page=" + page;
        }

        @Override
        protected String getInfoID(ChallengeGoal item) {
            return item.cicid + "";
        }

        @Override
        protected List<ChallengeGoal> parseResult(String result) {
            // A parse failure leaves items null, and that null is still passed to
            // CheckInDataManager and returned to the base list.
            List<ChallengeGoal> items = null;
            try {
                items = JSON.parseArray(result, ChallengeGoal.class);
            } catch (Exception e) {

            }
            CheckInDataManager.getInstance().updateChallengeGoalList(items);
            return items;
        }

        @Override
        protected View getItemView(ChallengeGoal item, View view) {
            ChallengeGoalItem itemView;
            if (view == null) {
                itemView = new ChallengeGoalItem(mContext);
            } else {
                // A recycled view is cast without a type check, so every row view in this list
                // must be a ChallengeGoalItem.
                itemView = (ChallengeGoalItem) view;
            }
            itemView.setShowDeleteButton(mShowDeleteButton);
            itemView.update(item);
            return itemView;
        }

    }

    private String getUsid() {
        return mUsid == null ? "" : mUsid;
    }

    private String getType() {
        return "processing|fail|success";
    }

}
