/*
 * Lists one user's articles, or the threads of a chosen collection, under a collection tab bar,
 * and keeps MatchDeleteManager slot 0 in step with what is loaded. MyRefreshList pages 20 items at
 * a time for display, while the loadForumDatas override fetches up to 500 per request and hands
 * the results to the same list through setLocalData. setUserId, setDelete, onItemCheck and the
 * topping callbacks all restart the list; before onCreateView they only store values, which the
 * first query then uses. A broadcast receiver removes or adds single rows for this user's deleted
 * or published themes.
 */
package com.meldetro.precepts.creation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.creation.collection.CollectionArticlesTabLayout;
import com.meldetro.precepts.fjwy.FragmentUserForumDatas;
import com.meldetro.precepts.fjwy.util.MatchDeleteManager;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.manager.community.ThemeListInfo.ThemeInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.community.ThemeToppingManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FragmentUserArticles extends FragmentUserForumDatas<ThemeInfo>
        implements ThemeToppingManager.CallBack, CollectionArticlesTabLayout.OnItemCheckListener {

    private static final String PARAM_UNID = "unid";
    private static final String PARAM_DELETE = "delete";
    private static final String PARAM_COLLECTION_ID = "collection_id";
    private static final String PARAM_THREAD_TYPE = "thread_type";
    private static final String PARAM_LASTID = "lastid";
    private static final String PARAM_LIMIT = "limit";

    private MyRefreshList mContentView = null;
    private CollectionArticlesTabLayout mTabLayout;
    private Activity mActivity = null;
    /**
     * A value of 0 means no collection is selected, and a positive id switches every URL to the
     * collection thread list.
     */
    private int mCollectionId = 0;
    private int mUnid = 0;
    private String mUid = null;
    private boolean mShowDeleteButton = false;
    /**
     * Sent as the delete query parameter on user thread lists; collection lists ignore it.
     */
    private int delete = 0;

    public static FragmentUserArticles newFragment(int unid, String uid) {
        FragmentUserArticles f = new FragmentUserArticles();
        f.setUserId(uid, unid);
        return f;
    }

    @Override
    public void setUserId(String uid, int unid) {
        mUnid = unid;
        mUid = uid;

        // Before onCreateView the list does not exist yet, so only the ids are stored.
        if (mContentView != null) {
            mContentView.queryNewList();
        }
    }

    @Override
    public void setEnableRefresh(boolean enable) {
        if (mContentView == null) {
            return;
        }
        mContentView.setEnableRefresh(enable);
    }

    @Override
    public void setDelete(int delete) {
        this.delete = delete;
        if (mContentView != null) {
            mContentView.queryNewList();
        }
    }

    @Override
    public void setShowDeleteButton(boolean showDeleteButton) {
        mShowDeleteButton = showDeleteButton;
        if (mContentView != null) {
            // Only the rows are redrawn, because getItemView reads mShowDeleteButton on each bind
            // and no reload is needed.
            mContentView.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();

        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);

        mTabLayout = new CollectionArticlesTabLayout(mActivity);
        mTabLayout.setOnItemCheckListener(this);
        layout.addView(mTabLayout);

        mContentView = new MyRefreshList(mActivity);
        layout.addView(mContentView);

        // The receiver and the topping callback are registered before the first query, and the tab
        // bar is filled for mUid after the list query has started.
        registerReceiver();

        ThemeToppingManager.getInstance().registerCallBack(this);

        mContentView.queryNewList();
        mTabLayout.updateData(mUid);

        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver();

        ThemeToppingManager.getInstance().unregisterCallBack(this);
    }

    @Override
    public void onActiveChange(boolean active) {
        super.onActiveChange(active);

        updateView();
        check2RefreshMatchList();
    }

    @Override
    protected void check2RefreshMatchList() {
        // Rebuilds slot 0 from the rows now in the list, but only while this fragment is active,
        // so switching back to it restores its own items in the shared list.
        if (mContentView != null && isActive) {
            MatchDeleteManager.getInstance().selectType(0);
            MatchDeleteManager.getInstance().clearForumList(0);
            MatchDeleteManager.getInstance().appendForumList(0, mContentView.getInfoList());
        }
    }

    @Override
    protected void onForumDatasStartLoading() {
        MatchDeleteManager.getInstance().clearForumList(0);
    }

    @Override
    protected List<ThemeInfo> loadForumDatas(int sinceId, ThemeInfo lastForumInfo) {
        // A null lastForumInfo starts from lastid 0; the limit of 500 is far above the 20 used for
        // paging.
        String url = buildThemeListUrl(mCollectionId, lastForumInfo == null ? 0 : lastForumInfo.tid, 500);
        // The result is returned directly, so the call blocks until the request finishes.
        ReqResult result = Http.url(url).execute();

        List<ThemeInfo> infoList = null;
        // A failed request returns null before any parsing, and a swallowed parse exception also
        // ends in null.
        if (result.isSuccess()) {
            try {
                infoList = JSON.parseArray(result.data, ThemeInfo.class);
            } catch (Exception e) {
            }
        } else {
            return null;
        }
        if (infoList == null) {
            return null;
        }

        // Keyword replacement works on the parsed list itself before each item goes through
        // updateThemeInfo.
        KeyWordFilter.getInstance().replaceThemeKeyword(infoList);

        List<ThemeInfo> list = new ArrayList<>();
        ThemeManager tm = ThemeManager.getInstance();
        for (ThemeInfo info : infoList) {
            list.add(tm.updateThemeInfo(info));
        }
        return list;
    }

    @Override
    protected void onForumDatasLoadCompleted(List<ThemeInfo> infoList) {
        // A null or empty result leaves both the list and slot 0 untouched.
        if (infoList == null || infoList.isEmpty()) {
            return;
        }

        // Loaded items are appended to slot 0 and also handed to the list as local data, and then
        // the rows are redrawn.
        MatchDeleteManager.getInstance().appendForumList(0, infoList);
        if (mContentView != null) {
            mContentView.setLocalData(infoList);
            mContentView.notifyDataSetChanged();
        }
    }

    @Override
    public void checkBySimilarity() {

    }

    @Override
    public void checkByToUnid(int toUnid) {

    }

    @Override
    public void checkByKeyWord(String keyword) {

    }

    @Override
    public boolean haveSelectedAll() {
        return false;
    }

    @Override
    public void selectAll() {

    }

    @Override
    public void unSelectAll() {

    }

    @Override
    public void notifyDataSetChanged() {
        mContentView.notifyDataSetChanged();
    }

    /**
     * Listens for the delete, publish and edit theme actions; onReceive changes rows only for
     * delete and publish.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_delete_theme_success");
        filter.addAction("com.meldetro.precepts.action_publish_theme_success");
        filter.addAction("com.meldetro.precepts.action_edit_theme_success");
        mActivity.registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        // mActivity is set in onCreateView, so a fragment destroyed without ever building a view
        // skips unregistering.
        if (mActivity == null) {
            return;
        }
        mActivity.unregisterReceiver(mReceiver);
    }

    public void updateView() {
        // An inactive fragment skips the redraw, and onActiveChange calls this again when the
        // fragment becomes active.
        if (!isActive()) {
            return;
        }
        mContentView.notifyDataSetChanged();
    }

    private class MyRefreshList extends ZqRefreshList<ThemeInfo> {

        public MyRefreshList(Context context) {
            super(context);
        }

        @Override
        protected String getQueryNewUrl() {
            // A fresh query also resets the bulk-load state and empties slot 0, so both restart
            // together with the first page.
            resetForumDatasLoadState();
            MatchDeleteManager.getInstance().clearForumList(0);
            return buildThemeListUrl(mCollectionId, 0, 20);
        }

        @Override
        protected String getQueryOldUrl(ThemeInfo oldest) {
            // Older pages pass the oldest loaded tid as lastid, with the same collection and a
            // limit of 20.
            return buildThemeListUrl(mCollectionId, oldest.tid, 20);
        }

        @Override
        protected int getInfoID(ThemeInfo themeInfo) {
            return themeInfo.tid;
        }

        @Override
        protected List<ThemeInfo> parseResult(String result) {
            List<ThemeInfo> infoList = null;
            try {
                infoList = JSON.parseArray(result, ThemeInfo.class);
            } catch (Exception e) {
            }
            if (infoList == null) {
                return null;
            }

            // 检测屏蔽词
            KeyWordFilter.getInstance().replaceThemeKeyword(infoList);

            final List<ThemeInfo> list = new ArrayList<>();
            ThemeManager themeManager = ThemeManager.getInstance();
            for (ThemeInfo info : infoList) {
                list.add(themeManager.updateThemeInfo(info));
            }

            MatchDeleteManager.getInstance().appendForumList(0, list);
            return list;
        }

        @Override
        protected View getItemView(int position, ThemeInfo info, View convertView) {
            ArticleItem item;
            if (convertView == null) {
                // New rows get the user-top display once, when created; the status label and
                // delete button are set on every bind.
                item = new ArticleItem(mActivity, ArticleItem.FROM_USER_HOME);
                item.setShowUserTop();
                convertView = item;
            } else {
                item = (ArticleItem) convertView;
            }
            item.setShowStatusLabel(true);
            item.setShowDeleteButton(mShowDeleteButton);
            item.update(info.tid);
            return convertView;
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // The tid extra defaults to 0, and a tid unknown to ThemeManager or a theme owned by
            // another unid is ignored.
            int tid = intent.getIntExtra("tid", 0);
            ThemeInfo info = ThemeManager.getInstance().getThemeDetails(tid);
            if (info == null) {
                return;
            }
            if (info.unid != mUnid) {
                return;
            }

            // 删除时移除条目，发布时插入新条目
            if (action.equals("com.meldetro.precepts.action_delete_theme_success")) {
                mContentView.remove(tid);
            } else if (action.equals("com.meldetro.precepts.action_publish_theme_success")) {
                mContentView.addNewInfo(info);
            }
            // An edit action matches neither branch above and reaches only this redraw.
            updateView();
        }
    };

    @Override
    public void onTopping(int tid) {
        // Any topping or unpin restarts the list from the first page, whichever tid changed.
        mContentView.queryNewList();
    }

    @Override
    public void onUnpin(int tid) {
        mContentView.queryNewList();
    }

    @Override
    public void onItemCheck(int collectionId) {
        // Selecting a tab stores its collection id and reloads; buildThemeListUrl uses that id to
        // choose the URL.
        mCollectionId = collectionId;
        if (mContentView != null) {
            mContentView.queryNewList();
        }
    }

    /**
     * Collection thread URLs carry only cid and lastid, so the limit and delete settings do not
     * apply to them.
     */
    private String buildCollectionThreadsUrl(int cid, int lastid) {
        String url = UrlConstants.getListCollectionThread();
        url = UrlUtil.addParams(url, "cid", cid + "");
        url = UrlUtil.addParams(url, PARAM_LASTID, lastid + "");
        return url;
    }


    /**
     * Chooses among three URLs: a positive cid gives the collection list, and mUnid 0 gives null.
     * Otherwise the user's own unid uses the my-thread URL, and any other unid uses the by-unid
     * URL with an extra unid parameter. For example, cid 0 with the user's own unid, lastId 0,
     * limit 20 and delete 0 gives the my-thread URL plus limit=20, lastid=0, delete=0,
     * thread_type=artical and support_level=4, joined by &.
     */
    private String buildThemeListUrl(int cid, int lastId, int limit) {
        if (cid > 0) {
            return buildCollectionThreadsUrl(cid, lastId);
        }
        if (mUnid == 0) {
            return null;
        }
        String url;
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_LIMIT, limit + "");
        params.put(PARAM_LASTID, lastId + "");
        params.put(PARAM_DELETE, delete + "");
        params.put(PARAM_THREAD_TYPE, "artical");
        params.put("support_level", "4");
        if (LoginManager.getInstance().isMyUnid(mUnid)) {
            url = UrlConstants.getForumListsMythreadUrl() + getUrlParams(params);
        } else {
            url = UrlConstants.getCommunityThemeListByUnid();
            params.put(PARAM_UNID, mUnid + "");
            url += getUrlParams(params);
        }
        return url;
    }

    private String getUrlParams(HashMap<String, String> params) {
        // Joins the key=value pairs with & in HashMap iteration order, which is unspecified, and
        // applies no URL encoding; the values here are numbers or fixed words.
        StringBuffer sb = new StringBuffer();
        Iterator<String> it = params.keySet().iterator();
        while (it.hasNext()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            String key = it.next();
            String value = params.get(key);
            sb.append(key + "=" + value);
        }
        return sb.toString();
    }
}
