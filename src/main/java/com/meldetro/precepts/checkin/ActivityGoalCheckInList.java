/*
 * Shows one challenge goal and its check-in logs. The goal header and make-up date list are built
 * first and passed to the log list as its headers, so they scroll with the logs. A cached goal is
 * drawn at once, then a detail request refreshes the cache and the screen, and only after that are
 * the make-up dates asked for. A local broadcast receiver reloads the goal and the first log page
 * on goal or check-in changes and closes the page when the goal is deleted.
 */
package com.meldetro.precepts.checkin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.checkin.bean.CheckInLog;
import com.meldetro.precepts.checkin.view.ChallengeCoalBottomMenu;
import com.meldetro.precepts.checkin.view.ChallengeGoalHeader;
import com.meldetro.precepts.checkin.view.ChallengeGoalMarkManager;
import com.meldetro.precepts.checkin.view.CheckInItem;
import com.meldetro.precepts.checkin.view.DialogCheckInCaseMenu;
import com.meldetro.precepts.checkin.view.RetroactiveList;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.constant.UrlConstantsNew;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshListLoadingViewEx;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

import java.util.Arrays;
import java.util.List;

/**
 * The page of one challenge goal: its owner in the title bar, the goal header (progress, marks,
 * deposit), the owner's make-up dates, then the goal's check-in logs, newest first.
 */
public class ActivityGoalCheckInList extends BasicActivity {
    private static final String EXTRA_CICID = "extra_cicid";
    private static final String EXTRA_MESSAGE = "extra_message";

    @BindView(R.id.btn_back) ImageButton mBtnBack;
    @BindView(R.id.img_user_avatar) UserAvatarDecorationView mImgAvatar;
    @BindView(R.id.tv_user_name) TextView mTvUserName;
    @BindView(R.id.btn_menu) ImageButton mBtnMenu;
    @BindView(R.id.layout_content) ViewGroup mLayoutConent;
    @BindView(R.id.challenge_bottom_menu) ChallengeCoalBottomMenu mBottomMenu;

    /**
     * The goal id from the intent; it is 0 when the extra is missing.
     */
    private int mCicid;
    /**
     * The goal last drawn; it stays null until the cache or the server supplies one, and the owner
     * link and make-up check read it.
     */
    private ChallengeGoal mGoal;
    private ChallengeGoalHeader mGoalHeader;
    private RetroactiveList mRetroactiveList;
    private LogList mLogList;

    public static void startActivity(Context context, int cicid) {
        Intent intent = new Intent(context, ActivityGoalCheckInList.class);
        intent.putExtra(EXTRA_CICID, cicid);
        context.startActivity(intent);
    }

    /**
     * Opens a goal just created, telling the user when its check-ins start.
     */
    public static void startActivityOnCreatSuccess(Context context, int cicid, String message) {
        Intent intent = new Intent(context, ActivityGoalCheckInList.class);
        intent.putExtra(EXTRA_CICID, cicid);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_check_in_list);
        ButterKnife.bind(this);

        mCicid = getIntent().getIntExtra(EXTRA_CICID, 0);

