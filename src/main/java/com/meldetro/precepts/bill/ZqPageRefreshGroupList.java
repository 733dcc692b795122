/*
 * Shows paged, pull-to-refresh data as a grouped list that is kept expanded. A subclass supplies
 * the URL for each page, the group key for each child and the row views. A pull down or a
 * loading-view retry fetches page 1, and a pull up fetches the page after mCurrPage. Each reply
 * goes through PageRequestCB, which parses the JSON array into C items and regroups them into
 * mGroupList and mChildListMap, then calls onUpdate to settle the refresh layout, the loading view
 * and the adapter. The adapter reads that same list and map, so the two must stay in step.
 */
package com.meldetro.precepts.bill;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.ui.widget.LoadingView;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 下拉刷新分页 分组ExpandableListView
 * 
 */
public abstract class ZqPageRefreshGroupList<G, C> extends RelativeLayout {
    
    protected Context mContext;
    
    private RefreshLayout mRefreshLayout;
    private NestedScrollingExpandListView mListView;
    private LoadingView mLoadingView;

    /**
     * Children per group key. Because it is a LinkedHashMap, grouping follows G's equals and
     * hashCode, and every key in it also appears once in mGroupList.
     */
    private Map<G, List<C>> mChildListMap = new LinkedHashMap<>();
    /**
     * Group keys in order of first appearance; the adapter finds a group by its index here, then
     * looks up its children in mChildListMap.
     */
    private List<G> mGroupList = new ArrayList<>();
    private ExpandAdapter mAdapter;
    
    private boolean mEnableRefresh = true;
    
    /**
     * Last page whose request succeeded; a pull up asks for mCurrPage + 1.
     */
    private int mCurrPage = 1;
    
    public static final int FIRST_PAGE = 1;
    
    /**
     * Outcome codes passed to onUpdate, which maps each one to refresh-layout calls and a
     * LoadingView state.
     */
    public static final int GET_RESULT_SUCCESS = 1;
    public static final int GET_RESULT_NO_MORE = 2;
    public static final int GET_RESULT_OTHER = 3;

    
    public ZqPageRefreshGroupList(Context context) {
        super(context);
        init(context);
    }
    
    //上下拉刷新
    private RefreshLayout.CallBack mPullListViewCB = new RefreshLayout.CallBack() {
        @Override
        public void onFirstItemInvisible() {
        }
        
        // --------- 上下拉刷新监听 ---------
        @Override
        public void onRefresh() { // 刷新最新数据
            queryNewList();
        }
        
        @Override
        public void onGetMore() { // 拉取更多数据
            // With nothing loaded there is no page to continue from, so a pull up is ignored until
            // a first page has produced groups.
            if (mGroupList.isEmpty()) {
                return;
            }
            queryOldList();
        }
        
    };
    
    
    private void init(Context context) {
        mContext = context;
        addRefreshLayout();
        addListView(mRefreshLayout);
        // The loading view covers the list until the first onUpdate, and its retry restarts from
        // page 1.
        mLoadingView = LoadingView.addView(mContext, this, new LoadingView.CallBack() {
            @Override
            public void onClickRetry() {
                queryNewList();
            }
        });
    }
    
