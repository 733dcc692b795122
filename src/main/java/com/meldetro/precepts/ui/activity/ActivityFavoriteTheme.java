/*
 * Shows the user's favourite articles or sayings, loaded in pages of up to ten. initData copies
 * the chosen favourite tid list from ThemeFavoriteManager. loadMore takes a batch from the end of
 * that copy and asks ThemeManager to fetch it; on success the batch's details are appended to
 * mThemeList, which the adapter reads. Favouriting or unfavouriting while the screen is open
 * prepends or removes items through a manager callback registered in onCreate and removed in
 * onDestroy. Tapping an item that is not deleted opens its detail page.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.community.ThemeFavoriteManager;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.ui.adapter.BasicThemeAdapter;
import com.meldetro.precepts.ui.adapter.SayingThemeAdapter;
import com.meldetro.precepts.ui.adapter.ThemeAdapter;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.ListViewGetMore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 收藏的文章或格言
 */
public class ActivityFavoriteTheme extends BasicActivity implements View.OnClickListener {

    public static final int TYPE_THEME = 1;
    public static final int TYPE_SAYING = 2;
    /**
     * Any value other than TYPE_SAYING is treated as articles.
     */
    private int mType;

    private BasicThemeAdapter mAdapter;

    /**
     * mThemeList holds the details the adapter shows. mTIDList holds favourite tids not yet paged
     * in. mMoreTidList is the batch being fetched, kept until it succeeds so that a failed batch
     * can be retried.
     */
    private List<ThemeListInfo.ThemeInfo> mThemeList = null;
    private List<Integer> mTIDList = null;
    private List<Integer> mMoreTidList = null;
    private ListViewGetMore mListView;
    private TextView mTvTitle = null;
    private static final String EXTRA_TYPE = "extra_type";

    public static void startActivity(Context context, int type) {
        // Refuses to open, with a toast, until the favourite manager has loaded its data, because
        // initData reads its tid lists.
        if (!ThemeFavoriteManager.getInstance().isDataLoaded()) {
            ToastHelper.showToast("数据未加载完成，请检查网络或者重试");
            return;
        }

        Intent intent = new Intent(context, ActivityFavoriteTheme.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_THEME);
        setContentView(R.layout.activity_favorite_theme);

        mThemeList = new ArrayList<>();
        mMoreTidList = new ArrayList<>();

        // Paired with unregisterCallBack in onDestroy.
        ThemeFavoriteManager.getInstance().registerCallBack(mThemeFavoriteManagerCB);

        // initData has to fill mTIDList and initView has to create mListView before loadMore,
        // which uses both.
        initData();
        initView();
        loadMore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThemeFavoriteManager.getInstance().unregisterCallBack(mThemeFavoriteManagerCB);
    }

