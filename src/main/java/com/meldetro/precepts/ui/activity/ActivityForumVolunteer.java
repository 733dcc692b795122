/*
 * Volunteer hub that shows three new-item badges taken from ViolationCountsManager, plus the
 * user's own action counts. Opening the screen or pulling down asks the manager to update and the
 * count view to reload. The manager's broadcasts, and each return to the screen, redraw the badges
 * from the manager's current numbers. The count view's answer ends the pull indicator.
 */
package com.meldetro.precepts.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.ActivityAutoCheckHandle;
import com.meldetro.precepts.fjwy.ActivityForumViolations;
import com.meldetro.precepts.fjwy.ActivityMisjudgmentReport;
import com.meldetro.precepts.fjwy.ActivityViolationAllComments;
import com.meldetro.precepts.fjwy.ActivityViolationAllHandles;
import com.meldetro.precepts.fjwy.util.ViolationCountsManager;
import com.meldetro.precepts.fjwy.view.ViewMyVolunteerActionCount;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;

/**
 * Volunteer hub: the user's own action counts, then rows for violation cases, reports, case
 * discussions (each with its count of new items), auto-hidden threads, misjudgment appeals and all
 * handles. Pulling down refreshes the counts.
 */
public class ActivityForumVolunteer extends BasicActivity {

    /**
     * Bound by ButterKnife.bind in onCreate, so these fields are null before that call.
     */
    @BindView(R.id.tv_violation_new_num) TextView mTvViolationNewNum;
    @BindView(R.id.tv_report_new_num) TextView mTvReportNewNum;
    @BindView(R.id.btn_auto_hidden) RelativeLayout mBtnAutoHidden;
    @BindView(R.id.tv_comments_new_num) TextView mTvCommentsNewNum;
    @BindView(R.id.refresh_layout) RefreshLayout mRefreshLayout;
    @BindView(R.id.view_action_count) ViewMyVolunteerActionCount mViewActionCount;
    @BindView(R.id.btn_misjudgment_report) RelativeLayout mLayoutMisjudgmentReport;
    @BindView(R.id.btn_all_handles) RelativeLayout mBtnAllHandles;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityForumVolunteer.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_volunteer);
        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_violations).setOnClickListener(v -> ActivityForumViolations.startActivity(this));
        findViewById(R.id.btn_reports).setOnClickListener(v -> ActivityReportListEx.startActivity(this));
        findViewById(R.id.btn_violation_comments).setOnClickListener(v -> ActivityViolationAllComments.startActivity(this));
        // The auto-hidden and misjudgment rows are wired through the @OnClick methods below
        // instead of listeners here.
        mBtnAllHandles.setOnClickListener(v -> ActivityViolationAllHandles.startActivity(this));

        // Only pull-down refresh is used; loading more is switched off and its callbacks are left
        // empty.
        mRefreshLayout.setDisableGetMore();
        mRefreshLayout.setCallBack(new RefreshLayout.CallBack() {
            @Override
            public void onFirstItemInvisible() {
            }

            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onGetMore() {
            }
        });
        // The pull indicator stops when the action counts answer.
        mViewActionCount.setCallBack(res -> mRefreshLayout.onRefreshFinish());

        IntentFilter filter = new IntentFilter();
        filter.addAction(ViolationCountsManager.ACTION_ON_COUNTS_UPDATE);
        filter.addAction(ViolationCountsManager.ACTION_ON_REPORT_USER_NEW_NUM_UPDATE);
        // Registered as not exported, so only broadcasts from inside this app arrive. Being a
        // context receiver, it is removed in onDestroy with unregisterReceiver.
        ContextCompat.registerReceiver(this, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Counts the manager already holds are drawn at once, before the refresh brings newer
        // ones.
        updateCounts();
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lists save what was seen, so coming back shows the lowered counts.
        updateCounts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    private void refresh() {
        // The call's result is not used; the badges are redrawn by mReceiver when the manager
        // broadcasts.
        ViolationCountsManager.getInstance().updateData();
        mViewActionCount.update();
    }

    private void updateCounts() {
        ViolationCountsManager manager = ViolationCountsManager.getInstance();
        showNum(mTvViolationNewNum, manager.getViolationNewCount());
        showNum(mTvReportNewNum, manager.getReportNewCount());
        showNum(mTvCommentsNewNum, manager.getViolationCommentNewCount());
    }

    private void showNum(TextView tv, int num) {
        tv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        // For example, 0 hides the badge, 5 shows "5" and 150 shows "99+". The text is set even
        // when the badge is hidden.
        tv.setText(num > 99 ? "99+" : String.valueOf(num));
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Either action redraws all three badges from the manager's current counts.
            updateCounts();
        }
    };

    /**
     * These handlers are bound along with the fields, so the taps work only after ButterKnife.bind
     * has run in onCreate.
     */
    @OnClick(R.id.btn_auto_hidden)
    void clickAutoHidden() {
        ActivityAutoCheckHandle.startActivity(this);
    }

    @OnClick(R.id.btn_misjudgment_report)
    void clickMisjudgmentReport() {
        ActivityMisjudgmentReport.startActivity(this);
    }
}
