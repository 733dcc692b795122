/*
 * Shows the forum report list in a pull-to-refresh ListView backed by a ForumReportManager. The
 * manager owns the report data, and the ThemeReportAdapter only renders the list last copied into
 * it. Pull-down and scroll-to-end gestures ask the manager for newer or older pages. The manager's
 * callback then settles the refresh layout's indicators and copies the manager's current list into
 * the adapter. A broadcast for a handled report drops that report from the manager, or every
 * report when its id is 0, and redraws. The "deal all" button asks for confirmation in a dialog
 * before calling ForumAdminController.setDealReport(0).
 */
package com.meldetro.precepts.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.ForumAdminController;
import com.meldetro.precepts.manager.community.report.ForumReportManager;
import com.meldetro.precepts.manager.community.report.ReportInfo;
import com.meldetro.precepts.ui.adapter.ThemeReportAdapter;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;

import java.util.List;

public class ActivityReoportList extends BasicActivity implements View.OnClickListener {

    /**
     * Created in initData and attached to the ListView in initView; it shows only the list last
     * passed to it by updateData.
     */
    private ThemeReportAdapter mAdapter;
    /**
     * Source of truth for the reports; created first in onCreate because initData, both callbacks
     * and the receiver all read it.
     */
    private ForumReportManager mForumReportManager;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.meldetro.precepts.action_deal_report_success")) {
                // A missing "id" extra yields -1, which takes the single-report branch; only an id
                // of exactly 0 clears every report, the same value the deal-all dialog passes to
                // the controller.
                int id = intent.getIntExtra("id", -1);
                if (id == 0) {
                    mForumReportManager.removeAll();
                } else {
                    mForumReportManager.removeReportInfo(id);
                }
                updateData();
            }
        }
    };

    private ForumReportManager.CallBack cb = new ForumReportManager.CallBack() {

        @Override
        public void onUpdate(int resultCode, int getType) {
            // A refresh (any getType other than GET_TYPE_OLD) ends both the load-more state and
            // the refresh spinner on success, while a load-more result touches only the load-more
            // state. NO_MORE stops further paging and ends the refresh whichever kind of load
            // produced it. A result code matching none of the three branches changes no layout
            // state.
            if (resultCode == ForumReportManager.GET_RESULT_SUCCESS) {
                if (getType == ForumReportManager.GET_TYPE_OLD) {
                    mRefreshLayout.onGetMoreSuccess();
                } else {
                    mRefreshLayout.onGetMoreSuccess();
                    mRefreshLayout.onRefreshFinish();
                }
            } else if (resultCode == ForumReportManager.GET_RESULT_OTHER) {
                if (getType == ForumReportManager.GET_TYPE_OLD) {
                    mRefreshLayout.onGetMoreFail();
                } else {
                    mRefreshLayout.onRefreshFinish();
                }
            } else if (resultCode == ForumReportManager.GET_RESULT_NO_MORE) {
                mRefreshLayout.onNoMore();
                mRefreshLayout.onRefreshFinish();
            }
            // Every branch ends here, so the adapter reloads from the manager whatever
            // the outcome.
            updateData();
        }
    };

    private RefreshLayout.CallBack mPullListViewCB = new RefreshLayout.CallBack() {

        @Override
        public void onRefresh() {
            mForumReportManager.updateNewThemeList();
        }

        @Override
        public void onGetMore() {
            // An empty manager has no oldest report to page back from, so load-more requests
            // nothing and only a pull refresh can fill an empty list.
            if (mForumReportManager.isEmpty()) {
                return;
            }
            mForumReportManager.updateOldThemeList();
        }

        @Override
        public void onFirstItemInvisible() {
        }
    };

    private ListView mListView;
    private RefreshLayout mRefreshLayout;

    /**
     * Opens this screen from any Context with no extras.
     */
    public static void startActivity(Context c) {
        Intent intent = new Intent(c, ActivityReoportList.class);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);
        mForumReportManager = new ForumReportManager();

        // initData must run before initView: it creates the adapter that initView hands to the
        // ListView, and it starts the first fetch of the newest reports.
        initData();
        initView();

        // The callback and the receiver are registered here and released in onDestroy, so manager
        // results and broadcasts reach this activity only while it exists.
        mForumReportManager.registerCallBack(cb);
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        mForumReportManager.unregisterCallBack(cb);
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meldetro.precepts.action_deal_report_success");
        registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(mReceiver);
    }

    private void initView() {
        findViewById(R.id.tv_deal_all).setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.list_view);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        mRefreshLayout.setColorSchemeResources(R.color.top_bar_bg);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mRefreshLayout.setCallBack(mPullListViewCB);
        mListView.setAdapter(mAdapter);
        TextView tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        tvTopTitle.setText("举报信息");
    }

    private void initData() {
        mForumReportManager.updateNewThemeList();
        // Its contents are set only by updateData, which runs from onResume, the manager callback
        // and the broadcast receiver.
        mAdapter = new ThemeReportAdapter(this, 0);
    }

    private void updateData() {
        // Copies the manager's whole current list into the adapter and redraws; nothing is kept
        // here, so repeated calls just redraw the same data.
        List<ReportInfo> list = mForumReportManager.getData();
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground so the list matches whatever the manager holds
        // at that moment.
        updateData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_deal_all:
                showDealAllDlg();
                break;
            default:
                break;
        }
    }

    private void showDealAllDlg() {
        DialogTwoButton dlg = new DialogTwoButton(this);
        dlg.setTitle(null);
        dlg.setBtnCancelText("取消");
        dlg.setBtnOKText("确定");
        dlg.setMsg("设置全部已处理？");
        dlg.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 0 to the controller, the id the receiver above treats as "every report
                // handled".
                ForumAdminController.setDealReport(0);
            }
        });
        dlg.show();
    }
}
