/*
 * Lists admin operation log records with pull-to-refresh and load-more, reusing the report-list
 * layout. An AdminOperLogManager loads pages, and its CallBack reports each load's result and
 * request type. The activity then settles the RefreshLayout state and copies the manager's data
 * into the adapter. The callback is registered after initData has already requested the first
 * page, and it is removed in onDestroy.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.AdminOperLog.AdminOperLog;
import com.meldetro.precepts.manager.community.AdminOperLog.AdminOperLogManager;
import com.meldetro.precepts.ui.adapter.AdminOperLogAdapter;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;

import java.util.List;

/**
 * 我的管理操作页面
 */
public class ActivityAdminOperLogList extends BasicActivity implements View.OnClickListener {

    private ListView mListView;
    private RefreshLayout mRefreshLayout;

    private AdminOperLogManager mAdminOperLogManager;
    private AdminOperLogAdapter mAdapter;

    /**
     * 启动该页面
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityAdminOperLogList.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);

        mAdminOperLogManager = new AdminOperLogManager();
        // Order matters here: initData creates the adapter that initView attaches to the list, so
        // swapping the two calls would attach a null adapter.
        initData();
        initView();
        // The callback is registered after the first request has been issued. onResume calls
        // updateData anyway, so whatever the manager already holds is shown.
        mAdminOperLogManager.registerCallBack(cb);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdminOperLogManager.unregisterCallBack(cb);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.list_view);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        mRefreshLayout.setColorSchemeResources(R.color.top_bar_bg);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mRefreshLayout.setCallBack(mPullListViewCB);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        mAdminOperLogManager.updateNewThemeList();
        mAdapter = new AdminOperLogAdapter(this);
    }

    private void updateData() {
        // Copies the manager's current list into the adapter and redraws it. This runs after every
        // callback and on every resume.
        List<AdminOperLog> list = mAdminOperLogManager.getData();
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
    }

    private AdminOperLogManager.CallBack cb = new AdminOperLogManager.CallBack() {
        @Override
        public void onUpdate(int result, int getType) {
            // result: 1 更新成功, 3 获取失败, 2 没有更多; getType == 2 表示加载更多
            if (result == AdminOperLogManager.GET_RESULT_SUCCESS) {
                if (getType == AdminOperLogManager.GET_TYPE_OLD) {
                    mRefreshLayout.onGetMoreSuccess();
                } else {
                    mRefreshLayout.onGetMoreSuccess();
                    mRefreshLayout.onRefreshFinish();
                }
            } else if (result == AdminOperLogManager.GET_RESULT_OTHER) {
                if (getType == AdminOperLogManager.GET_TYPE_OLD) {
                    mRefreshLayout.onGetMoreFail();
                } else {
                    mRefreshLayout.onRefreshFinish();
                }
            } else if (result == AdminOperLogManager.GET_RESULT_NO_MORE) {
                mRefreshLayout.onNoMore();
                mRefreshLayout.onRefreshFinish();
            }
            updateData();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        updateData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    private RefreshLayout.CallBack mPullListViewCB = new RefreshLayout.CallBack() {
        @Override
        public void onRefresh() {
            // A pull re-requests the newest page from the manager.
            mAdminOperLogManager.updateNewThemeList();
        }

        @Override
        public void onGetMore() {
            if (mAdminOperLogManager.isEmpty()) { // 列表为空时不加载更多
                return;
            }
            // Requests older records; the outcome reaches the list through cb.
            mAdminOperLogManager.updateOldThemeList();
        }

        @Override
        public void onFirstItemInvisible() {
        }
    };
}