        // Header views are made before the log list so that setHeaders hands it real views, not
        // nulls.
        mGoalHeader = new ChallengeGoalHeader(this);
        mRetroactiveList = new RetroactiveList(this);
        mLogList = new LogList(this);
        mLayoutConent.addView(mLogList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // A goal missing from the cache gives null, which updateGoalUI ignores, so the screen
        // waits for the network.
        updateGoalUI(CheckInDataManager.getInstance().getChallengeGoal(mCicid));
        ChallengeGoalMarkManager.getInstance().update(mCicid, false);
        updateGoal();
        mLogList.queryNewList();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_challenge_goal_check_in_change");
        filter.addAction("com.meldetro.precepts.action_check_in_case_change");
        filter.addAction("com.meldetro.precepts.action_check_in_case_finish_success");
        filter.addAction("com.meldetro.precepts.action_check_in_case_del_success");
        // Not exported, so the receiver only gets these actions from inside this app; it is
        // unregistered in onDestroy.
        ContextCompat.registerReceiver(this, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        // Only startActivityOnCreatSuccess puts a message in, so plain opens show no dialog.
        if (!TextUtils.isEmpty(message)) {
            DialogOneButton dialog = new DialogOneButton(this);
            dialog.setTitle("发起成功");
            dialog.setMsg(message);
            dialog.setCheckBoxText(null);
            dialog.setBtnText("知道了");
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    private void updateGoal() {
        // On failure or unparsable data the cached goal stays on screen and no make-up dates are
        // asked for.
        Http.url(UrlConstantsNew.CHECK_IN_CASE_DETAIL).add("cicid", mCicid).enqueue(result -> {
            if (!result.isSuccess()) {
                return;
            }
            ChallengeGoal goal = null;
            try {
                goal = JSON.parseObject(result.data, ChallengeGoal.class);
            } catch (Exception ignored) {
            }
            if (goal == null) {
                return;
            }
            // The fresh goal goes into the data manager and the screen then draws the manager's
            // copy, so other screens read the same object.
            CheckInDataManager.getInstance().updateChallengeGoal(goal);
            updateGoalUI(CheckInDataManager.getInstance().getChallengeGoal(mCicid));
            updateRetroactiveDates();
        });
    }

    private void updateGoalUI(ChallengeGoal goal) {
        if (goal == null) {
            return;
        }
        mGoal = goal;
        mGoalHeader.update(goal);
        mBottomMenu.update(goal);
        if (goal.user != null) {
            mImgAvatar.setAvatar(goal.user.avatar);
            mTvUserName.setText(goal.user.nickname);
        }
    }

    /**
     * The owner of a running goal sees the past days still open for a make-up check-in.
     */
    private void updateRetroactiveDates() {
        // For another user's goal, or one that cannot be made up, null is passed to the list
        // without asking the server.
        if (mGoal == null || !mGoal.isMyGoal() || !mGoal.canRetroactive()) {
            mRetroactiveList.update(mCicid, null);
            return;
        }
        Http.url(UrlConstantsNew.CHECK_IN_CAN_CHECK_IN_DATE).add("cicid", mCicid).enqueue(result -> {
            // A failed request or bad data leaves dates null, the same value as the no-request
            // path.
            List<String> dates = null;
            if (result.isSuccess()) {
                try {
                    dates = JSON.parseArray(result.data, String.class);
                } catch (Exception ignored) {
                }
            }
            mRetroactiveList.update(mCicid, dates);
        });
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Deletion closes the page; every other listened action reloads the goal and the
            // newest logs.
            if ("com.meldetro.precepts.action_check_in_case_del_success".equals(intent.getAction())) {
                finish();
                return;
            }
            updateGoal();
            mLogList.queryNewList();
        }
    };

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnClick({R.id.img_user_avatar, R.id.tv_user_name})
    void clickUserInfo() {
        // Before any goal has loaded, or when it has no user, the tap does nothing.
        if (mGoal != null && mGoal.user != null) {
            ActivityUserHomePage.startActivityByUid(this, mGoal.user.usid);
        }
    }

    @OnClick(R.id.btn_menu)
    void clickMenu() {
        DialogCheckInCaseMenu.show(this, mCicid);
    }

    private class LogList extends ZqRefreshListLoadingViewEx<CheckInLog> {

        LogList(Context context) {
            super(context);
        }

        @Override
        protected List<View> setHeaders() {
            // The goal header sits above the make-up list, and both come before the logs.
            return Arrays.asList(mGoalHeader, mRetroactiveList);
        }

        @Override
        protected String getQueryNewUrl() {
            // The first page is picked by goal id alone.
            return UrlUtil.addParams(UrlConstantsNew.CHECK_IN_LIST_CASE_LOG, "cicid", "" + mCicid);
        }

        @Override
        protected String getQueryOldUrl(CheckInLog info) {
            // An older page adds the id of the given log to the first-page URL, e.g. cilid=120
            // asks for the logs after log 120.
            return UrlUtil.addParams(getQueryNewUrl(), "cilid", "" + info.cilid);
        }

        @Override
        protected View getItemView(int position, CheckInLog info, View convertView) {
            // A recycled row is reused only when it is a CheckInItem; anything else gets a new
            // item.
            CheckInItem item = convertView instanceof CheckInItem
                    ? (CheckInItem) convertView : new CheckInItem(ActivityGoalCheckInList.this);
            item.update(info);
            return item;
        }

        @Override
        protected int getInfoID(CheckInLog info) {
            // The log id the list uses to tell the logs apart.
            return info.cilid;
        }

        @Override
        protected List<CheckInLog> parseResult(String netData) {
            List<CheckInLog> list = null;
            try {
                list = JSON.parseArray(netData, CheckInLog.class);
            } catch (Exception ignored) {
            }
            // The parsed logs, null on bad data, are passed to the data manager before the list
            // gets them.
            CheckInDataManager.getInstance().updateCheckInLogList(list);
            return list;
        }
    }
}
