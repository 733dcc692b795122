/*
 * Shows the community circles in an expandable list whose groups are all kept open, and refreshes
 * it on pull-down, on becoming active, and on a login-sex-changed broadcast. onCreateView builds
 * the refresh layout and adapter, asks TopThemeManager to update its theme list, and registers the
 * broadcast receiver, which onDestroy unregisters. While the fragment is active it is subscribed
 * to CircleManager. Each CircleManager callback stops the refresh spinner, reloads the adapter and
 * expands every group.
 */
package com.meldetro.precepts.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.community.TopThemeManager;
import com.meldetro.precepts.ui.adapter.CircleAdapter;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;

public class FragmentCircleList extends BasicFragment {

    private Context mContext;
    private View mContentView;
    private ExpandableListView mListView = null;
    private CircleAdapter mAdapter = null;
    private RefreshLayout mRefreshLayout = null;

    /**
     * A single bound method reference is stored so that the same object is passed to both add and
     * remove; a fresh lambda on each call would not be found on removal.
     */
    private CircleManager.CirCleCallBack mCircleManagerCB = this::updateData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mContentView = inflater.inflate(R.layout.fragment_circle, container, false);

        initRefreshLayout();
        initView();
        TopThemeManager.getInstance().updateThemeList();

        IntentFilter filter = new IntentFilter("com.meldetro.precepts.action_login_sex_changed");
        // Registered on the activity context here and unregistered only in onDestroy.
        mContext.registerReceiver(mReceiver, filter);

        return mContentView;
    }

    public void refresh() {
        TopThemeManager.getInstance().updateThemeList();
        CircleManager.getInstance().updateCircle(false);
    }

    @Override
    public void onActiveChange(boolean isActive){
        // The fragment listens to CircleManager only while active, so callbacks arriving while it
        // is hidden are dropped.
        if (isActive){
            CircleManager.getInstance().addCirCleCallBack(mCircleManagerCB);
            // This first redraws from the data already held, then asks for fresh data that arrives
            // through the callback.
            updateUIOnActive();
        }else {
            CircleManager.getInstance().removeCircleCallBack(mCircleManagerCB);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        mContext.unregisterReceiver(mReceiver);
    }


    private void initRefreshLayout(){
        mRefreshLayout = (RefreshLayout) mContentView.findViewById(R.id.swipe_container);
        // mRefreshLayout 不用做加载更多
        mRefreshLayout.setDisableGetMore();

        mRefreshLayout.setCallBack(new RefreshLayout.CallBack() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onFirstItemInvisible() {
            }

            @Override
            public void onGetMore() {
            }
        });
    }

    private void initView() {
        mListView = (ExpandableListView) mContentView.findViewById(R.id.list_circle);
        mAdapter = new CircleAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so the list's default collapse and
                // expand never runs and the groups stay as expandAll left them.
                return true;
            }
        });
    }

    private void updateData(){
        // The spinner is stopped on every data callback, whether or not the update was started by
        // a pull.
        mRefreshLayout.onRefreshFinish();
        mAdapter.updateData();
        expandAll();
    }

    private void expandAll() {
        // The group count is read after the adapter has reloaded, so newly added groups are
        // expanded as well.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
    }

    private void updateUIOnActive(){
        updateData();
        // This passes true, whereas refresh() passes false.
        CircleManager.getInstance().updateCircle(true);
    }

    // 登录性别变化时刷新
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "com.meldetro.precepts.action_login_sex_changed":
                    // Broadcasts received while inactive are ignored; becoming active later
                    // triggers the same update through onActiveChange.
                    if (!isActive()){
                        return;
                    }
                    updateUIOnActive();
                    break;
            }
        }
    };

}
