/*
 * Abstract pull-to-refresh list that builds its requests from subclass URLs and shows its loading
 * view inside a header above the rows instead of over them. Construction places a vertical header
 * container holding the subclass headers, then the LoadingView. A new-list query fetches
 * getQueryNewUrl(), and get-more fetches getQueryOldUrl with the last row of the latest page.
 * ThemeRequestCallBack parses the reply into mInfoList and calls onUpdate. There is no serial
 * number, so every reply is applied in the order it arrives. Rows can be removed by the int id the
 * subclass assigns.
 */
package com.meldetro.precepts.ui.widget.zqrefreshlist;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.ui.widget.LoadingView;
import com.meldetro.precepts.ui.widget.NestedScrollingListView;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Retry from the loading view comes back through onClickRetry as a new-list query.
 */
public abstract class ZqRefreshListLoadingViewEx<I> extends RelativeLayout implements LoadingView.CallBack {
    private Context mContext;

    private NestedScrollingListView mListView;
    private LoadingView mLoadingView;
    private RefreshLayout mRefreshLayout;
    /**
     * The single list header: subclass headers first, then the loading view.
     */
    private LinearLayout mHeaderContainer;

    private List<I> mInfoList;

    public final static int GET_TYPE_NEW = 0x1; //联网获取新数据
    public final static int GET_TYPE_OLD = 0x2; //联网获取更多数据

    public final static int GET_RESULT_SUCCESS = 0x01;  //数据获取成功
    public final static int GET_RESULT_NO_MORE = 0x02;  //返回成功，但结果数据为0条
    public final static int GET_RESULT_OTHER = 0x03;    //其他失败

    /**
     * Set from the last row of the most recent non-empty page; queryNewList does not reset it.
     */
    private I mLastInfo = null; //上次联网获取的结果数据中的最后一条

    private RefreshLayout.CallBack mPullListViewCB = new RefreshLayout.CallBack() {

        @Override
        public void onRefresh() {
            queryNewList(true);
        }

        @Override
        public void onGetMore() {
            if(mInfoList.isEmpty())
                return;
            queryOldList();
        }

        @Override
        public void onFirstItemInvisible() {

        }
    };

