/*
 * Shows one bug report row and handles its two actions. On construction it inflates its layout
 * into itself and binds its TextViews. update stores the report and shows its contact, description
 * and time. Both click handlers use that stored report: one opens the reporter's user page by
 * unid, and the other opens the log file URL in any app that handles ACTION_VIEW.
 */
package com.meldetro.precepts.bugReport;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;

public class BugReportItemView extends RelativeLayout {
    @BindView(R.id.tv_contact_way)TextView mTvContactWay;
    @BindView(R.id.tv_bug_desc)TextView mTvBugDesc;
    @BindView(R.id.tv_report_time)TextView mTvReportTime;
    @BindView(R.id.tv_view_user)TextView mTvViewUser;
    @BindView(R.id.tv_view_log)TextView mTvViewLog;

    private Context mContext;
    private BugReportInfo mBugReportInfo;

    public BugReportItemView(Context context) {
        this(context, null);
    }

    public BugReportItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors lead here, so init runs exactly once per instance.
     */
    public BugReportItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Because this view is the root, the layout's views become its children, and
        // ButterKnife.bind(this) can then find them.
        inflate(context, R.layout.layout_bug_report_item_view, this);
        ButterKnife.bind(this);
    }

    public void update(BugReportInfo info) {
        mBugReportInfo = info;
        // A null report is still stored, so later clicks return early or show a toast, while the
        // text views keep the previous row's text.
        if (mBugReportInfo == null) return;
        // If contact_way is null, string concatenation prints "null" after the label.
        mTvContactWay.setText("联系方式：" + mBugReportInfo.contact_way);
        mTvBugDesc.setText(mBugReportInfo.bug_desc);
        mTvReportTime.setText(mBugReportInfo.time);
    }

    @OnClick(R.id.tv_view_user)
    void clickViewUser() {
        if (mBugReportInfo == null) return;
        ActivityUserHomePage.startActivity(mContext, mBugReportInfo.unid);
    }

    @OnClick(R.id.tv_view_log)
    void clickViewLog() {
        // A missing report and an empty or null log_file both show a toast instead of launching
        // anything.
        if (mBugReportInfo == null || TextUtils.isEmpty(mBugReportInfo.log_file)) {
            ToastHelper.showToast("没有日志信息");
            return;
        }
        try {
            // log_file is added as a path after a fixed base URL.
            Uri uri = Uri.parse("http://content.app-files.example/" + mBugReportInfo.log_file);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(i);
        } catch (Exception e) {
            // startActivity throws when no app can handle the URI. The exception is only printed,
            // so the tap has no visible effect.
            e.printStackTrace();
        }
    }
}
