/*
 * Abstract pull-to-refresh list widget whose subclasses supply the request, the parsing and the
 * row views, while this class keeps the rows and settles the loading and refresh state. The first
 * page is requested with getQueryRequest(null), and each later page is requested with the last
 * loaded row as cursor. ThemeRequestCallBack parses the reply, appends it to the shared mInfoList
 * and calls onUpdate. onUpdate maps the outcome onto RefreshLayout, LoadingView and the adapter,
 * then posts UPDATE_LIST on the default EventBus. A serial number raised by each new-list query
 * lets replies from older queries be dropped.
 */
package com.meldetro.precepts.ui.widget.zqrefreshlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.ui.widget.LoadingView;
import com.meldetro.precepts.ui.widget.NestedScrollingListView;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class ZqRefreshListEx<I> extends RelativeLayout {
    private static final String TAG = ZqRefreshListEx.class.getSimpleName();

    /**
     * Posted as a plain String event at the end of every onUpdate, so subscribers on the default
     * EventBus hear about each settled query, failures included.
     */
    public static final String UPDATE_LIST = "updateList";
    
    private Context mContext;

    private NestedScrollingListView mListView;
    private LoadingView mLoadingView;
    private RefreshLayout mRefreshLayout;
    /**
     * The same list instance is returned by getInfoList, so outside changes show only after
     * notifyDataSetChanged.
     */
    private List<I> mInfoList;

    public final static int GET_TYPE_NEW = 0x1; //联网获取新数据
    public final static int GET_TYPE_OLD = 0x2; //联网获取更多数据

    public final static int GET_RESULT_SUCCESS = 0x01;  //数据获取成功
    public final static int GET_RESULT_NO_MORE = 0x02;  //返回成功，但结果数据为0条
    public final static int GET_RESULT_OTHER = 0x03;    //其他失败

    /**
     * Cursor passed to getQueryRequest for the next page; queryNewList nulls it, so a get-more
     * before the new page lands does nothing.
     */
    private I mLastInfo; //上次联网获取的结果数据中的最后一条

    private boolean mEnableRefresh = true;
    /**
     * Only queryNewList raises this; older-page requests reuse the current value, so a later
     * refresh invalidates them as well.
     */
    private int mReqSerialNum = 0;

    private RefreshLayout.CallBack mPullListViewCB = new RefreshLayout.CallBack() {

        @Override
        public void onRefresh() {
            queryNewList();
        }

        @Override
        public void onGetMore() {
            // Get-more on an empty list is ignored, since there is no row to page from.
            if(mInfoList.isEmpty())
                return;
            queryOldList();
        }

        @Override
        public void onFirstItemInvisible() {

        }
    };

    /**
     * Item ids are positions, so they shift whenever addNewInfo inserts at the head.
     */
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
            if(position == 0 && item instanceof BookInfo) {
                BookInfo info = (BookInfo) item;
            }

            // convertView is handed to the subclass for reuse; the row is built entirely there.
            return getItemView(item, convertView);
        }
    };

    public ZqRefreshListEx(Context context) {
        super(context);
        init(context);
    }

    /**
     * The refresh layout must exist before the list view is added into it; the loading view is
     * added to this layout last, so it draws over the list.
     */
    private void init(Context context) {
        mContext = context;
        mInfoList = new ArrayList<>();

        addRefreshLayout();
        addListView(mRefreshLayout);

        mLoadingView = LoadingView.addView(
                mContext, this, new LoadingView.CallBack() {
                    @Override
                    public void onClickRetry() {
                        queryNewList();
                    }
                });

        // The loading view stays hidden until startLoading runs, and the footer stays hidden until
        // a page with rows arrives.
        mLoadingView.setVisibility(GONE);
        mRefreshLayout.setFooterViewVisible(false);
    }

    public void setNoContentTip(String msg){
        mLoadingView.setNoContentTip(msg);
    }

    public void clear() {
        mInfoList.clear();
        mRefreshLayout.setFooterViewVisible(false);
        mAdapter.notifyDataSetChanged();
        mLoadingView.setVisibility(View.GONE);
    }

    public void setEnableRefresh(boolean enableRefresh){
        // Only acts on a real change, and only once the refresh layout exists.
        if(mRefreshLayout != null && mEnableRefresh != enableRefresh) {
            mEnableRefresh = enableRefresh;
            mRefreshLayout.setEnableRefresh(enableRefresh);
        }
    }

    private void addRefreshLayout(){
        mRefreshLayout = new RefreshLayout(mContext);
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        addView(mRefreshLayout, lp);
        // Applies the current flag, which defaults to true.
        mRefreshLayout.setEnableRefresh(mEnableRefresh);
        mRefreshLayout.setCallBack(mPullListViewCB);
    }

    private void addListView(ViewGroup parent){
        mListView = new NestedScrollingListView(mContext);
        mListView.setBackgroundColor(
                getResources().getColor(R.color.color_white)
        );
        mListView.setDivider(mContext.getResources().getDrawable(R.drawable.splite_line));
        mListView.setDividerHeight(UIutil.dip2px(0.5f));
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        parent.addView(mListView, lp);
        mListView.setAdapter(mAdapter);
        // Hidden until onUpdate or setLocalData shows it.
        mListView.setVisibility(View.GONE);
    }

    public void showDivider(){
        mListView.setDivider(mContext.getResources().getDrawable(R.drawable.splite_line));
        mListView.setDividerHeight(1);
    }

    public void hideDivider(){
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public I getItem(int position) {
        // Out-of-range positions fail inside ArrayList.get with IndexOutOfBoundsException.
        return (I)mAdapter.getItem(position);
    }

    public void setDisableGetMore() {
        mRefreshLayout.setDisableGetMore();
    }

    public void setEmptyView(View emptyView) {
        mListView.setEmptyView(emptyView);
    }

    /**
     * Replaces the rows without a request and settles the loading view directly: an empty list
     * shows the no-content state. mLastInfo is left as it is.
     */
    public void setLocalData(List<I> list) {
        mInfoList.clear();
        mInfoList.addAll(list);
        mAdapter.notifyDataSetChanged();

        mListView.setVisibility(View.VISIBLE);
        int type;
        if(mInfoList.isEmpty())
            type = LoadingView.RESULT_NO_CONTENT;
        else
            type = LoadingView.RESULT_HAVE_CONTENT;
        mLoadingView.loadFinish(type);
    }

    public void scrollTop() {
        if(mListView.getFirstVisiblePosition() > 0 && mListView.getCount() > 0)
            mListView.setSelection(0);
    }

    public void scroll2Position(int position) {
        // Only scrolls upward. With first visible 10, position 3 and count 20, row 3 is selected;
        // with first visible 2, nothing moves.
        if(mListView.getFirstVisiblePosition() > position && mListView.getCount() > position)
            mListView.setSelection(position);
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public List<I> getInfoList() {
        return mInfoList;
    }

    public void addNewInfo(I info) {
        // Inserts without notifying the adapter; callers must follow with notifyDataSetChanged.
        mInfoList.add(0, info);
    }

    public void queryNewList() {
        queryNewList(false);
    }

    public void queryNewList(boolean newEmptyView) {
        mLastInfo = null;

        Http.Request request = getQueryRequest(null);

        // A null request means there is nothing to fetch, so only the pull spinner is closed.
        if(request == null) {
            mRefreshLayout.onRefreshFinish();
            return;
        }

        // With newEmptyView true, old rows are dropped before loading; otherwise they stay visible
        // until the reply replaces them.
        if(newEmptyView)
            clear();
        mLoadingView.startLoading();

        // Raised before enqueueing so this request carries the new number and every request still
        // in flight becomes stale.
        mReqSerialNum++;
        updateThemeList(request, GET_TYPE_NEW);
    }

    private void queryOldList() {
        if(mLastInfo == null)
            return;

        Http.Request request = getQueryRequest(mLastInfo);
        // A null request for the next page is reported as no more data.
        if(request == null) {
            onUpdate(GET_RESULT_NO_MORE, GET_TYPE_OLD);
            return;
        }

        updateThemeList(request, GET_TYPE_OLD);
    }

    private void updateThemeList(Http.Request request, int type) {
        request.enqueue(new ThemeRequestCallBack(type, mReqSerialNum));
    }

    /**
     * Each callback remembers its query type and the serial number current when it was enqueued.
     */
    private class ThemeRequestCallBack implements Http.CallBack {
        private int getType;
        private int reqSerialNum;

        public ThemeRequestCallBack(int type, int reqSerialNum){
            getType = type;
            this.reqSerialNum = reqSerialNum;
        }

        @Override
        public void onResult(ReqResult result) {
            // ignore results of requests issued under another serial number
            if(reqSerialNum != ZqRefreshListEx.this.mReqSerialNum)
                return;

            if(!result.isSuccess()){
                ToastHelper.showToast(R.string.net_error);
                onUpdate(GET_RESULT_OTHER, getType);
                return;
            }

            // An empty body counts as no more data, not as an error.
            if(TextUtils.isEmpty(result.data)) {
                onUpdate(GET_RESULT_NO_MORE, getType);
                return;
            }
            List<I> list = parseResult(result.data);
            if(list == null) {
                ToastHelper.showToast(R.string.net_error);
                onUpdate(GET_RESULT_OTHER, getType);
                return;
            }
            // Old rows are cleared only after parsing succeeds, so a failed refresh keeps the
            // previous rows; an empty new page leaves the list empty.
            if(getType == GET_TYPE_NEW) {
                mInfoList.clear();
            }
            if(list.isEmpty()) {
                onUpdate(GET_RESULT_NO_MORE, getType);
                return;
            }

            mInfoList.addAll(list);
            if(!mInfoList.isEmpty())
                mRefreshLayout.setFooterViewVisible(true);

            // Cursor becomes the last row of the whole list, not just of this page.
            mLastInfo = mInfoList.get(mInfoList.size()-1);
            BanManager.getInstance().banedList(mInfoList);
            if(!mInfoList.isEmpty())
                onUpdate(GET_RESULT_SUCCESS, getType);
            else {
                if(getType == GET_TYPE_NEW)
                    mRefreshLayout.onRefreshFinish();
                queryOldList();
            }
        }
    }

    /**
     * Maps result and query type to a loading state. For example, a failure on a get-more with 20
     * rows gives HAVE_CONTENT and onGetMoreFail, and no-more with no rows gives NO_CONTENT.
     */
    private void onUpdate(int resultType, int queryType) {
        ThemeManager themeManager = ThemeManager.getInstance();
        int type;
        mListView.setVisibility(View.VISIBLE);

        if(resultType == GET_RESULT_SUCCESS) {
            if(queryType == GET_TYPE_OLD) {
                mRefreshLayout.onGetMoreSuccess();
            }else {
                // A new-list success also resets the get-more footer before closing the pull
                // header.
                mRefreshLayout.onGetMoreSuccess();
                mRefreshLayout.onRefreshFinish();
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
            // No-more ends both the footer and the pull header, whichever query produced it.
            mRefreshLayout.onNoMore();
            mRefreshLayout.onRefreshFinish();
        }else {
            type = LoadingView.RESULT_HAVE_CONTENT;
        }

        mLoadingView.loadFinish(type);
        mAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(UPDATE_LIST);
    }

    public void addHeaderView(View headView){
        // Null views and a missing list view are ignored.
        if(mListView == null || headView == null)
            return;
        mListView.addHeaderView(headView);
    }

    /**
     * getQueryRequest gets null for the first page and the last row for later pages; returning
     * null stops the query. parseResult returns null on failure and an empty list when there is no
     * more data.
     */
    protected abstract Http.Request getQueryRequest(I lastInfo);
    protected abstract List<I> parseResult(String value);
    protected abstract View getItemView(I info, View convertView);
}
