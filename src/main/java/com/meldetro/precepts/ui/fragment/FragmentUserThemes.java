/*
 * Shows one user's topics in a pull-to-refresh list and lets the caller batch-select them by tid
 * for deletion. An inner list subclass builds request URLs from shared fields (collection id, user
 * unid, delete flag) and parses JSON replies. Each reply runs through keyword replacement and
 * ThemeManager before it reaches the list, and is also registered with MatchDeleteManager under
 * THEME. A separate bulk path, loadForumDatas, fetches up to 500 items at a time for the base
 * class. onCreateView must run first: it creates the views and sets the activity that the receiver
 * registration and most other methods rely on.
 */
package com.meldetro.precepts.ui.fragment;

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
import com.meldetro.precepts.manager.community.CheckSimilarUitl;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.community.ThemeToppingManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.widget.ThemeItemViewWithoutAvator;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/*
 * 用户话题列表
 */
public class FragmentUserThemes extends FragmentUserForumDatas<ThemeListInfo.ThemeInfo>
        implements ThemeToppingManager.CallBack, CollectionArticlesTabLayout.OnItemCheckListener {

    /**
     * Only stores the values, because the views do not exist yet; setUserId therefore skips both
     * its tab update and its list query here, and onCreateView picks them up later.
     */
    public static FragmentUserThemes newFragment(int unid, String uid, boolean showCollectionTab) {
        FragmentUserThemes fragment = new FragmentUserThemes();
        fragment.setUserId(uid, unid);
        fragment.setShowCollectionTab(showCollectionTab);
        return fragment;
    }

    private MyCommentsRefreshList mContentView = null;
    private CollectionArticlesTabLayout mTabLayout;
    private Activity mActivity = null;
    private int mCollectionId = 0;
    private String mUid = null;
    private int mUnid = 0;
    private boolean mShowDeleteButton = false;
    private boolean mShowCollectionTab;
    /**
     * Set of selected tids shared by reference with whoever calls setBatchIds, so selections made
     * here are visible to that caller and the reverse; null turns off every selection helper.
     */
    private HashSet<Integer> idSet;
    /**
     * Sent as the "delete" query parameter of the user topic list and never interpreted locally.
     */
    private int delete = 0;

    @Override
    public void setUserId(String uid, int unid) {
        // True only the first time a non-empty uid replaces an empty one. For example, null then
        // "42" gives true, but "42" then "43" gives false, so the collection tabs load once per
        // fragment.
        boolean canUpdate = TextUtils.isEmpty(mUid) && !TextUtils.isEmpty(uid);
        mUid = uid;
        mUnid = unid;
        if (canUpdate && mContentView != null) {
            updateCollectionData(uid);
        }
        if (mContentView != null) {
            mContentView.queryNewList();
        }
    }

    public void setShowCollectionTab(boolean showCollectionTab) {
        mShowCollectionTab = showCollectionTab;
    }

    @Override
    public void setEnableRefresh(boolean enableRefresh) {
        if (mContentView == null) {
            return;
        }
        mContentView.setEnableRefresh(enableRefresh);
    }

    @Override
    public void setDelete(int delete) {
        // A new delete value changes the request URL, so the list is reloaded from the first page.
        this.delete = delete;
        if (mContentView != null) {
            mContentView.queryNewList();
        }
    }

    @Override
    public void setShowDeleteButton(boolean showDeleteButton) {
        mShowDeleteButton = showDeleteButton;
        // A redraw is enough here because each row reads mShowDeleteButton and idSet in
        // getItemView.
        if (mContentView != null) mContentView.notifyDataSetChanged();
    }

    public void setBatchIds(HashSet<Integer> idSet) {
        this.idSet = idSet;
        if (mContentView != null) mContentView.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mActivity must be set before registerReceiver, which calls registerReceiver on it.
        mActivity = getActivity();

        LinearLayout contentView = new LinearLayout(mActivity);
        contentView.setOrientation(LinearLayout.VERTICAL);

        mTabLayout = new CollectionArticlesTabLayout(mActivity);
        mTabLayout.setOnItemCheckListener(this);
        contentView.addView(mTabLayout);

        mContentView = new MyCommentsRefreshList(mActivity);
        contentView.addView(mContentView);

        registerReceiver();
        ThemeToppingManager.getInstance().registerCallBack(this);
        // The list query runs before the tab data; the tabs can later call onItemCheck, which
        // reloads the list for the chosen collection.
        mContentView.queryNewList();
        updateCollectionData(mUid);
        return contentView;
    }

    private void updateCollectionData(String uid) {
        if (mTabLayout == null) {
            return;
        }
        // When the tab is hidden, mCollectionId stays 0, so buildThemeListUrl always takes the
        // per-user branch.
        if (mShowCollectionTab) {
            mTabLayout.updateData(uid);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; unregisterReceiver does nothing if the view
        // was never created.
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
    public void checkByToUnid(int unid) {
    }

    @Override
    protected void check2RefreshMatchList() {
        // Only the visible, active page publishes its list, so switching pages replaces the THEME
        // list with this page's current items.
        if (mContentView == null || !isActive) {
            return;
        }
        MatchDeleteManager.getInstance().selectType(MatchDeleteManager.THEME);
        MatchDeleteManager.getInstance().clearForumList(MatchDeleteManager.THEME);
        MatchDeleteManager.getInstance().appendForumList(MatchDeleteManager.THEME, mContentView.getInfoList());
    }

    @Override
    protected void onForumDatasStartLoading() {
        MatchDeleteManager.getInstance().clearForumList(MatchDeleteManager.THEME);
    }

    @Override
    protected List<ThemeListInfo.ThemeInfo> loadForumDatas(int page, ThemeListInfo.ThemeInfo aboutInfo) {
        // Paging cursor: the tid of the last item already held, or 0 to start from the top.
        int lastid = (aboutInfo == null) ? 0 : aboutInfo.tid;
        int limit = 500;
        String url = buildThemeListUrl(mCollectionId, lastid, limit);
        ReqResult reqResult = Http.url(url).execute();
        // Returns null on a failed request or unparseable JSON; a null result is passed on as is,
        // and onForumDatasLoadCompleted then ignores it.
        if (!reqResult.isSuccess()) {
            return null;
        }

        List<ThemeListInfo.ThemeInfo> beans = null;
        try {
            beans = JSON.parseArray(reqResult.data, ThemeListInfo.ThemeInfo.class);
        } catch (Exception e) {
        }
        if (beans == null) {
            return null;
        }
        //处理屏蔽字
        KeyWordFilter.getInstance().replaceThemeKeyword(beans);

        List<ThemeListInfo.ThemeInfo> infoList = new ArrayList<>();
        ThemeManager manager = ThemeManager.getInstance();
        for (ThemeListInfo.ThemeInfo bean : beans) {
            // Each parsed bean is replaced by whatever ThemeManager.updateThemeInfo returns, so
            // the list holds the manager's copies rather than the raw beans.
            infoList.add(manager.updateThemeInfo(bean));
        }
        return infoList;
    }

    /**
     * @param infoList 请求到最新的页面数据
     */
    @Override
    protected void onForumDatasLoadCompleted(List<ThemeListInfo.ThemeInfo> infoList) {
        if (infoList == null || infoList.isEmpty()) { //不要清除原有数据
            return;
        }
        MatchDeleteManager.getInstance().appendForumList(MatchDeleteManager.THEME, infoList);
        if (mContentView != null) {
            mContentView.setLocalData(infoList);
            mContentView.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Unlike the other entry points this does not check for a null view, so it must only be
        // called after onCreateView.
        mContentView.notifyDataSetChanged();
    }

    private class MyCommentsRefreshList extends ZqRefreshList<ThemeListInfo.ThemeInfo> {

        public MyCommentsRefreshList(Context context) {
            super(context);
        }

        protected boolean haveSelectedAll() {
            if (idSet == null) return false;
            // Compares counts only. With 5 items of which one is a vote, selectAll leaves 4 tids,
            // so this reports false.
            return idSet.size() == getInfoList().size();
        }

        private void checkBySimilarity() {
            if (idSet == null) return;
            // Adds to the current selection and does not clear it, so repeated similarity checks
            // accumulate.
            idSet.addAll(CheckSimilarUitl.getSimilarityThemeIds(getInfoList()));
            notifyDataSetChanged();
        }

        private void checkByKeyWord(String keyword) {
            if (idSet == null) return;
            // A match on the title is tested first; the sub content is checked only when the title
            // does not match, and either match adds the tid. Earlier selections are kept.
            for (ThemeListInfo.ThemeInfo info : getInfoList()) {
                if (info.title != null && info.title.contains(keyword)) {
                    idSet.add(info.tid);
                }else if (info.sub_content != null && info.sub_content.contains(keyword)) {
                    idSet.add(info.tid);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Voting themes are never added by select-all. A tid already in the set is skipped.
         */
        protected void selectAll() {
            if (idSet == null) return;
            // Clears the set first, so selections made by keyword or similarity are replaced and
            // not merged.
            idSet.clear();
            for (ThemeListInfo.ThemeInfo info : getInfoList()) {
                if(info.isVoting()) {
                    continue;
                }
                if (!idSet.add(info.tid)) {
                    continue;
                }
            }
            notifyDataSetChanged();
        }

        protected void unSelectAll() {
            if (idSet == null) return;
            idSet.clear();
            notifyDataSetChanged();
        }

        @Override
        protected String getQueryNewUrl() {
            // Besides returning the URL, this resets the base class loading state and empties the
            // THEME list, because the first-page reply will repopulate it through parseResult.
            resetForumDatasLoadState();
            MatchDeleteManager.getInstance().clearForumList(MatchDeleteManager.THEME);
            // Page size 20, with lastid 0 meaning the newest items; may return null when there is
            // no collection and mUnid is 0.
            return buildThemeListUrl(mCollectionId, 0, 20);
        }

        @Override
        protected String getQueryOldUrl(ThemeListInfo.ThemeInfo info) {
            // The tid of the oldest shown item is the lastid cursor for the next, older page.
            return buildThemeListUrl(mCollectionId, info.tid, 20);
        }

        @Override
        protected int getInfoID(ThemeListInfo.ThemeInfo info) {
            return info.tid;
        }

        @Override
        protected List<ThemeListInfo.ThemeInfo> parseResult(String netData) {
            List<ThemeListInfo.ThemeInfo> beans = null;
            try {
                beans = JSON.parseArray(netData, ThemeListInfo.ThemeInfo.class);
            } catch (Exception e) {
            }

            if (beans == null) {
                return null;
            }
            // 构造 infoList
            //处理屏蔽字
            KeyWordFilter.getInstance().replaceThemeKeyword(beans);

            List<ThemeListInfo.ThemeInfo> infoList = new ArrayList<>();
            ThemeManager manager = ThemeManager.getInstance();
            //添加
            for (ThemeListInfo.ThemeInfo bean : beans) {
                infoList.add(manager.updateThemeInfo(bean));
            }
            // Each parsed page is appended to the THEME list, so after several pages it holds
            // every loaded item in load order.
            MatchDeleteManager.getInstance().appendForumList(MatchDeleteManager.THEME, infoList);
            return infoList;
        }

        @Override
        protected View getItemView(int position, ThemeListInfo.ThemeInfo info, View convertView) {
            ThemeItemViewWithoutAvator itemView = null;
            View view = convertView;
            if (view == null) {
                // Options that never change per row are set only when a new view is created;
                // recycled views keep them.
                itemView = new ThemeItemViewWithoutAvator(mActivity, ThemeItemViewWithoutAvator.FROM_USER_HOME);
                itemView.setShowUserTop();
                itemView.setShowSubContent();
                view = itemView;
            } else {
                itemView = (ThemeItemViewWithoutAvator) view;
            }
            //显示状态
            itemView.setShowStatusLabel(true);
            itemView.setShowDeleteButton(mShowDeleteButton);
            itemView.update(info.tid, idSet);
            return view;
        }

    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Topics not known to ThemeManager, or owned by another unid, are ignored. A missing
            // extra reads as tid 0.
            int targetTid = intent.getIntExtra("tid", 0);
            ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(targetTid);
            if (themeInfo == null || themeInfo.unid != mUnid) {
                return;
            }
            // The edit action is registered but matches neither branch, so it only leads to
            // updateView below.
            if (action.equals("com.meldetro.precepts.action_delete_theme_success")) {
                mContentView.remove(targetTid);
            } else if (action.equals("com.meldetro.precepts.action_publish_theme_success")) {
                mContentView.addNewInfo(themeInfo);
            }
            updateView();
        }
    };

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_delete_theme_success");
        filter.addAction("com.meldetro.precepts.action_publish_theme_success");
        filter.addAction("com.meldetro.precepts.action_edit_theme_success");
        mActivity.registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        if (mActivity == null) {
            return;
        }
        mActivity.unregisterReceiver(mReceiver);
    }

    public void updateView() {
        // Redraws only while the page is active; onActiveChange calls this again when the page
        // becomes active.
        if (isActive()) {
            mContentView.notifyDataSetChanged();
        }
    }

    //是否全选
    @Override
    public boolean haveSelectedAll() {
        if (mContentView != null) {
            return mContentView.haveSelectedAll();
        }
        return false;
    }

    //关键字选中
    @Override
    public void checkByKeyWord(String keyWord) {
        if (mContentView != null) {
            mContentView.checkByKeyWord(keyWord);
        }
    }

    //相似度选中
    @Override
    public void checkBySimilarity() {
        if (mContentView != null) {
            mContentView.checkBySimilarity();
        }
    }

    //全选
    @Override
    public void selectAll() {
        if (mContentView != null) {
            mContentView.selectAll();
        }
    }

    //取消全选
    @Override
    public void unSelectAll() {
        if (mContentView != null) {
            mContentView.unSelectAll();
        }
    }

    //置顶话题
    @Override
    public void onTopping(int tid) {
        // Pinning changes the order of the list, so it reloads from the first page whatever tid
        // was pinned.
        mContentView.queryNewList();
    }

    //取消置顶
    @Override
    public void onUnpin(int tid) {
        mContentView.queryNewList();
    }

    @Override
    public void onItemCheck(int collectionId) {
        // A positive id switches the source to that collection's threads; 0 goes back to the
        // user's own topic list.
        mCollectionId = collectionId;
        if (mContentView != null) {
            mContentView.queryNewList();
        }
    }

    private String buildCollectionThreadsUrl(int cid, int lastid) {
        String url = UrlConstants.getListCollectionThread();
        url = UrlUtil.addParams(url, "cid", "" + cid);
        url = UrlUtil.addParams(url, "lastid", "" + lastid);
        return url;
    }

    private String buildThemeListUrl(int cid, int lastid, int limit) {
        // For a collection, only cid and lastid are sent. The limit, delete and thread type
        // parameters apply only to the per-user list. For example, cid 7 with lastid 120 gives the
        // collection URL with cid=7&lastid=120.
        if (cid > 0) {
            return buildCollectionThreadsUrl(cid, lastid);
        }

        String url = null;
        // Without a user there is nothing to query, and the null URL is returned to the list as
        // is.
        if (mUnid == 0) {
            return null;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("limit", "" + limit);
        params.put("lastid", "" + lastid);
        params.put("delete", "" + delete);
        params.put("thread_type", "thread");
        params.put("support_level", "4");
        // For the signed-in user's own unid, the "my threads" endpoint is used without a unid
        // parameter; for any other user, the unid is added and the by-unid endpoint is used.
        if (LoginManager.getInstance().isMyUnid(mUnid)) {
            url = UrlConstants.getForumListsMythreadUrl() + getUrlParams(params);
        } else {
            url = UrlConstants.getCommunityThemeListByUnid();
            params.put("unid", "" + mUnid);
            url += getUrlParams(params);
        }
        return url;
    }

    private String getUrlParams(HashMap<String, String> params) {
        // Joins the entries as key=value pairs separated by "&", in HashMap iteration order, with
        // no encoding. The result is appended directly to the endpoint string, so that string must
        // already end where parameters can begin.
        StringBuffer args = new StringBuffer();
        Set<String> keys = params.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            if (args.length() > 0) {
                args.append("&");
            }
            String key = iterator.next();
            args.append(key + "=" + params.get(key));
        }
        return args.toString();
    }

    private static final String PARAM_UNID = "unid";
    private static final String PARAM_DELETE = "delete";
    private static final String PARAM_LIMIT = "limit";
    private static final String PARAM_LASTID = "lastid";
    private static final String PARAM_THREAD_TYPE = "thread_type";
}