    private ThemeFavoriteManager.CallBack mThemeFavoriteManagerCB = new ThemeFavoriteManager.CallBack() {
        @Override
        public void onFavorite(int tid) {
            ThemeListInfo.ThemeInfo info = ThemeManager.getInstance().getThemeDetails(tid);
            if(info == null) {
                return;
            }
            // A newly favourited item goes to the top; nothing happens if ThemeManager has no
            // details for it.
            mThemeList.add(0, info);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onUnfavorite(int tid) {
            for (Iterator<ThemeListInfo.ThemeInfo> it = mThemeList.iterator(); it.hasNext(); ) {
                ThemeListInfo.ThemeInfo info = it.next();
                // Only the first entry with a matching tid is removed.
                if (info.tid == tid) {
                    it.remove();
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    private void loadMore() {
        // A batch left over from a failed fetch is sent again unchanged instead of taking new
        // tids.
        if (!mMoreTidList.isEmpty()) {
            ThemeManager.getInstance().queryListByTids(mMoreTidList, mQueryListByTidsCB);
            return;
        }

        // 从列表尾部取出最多10个tid作为下一页
        while (mMoreTidList.size() < 10 && !mTIDList.isEmpty()) {
            // For example, with 23 tids, successive calls take 10, 10 and 3 from the end, each
            // batch in reverse order of mTIDList. A fourth call finds both lists empty and reports
            // that there is no more.
            int tid = mTIDList.remove(mTIDList.size() - 1);
            mMoreTidList.add(tid);
        }
        if (mMoreTidList.isEmpty()) {
            mListView.onNoMore();
        } else {
            ThemeManager.getInstance().queryListByTids(mMoreTidList, mQueryListByTidsCB);
        }
    }

    private ThemeManager.QueryListByTidsCallBack mQueryListByTidsCB = new ThemeManager.QueryListByTidsCallBack() {
        @Override
        public void onSuccess() {
            List<ThemeListInfo.ThemeInfo> list = new ArrayList<>();
            // Details are collected into a local list first. If any tid in the batch has none,
            // nothing is appended, and the batch stays in mMoreTidList for the next loadMore.
            for (Integer tid : mMoreTidList) {
                ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(tid);
                if (themeInfo == null) {
                    mListView.onGetMoreFail();
                    return;
                }
                list.add(themeInfo);
            }
            mThemeList.addAll(list);
            mListView.onGetMoreSuccess();
            // The batch is cleared only after success, which is what lets loadMore tell a retry
            // from a fresh page.
            mMoreTidList.clear();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailed() {
            mListView.onGetMoreFail();
        }
    };


    private void initData() {
        List<Integer> tidList;
        if (mType == TYPE_SAYING) {
            tidList = ThemeFavoriteManager.getInstance().getSayingTIDList();
        } else {
            tidList = ThemeFavoriteManager.getInstance().getThemeTIDList();
        }
        // A copy is taken so that paging, which removes tids from mTIDList, does not touch the
        // list returned by the manager.
        mTIDList = new ArrayList<>();

        mTIDList.addAll(tidList);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mListView = (ListViewGetMore) findViewById(R.id.list_theme);

        if (mType == TYPE_SAYING) {
            mTvTitle.setText("我收藏的格言");
            // Both adapters read mThemeList directly through getData, so changes to that list
            // appear after notifyDataSetChanged.
            mAdapter = new SayingThemeAdapter(ActivityFavoriteTheme.this) {
                @Override
                protected List<ThemeListInfo.ThemeInfo> getData() {
                    return mThemeList;
                }
            };
        } else {
            mTvTitle.setText("我收藏的文章");
            mAdapter = new ThemeAdapter(ActivityFavoriteTheme.this, true) {
                @Override
                protected List<ThemeListInfo.ThemeInfo> getData() {
                    return mThemeList;
                }
            };
        }

        mListView.setAdapter(mAdapter);

        mListView.setEmptyView(findViewById(R.id.tv_empty));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position includes header views, so they are subtracted before indexing the
                // adapter; taps on deleted items are ignored.
                ThemeListInfo.ThemeInfo themeInfo = mAdapter.getItem(position - mListView.getHeaderViewsCount());
                if(themeInfo.isDelete()) {
                    return;
                }
                ActivityThemeDetail.startActivity(ActivityFavoriteTheme.this, themeInfo.getTid());
            }
        });
        mListView.setCallBack(mListViewGetMoreCB);

        findViewById(R.id.btn_back).setOnClickListener(this);

        if (PreceptsApplication.getNightMode()) {
            String alpha = ActivityFavoriteTheme.this.getResources().getString(R.string.control_alpha);
            float alphaFloat = Float.parseFloat(alpha);
            findViewById(R.id.btn_back).setAlpha(alphaFloat);
        }
    }

    private ListViewGetMore.CallBack mListViewGetMoreCB = new ListViewGetMore.CallBack() {

        @Override
        public void onFirstItemInvisible() {

        }

        @Override
        public void onGetMore() {
            // Reaching the end of the list asks for the next batch through loadMore.
            loadMore();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