    private void addRefreshLayout() {
        mRefreshLayout = new RefreshLayout(mContext);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mRefreshLayout, lp);
        // Pushes the default flag to the layout; later changes go through setEnableRefresh, which
        // skips calls that would not change the value.
        mRefreshLayout.setEnableRefresh(mEnableRefresh);
        mRefreshLayout.setCallBack(mPullListViewCB);
    }
    
    private void addListView(ViewGroup parent) {
        mListView = new NestedScrollingExpandListView(mContext);
        mListView.setBackgroundColor(Color.TRANSPARENT);
        mListView.setDivider(mContext.getResources().getDrawable(R.drawable.splite_line));
        mListView.setDividerHeight(UIutil.dip2px(0.5f));
        // There is no indicator arrow, and the click listener below returns true so a tap never
        // collapses a group; with expandAll, every group stays open.
        mListView.setGroupIndicator(null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        parent.addView(mListView, lp);
        mAdapter = new ExpandAdapter();
        mListView.setAdapter(mAdapter);
        
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true; //屏蔽点击事件
            }
        });
        
        // Hidden until the first result reaches onUpdate, so only the loading view shows at first.
        mListView.setVisibility(View.GONE);
    }
    
    
    /**
     * Requests page 1; if the subclass returns an empty URL, nothing is sent and the view is left
     * as it is.
     */
    public void queryNewList() {
        String url = getQueryUrl(FIRST_PAGE);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        updatePageList(url, FIRST_PAGE);
    }
    
    private void queryOldList() {
        int targetPage = mCurrPage + 1;
        // Same guard as onGetMore, so a pull up can never fetch page 2 before page 1 has produced
        // data.
        if (mGroupList.isEmpty()) {
            return;
        }
        String url = getQueryUrl(targetPage);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        updatePageList(url, targetPage);
    }
    
    public void setEnableRefresh(boolean enable) {
        if (mRefreshLayout == null || mEnableRefresh == enable) {
            return;
        }
        mEnableRefresh = enable;
        mRefreshLayout.setEnableRefresh(mEnableRefresh);
    }
    
    /**
     * Each callback carries the page it asked for, so a reply is matched to its own page even if
     * mCurrPage changes while it is in flight.
     */
    private void updatePageList(String url, int page) {
        Http.url(url)
            .enqueue(new PageRequestCB(url, page));
    }
    
    /**
     * Classifies a reply in this order: failed request, empty body, unparsable body, empty array,
     * data. Only the last case adds groups.
     */
    private class PageRequestCB implements Http.CallBack {
        
        private String url;
        private int page;
        
        public PageRequestCB(String url, int page) {
            this.url = url;
            this.page = page;
        }

        @Override
        public void onResult(ReqResult result) {
            // A failed request leaves mCurrPage unchanged, so the next pull up retries the same
            // page.
            if (!result.isSuccess()) {
                ToastHelper.showToast("请求失败，请检查网络或联系客服");
                onUpdate(GET_RESULT_OTHER, page);
                return;
            }
            
            // The page counts as reached once the request succeeds, even if the body then turns
            // out empty or unparsable.
            mCurrPage = page;
            
            if (TextUtils.isEmpty(result.data)) {
                onUpdate(GET_RESULT_NO_MORE, page);
                return;
            }
            
            // A null list means parseResult threw, for example on malformed JSON or a subclass
            // without concrete type arguments.
            List<C> list = parseResult(result.data);
            if (list == null) {
                ToastHelper.showToast(R.string.net_error);
                onUpdate(GET_RESULT_OTHER, page);
                return;
            }
            
            // Old groups are dropped only after page 1 has parsed, so a failed refresh keeps the
            // current content on screen.
            if (page == FIRST_PAGE) {
                mGroupList.clear();
                mChildListMap.clear();
            }
            
            // An empty array on page 1 leaves the list empty after the clear above, which onUpdate
            // shows as no content.
            if (list.isEmpty()) {
                onUpdate(GET_RESULT_NO_MORE, page);
                return;
            }
            
            conver2GroupList(list);
            onUpdate(GET_RESULT_SUCCESS, page);
        }
    }
    
    private synchronized void onUpdate(int result, int page) {
        mListView.setVisibility(View.VISIBLE);
        
        // 传给 LoadingView.loadFinish 的状态码
        int stateCode = LoadingView.RESULT_HAVE_CONTENT;
        
        if (result == GET_RESULT_SUCCESS) {
            if (page > FIRST_PAGE) { // 获取更早以前的历史记录成功
                mRefreshLayout.onGetMoreSuccess();
            } else { // 上拉或下拉刷新，获取最新数据成功
                mRefreshLayout.onGetMoreSuccess(); //上拉刷新正常时，重置顶部“没有更多数据”提示信息
                mRefreshLayout.onRefreshFinish();
            }
            
        } else if (result == GET_RESULT_OTHER) {
            // Example: page 1 fails with no groups loaded, giving RESULT_ERROR so the loading view
            // offers a retry. If groups are already shown, the list stays visible instead.
            stateCode = mGroupList.isEmpty() ? LoadingView.RESULT_ERROR : LoadingView.RESULT_HAVE_CONTENT;
            if (page > FIRST_PAGE) { // 获取更早以前的历史记录失败
                mRefreshLayout.onGetMoreFail();
            } else { // 刷新操作失败
                mRefreshLayout.onRefreshFinish();
            }
            
        } else if (result == GET_RESULT_NO_MORE) {
            // With no more data, an empty list shows RESULT_NO_CONTENT and otherwise the content
            // stays; both pull directions are stopped.
            stateCode = mGroupList.isEmpty() ? LoadingView.RESULT_NO_CONTENT : LoadingView.RESULT_HAVE_CONTENT;
            mRefreshLayout.onNoMore();
            mRefreshLayout.onRefreshFinish();
        }
        
        mLoadingView.loadFinish(stateCode);
        
        // Groups are expanded again after every data change, because groups that newly appear in
        // the adapter start collapsed.
        mAdapter.notifyDataSetChanged();
        expandAll();
    }
    
    private void expandAll() {
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
    }
    
    /**
     * Reads the class of C from the subclass's declaration, so a subclass must extend this class
     * directly with concrete type arguments. Otherwise the cast throws, the catch returns null,
     * and the caller shows a network error.
     */
    private List<C> parseResult(String result) {
        List<C> list = null;
        try {
            list = JSON.parseArray(result,
                (Class<C>) ((ParameterizedType) getClass().getGenericSuperclass())
                    .getActualTypeArguments()[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    /**
     * Example: children A (key g1), B (g2), C (g1) give groups [g1, g2] with g1 holding [A, C]. On
     * a later page, a child whose key equals g1 is appended to that group rather than starting a
     * new one.
     */
    private void conver2GroupList(List<C> list) {
        for (int i = 0; i < list.size(); i++) {
            C child = list.get(i);
            // The index passed is the child's position within this page's list, which restarts at
            // 0 on every page.
            G parentData = getParentData(child, i);
            if (mChildListMap.containsKey(parentData)) {
                mChildListMap.get(parentData).add(child);
            } else {
                List<C> childList = new ArrayList<>();
                childList.add(child);
                mChildListMap.put(parentData, childList);
                mGroupList.add(parentData);
            }
        }
    }
    
    /**
     * Row builders for the adapter; convertView is either null or a recycled view to reuse.
     */
    protected abstract View getParentView(G parentData, View convertView);
    
    protected abstract View getItemView(C childData, View convertView);
    
    /**
     * Maps a child to its group key; children with equal keys merge into one group, even across
     * pages.
     */
    protected abstract G getParentData(C child, int position);
    
    /**
     * URL for a page number counted from 1; an empty or null result cancels the request.
     */
    protected abstract String getQueryUrl(int targetPage);
    
    /**
     * Adapter over mGroupList and mChildListMap. Ids are plain positions and hasStableIds is
     * false, so rows are rebound after each notifyDataSetChanged.
     */
    private class ExpandAdapter extends BaseExpandableListAdapter {
        
        @Override
        public int getGroupCount() {
            return mGroupList.size();
        }
        
        @Override
        public int getChildrenCount(int groupPosition) {
            G parentData = mGroupList.get(groupPosition);
            // Every key in mGroupList was put into the map together with a list, so this lookup
            // finds one.
            return mChildListMap.get(parentData).size();
        }
        
        @Override
        public G getGroup(int groupPosition) {
            return mGroupList.get(groupPosition);
        }
        
        @Override
        public C getChild(int groupPosition, int childPosition) {
            G parentData = mGroupList.get(groupPosition);
            return mChildListMap.get(parentData).get(childPosition);
        }
        
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }
        
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }
        
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            G parentData = getGroup(groupPosition);
            return getParentView(parentData, convertView);
        }
        
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            C childData = getChild(groupPosition, childPosition);
            return getItemView(childData, convertView);
        }
        
        @Override
        public boolean hasStableIds() {
            return false;
        }
        
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows are display only and cannot be selected.
            return false;
        }

    }
    
}