    public BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mInfoList.size();
        }

        @Override
        public I getItem(int position) {
            return mInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            I item = getItem(position);
            // The position is passed through so subclasses can style rows by index.
            return getItemView(position, item, convertView);
        }
    };

    public ZqRefreshListLoadingViewEx(Context context) {
        super(context);
        init(context);
    }

    /**
     * The loading view is created inside addListView, not here.
     */
    private void init(Context context) {
        mContext = context;
        mInfoList = new ArrayList<>();

        addRefreshLayout();
        addListView(mRefreshLayout);
    }

    /**
     * Only the rows are cleared; the footer and loading view keep their state.
     */
    public void clear() {
        mInfoList.clear();
        mAdapter.notifyDataSetChanged();
    }

    private void addRefreshLayout(){
        mRefreshLayout = new RefreshLayout(mContext);
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        addView(mRefreshLayout, lp);
        mRefreshLayout.setCallBack(mPullListViewCB);
    }

    /**
     * Runs before setAdapter in addListView, which older Android versions require for header
     * views.
     */
    private void initHeaderContainer() {
        mHeaderContainer = new LinearLayout(mContext);
        AbsListView.LayoutParams llp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT
        );
        mHeaderContainer.setLayoutParams(llp);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);

        mListView.addHeaderView(mHeaderContainer);
    }

    private void addListView(ViewGroup parent){
        mListView = new NestedScrollingListView(mContext);
        mListView.setBackgroundColor(Color.TRANSPARENT);
        mListView.setDivider(mContext.getResources().getDrawable(R.drawable.splite_line));
        mListView.setDividerHeight(UIutil.dip2px(0.5f));
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        parent.addView(mListView, lp);

        // This order puts subclass headers above the loading view, which sits just above the rows.
        initHeaderContainer();
        List<View> headers = setHeaders();
        if(headers != null && !headers.isEmpty()){
            for(View header : headers)
                mHeaderContainer.addView(header);
        }
        mLoadingView = LoadingView.add2Header(mContext, mHeaderContainer, this);

        mListView.setAdapter(mAdapter);
        // Dividers end up off by default; setItemDivider turns on transparent spacing instead.
        mListView.setDivider(null);
    }

    public void setItemDivider(float heightDipUnit) {
        if(mListView != null) {
            // A transparent divider gives plain gaps; setItemDivider(8) gives a gap of dip2px(8)
            // pixels.
            mListView.setDivider(mContext.getResources().getDrawable(android.R.color.transparent));
            mListView.setDividerHeight(UIutil.dip2px(heightDipUnit));
        }
    }

    /**
     * Called during construction, before a subclass constructor body runs, so overrides cannot
     * rely on subclass fields.
     */
    protected List<View> setHeaders(){
        return null;
    };

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public I getItem(int position) {
        // Indexes mInfoList directly. Positions from the item-click listener count the header
        // container first, so they are one higher.
        if(position < 0 || position >= mAdapter.getCount())
            return null;
        return (I)mAdapter.getItem(position);
    }

    public void setDisableGetMore() {
        mRefreshLayout.setDisableGetMore();
    }

    public void setEmptyView(View emptyView) {
        mListView.setEmptyView(emptyView);
    }

    /**
     * Null is ignored; the loading view is not updated.
     */
    public void setLocalData(List<I> list) {
        if(list == null)
            return;
        mInfoList.clear();
        mInfoList.addAll(list);
        mAdapter.notifyDataSetChanged();
        mListView.setVisibility(View.VISIBLE);
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Removes only the first row with a matching id and does not notify the adapter.
     */
    public void remove(int reasonId) {
        Iterator<I> it = mInfoList.iterator();
        while(it.hasNext()) {
            I info = it.next();
            if(getInfoID(info) == reasonId) {
                it.remove();
                break;
            }
        }
    }

    /**
     * Ids are compared with ==; rows sharing an id are removed one per call.
     */
    protected abstract int getInfoID(I info);

    public List<I> getInfoList() {
        return mInfoList;
    }

    public void addNewInfo(I info) {
        mInfoList.add(0, info);
    }

    public void removeItem(int reasonId){
        Iterator<I> it = mInfoList.iterator();
        while (it.hasNext()) {
            I reason = it.next();
            if(getInfoID(reason) == reasonId) {
                it.remove();
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void scrollTop() {
        if(mListView.getFirstVisiblePosition() > 0 && mListView.getCount() > 0)
            mListView.setSelection(0);
    }

    public void queryNewList() {
        queryNewList(false);
    }

    public void queryNewList(boolean newEmptyView) {
        String url = getQueryNewUrl();
        if(TextUtils.isEmpty(url)){
            mRefreshLayout.onRefreshFinish();
            return;
        }

        // Footer hidden while refreshing; onUpdate shows it again when rows remain.
        mRefreshLayout.setFooterViewVisible(false);
        updateThemeList(url, GET_TYPE_NEW);
    }

    private void queryOldList() {
        if(mInfoList.isEmpty() || mLastInfo == null)
            return;

        String url = getQueryOldUrl(mLastInfo);
        // An empty URL returns without touching the refresh layout.
        if(TextUtils.isEmpty(url))
            return;

        updateThemeList(url, GET_TYPE_OLD);
    }

    private void updateThemeList(String url, int type) {
        Http.Request request = Http.url(url);
        request.enqueue(new ThemeRequestCallBack(type));
    }

    /**
     * With no serial number, overlapping requests each apply their results.
     */
    private class ThemeRequestCallBack implements Http.CallBack {
        private int getType = GET_TYPE_NEW;

        public ThemeRequestCallBack(int type){
            getType = type;
        }

        @Override
        public void onResult(ReqResult result) {
            // Failures raise no toast here; the loading view shows the error state only when no
            // rows remain.
            if(!result.isSuccess()) {
                onUpdate(GET_RESULT_OTHER, getType);
                return;
            }
            if(TextUtils.isEmpty(result.data)) {
                onUpdate(GET_RESULT_NO_MORE, getType);
                return;
            }
            List<I> list = parseResult(result.data);
            if(list == null) {
                onUpdate(GET_RESULT_OTHER, getType);
                return;
            }
            // Rows are cleared only after a successful parse, so a failed refresh keeps the old
            // rows.
            if(getType == GET_TYPE_NEW) {
                mInfoList.clear();
            }
            if(list.isEmpty()){
                onUpdate(GET_RESULT_NO_MORE, getType);
            } else {
                mLastInfo = list.get(list.size()-1);
                mInfoList.addAll(list);
                onUpdate(GET_RESULT_SUCCESS, getType);
            }
        }
    }
    
    protected abstract String getQueryNewUrl();
    protected abstract String getQueryOldUrl(I lastInfo);
    protected abstract List<I> parseResult(String value);
    protected abstract View getItemView(int position, I info, View convertView);
    
    @Override
    public void onClickRetry() {
        queryNewList();
    }

    /**
     * Same mapping as ZqRefreshListEx, except that the subclass hook onRefreshFinish runs after a
     * successful new-list load.
     */
    private void onUpdate(int resultType, int queryType) {
        int type;
        if(resultType == GET_RESULT_SUCCESS) {
            if(queryType == GET_TYPE_OLD) {
                mRefreshLayout.onGetMoreSuccess();
            }else {
                mRefreshLayout.onGetMoreSuccess();
                mRefreshLayout.onRefreshFinish();
                onRefreshFinish();
            }
            type = LoadingView.RESULT_HAVE_CONTENT;

        }else if(resultType == GET_RESULT_OTHER) {
            if(mInfoList.isEmpty())
                type = LoadingView.RESULT_ERROR;
            else
                type = LoadingView.RESULT_HAVE_CONTENT;

            if(queryType == GET_TYPE_OLD) {
                mRefreshLayout.onGetMoreFail();
            }else {
                mRefreshLayout.onRefreshFinish();
            }

        }else if(resultType ==  GET_RESULT_NO_MORE) {
            if(mInfoList.isEmpty())
                type = LoadingView.RESULT_NO_CONTENT;
            else
                type = LoadingView.RESULT_HAVE_CONTENT;
            mRefreshLayout.onNoMore();
            mRefreshLayout.onRefreshFinish();
        }else {
            type = LoadingView.RESULT_HAVE_CONTENT;
        }
        
        mLoadingView.loadFinish(type);
        // Footer shown only with rows; a failed first load gives ERROR and hides it.
        mRefreshLayout.setFooterViewVisible(type == LoadingView.RESULT_HAVE_CONTENT);
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * Empty hook; onUpdate calls it after each successful new-list load.
     */
    public void onRefreshFinish(){

    }
}
