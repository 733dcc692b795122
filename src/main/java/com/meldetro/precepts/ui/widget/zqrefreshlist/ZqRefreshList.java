/*
 * Shows a pull-to-refresh list whose pages come from URLs: a RefreshLayout wraps a
 * NestedScrollingListView that has one vertical header container, and a LoadingView shows the
 * empty and error states. queryNewList fetches the URL from getQueryNewUrl, and pulling up at the
 * footer runs queryOldList with a URL that getQueryOldUrl builds from the last raw item. Both
 * enqueue a ThemeRequestCallBack that parses the response, can drop banned items through
 * BanManager, updates mInfoList and calls onUpdate. onUpdate maps the outcome onto RefreshLayout
 * and LoadingView, redraws the adapter (which also fires the onDataSetChanged hook) and posts
 * UPDATE_LIST on the default EventBus. Items can also be set, inserted or removed locally, matched
 * by their getInfoID.
 */
package com.meldetro.precepts.ui.widget.zqrefreshlist;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.ui.widget.LoadingView;
import com.meldetro.precepts.ui.widget.NestedScrollingListView;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class ZqRefreshList<I> extends RelativeLayout {

	/**
	 * Posted as a plain String event on the default EventBus after each onUpdate, whatever the
	 * outcome.
	 */
	public static final String UPDATE_LIST = "updateList";

    /**
     * GET_TYPE_* says which request a callback answers: NEW replaces mInfoList, OLD appends to it.
     * GET_RESULT_* are the outcomes passed to onUpdate.
     */
    public static final int GET_TYPE_NEW = 1;
    public static final int GET_TYPE_OLD = 2;
    public static final int GET_RESULT_SUCCESS = 1;
    public static final int GET_RESULT_NO_MORE = 2;
    public static final int GET_RESULT_OTHER = 3;
    /** 列表的信息数据 */
    private List<I> mInfoList;

    /** 当前页面列表最后一项信息 */
    private I mLastInfo = null;

	private Context mContext;
	private RefreshLayout mRefreshLayout;
    private NestedScrollingListView mListView;

    /** 加载数据视图 */
    private LoadingView mLoadingView;
    /** 列表中添加自定义的头部容器 */
    private LinearLayout mHeaderContainer;

    private boolean mEnableRefresh = true;
    /** 是否启用屏蔽签 */
    private boolean mEnableShield = false;
    /** 是否提示刷新成功 */
    private boolean mShowSuccessToast = false;

	public ZqRefreshList(Context context) {
		super(context);

		init(context);
	}

	private void init(Context context){
		mContext = context;

        mInfoList = new ArrayList<I>();

        addRefreshLayout();

		addListView(mRefreshLayout);

        // Retry from the loading view starts a refresh without the success toast flag.
        mLoadingView = LoadingView.addView(mContext, this, new LoadingView.CallBack() {
            public void onClickRetry() {
                queryNewList();
            }
        });
	}

	/**
	 * Makes later responses pass through BanManager.banedList before they are shown; nothing in
	 * this class turns the filter off again.
	 */
	protected void enableShield() {
        mEnableShield = true;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        if (mRefreshLayout != null) {
            if (mEnableRefresh != enableRefresh) {
                mEnableRefresh = enableRefresh;
                mRefreshLayout.setEnableRefresh(enableRefresh);
            }
        }
    }

    private void addRefreshLayout() {
        mRefreshLayout = new RefreshLayout(mContext);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mRefreshLayout, params);
        mRefreshLayout.setEnableRefresh(mEnableRefresh);
        mRefreshLayout.setCallBack(mPullListViewCB);
    }

    /**
     * All setHeaders views go into this single vertical LinearLayout, so the list sees one header
     * row and the views scroll as a unit. A child of the list uses AbsListView.LayoutParams.
     */
    private void initHeaderContainer() {
	    mHeaderContainer = new LinearLayout(mContext);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        mHeaderContainer.setLayoutParams(params);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
	    mListView.addHeaderView(mHeaderContainer);
    }

    private void addListView(ViewGroup parentView) {
        mListView = new NestedScrollingListView(mContext);
        mListView.setBackgroundColor(0x00000000);
        Resources resources = mContext.getResources();
        mListView.setDivider(resources.getDrawable(R.drawable.splite_line));
        mListView.setDividerHeight(UIutil.dip2px(0.5f));

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        parentView.addView(mListView, params);

        initHeaderContainer();
        List<View> headViews = setHeaders();
        if (headViews != null && !headViews.isEmpty()) {
        	for (View headView : headViews) {
                mHeaderContainer.addView(headView);
			}
        }

        mListView.setAdapter(mAdapter);
        // Every notifyDataSetChanged reaches onDataSetChanged through this observer, whether it
        // comes from onUpdate, setLocalData, clear, removeItem or a caller.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                onDataSetChanged();
            }
        });

        mListView.setVisibility(View.GONE);
    }

    /**
     * Hook run after each adapter change; empty by default.
     */
    protected void onDataSetChanged() {}
	
	/**
	 * Views placed in the header container, in order. It is called once while the constructor
	 * runs, before the subclass's own fields are set.
	 */
	protected List<View> setHeaders(){
		return null;
	}

    public final boolean isEmpty() {
        return mInfoList == null || mInfoList.isEmpty();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        // A null listener is ignored rather than clearing the current one.
        if (mRefreshLayout != null && scrollListener != null) {
            mRefreshLayout.setOnListScrollListener(scrollListener);
        }
    }

    public void showDivider() {
        mListView.setDivider(mContext.getResources().getDrawable(R.drawable.splite_line));
        // The divider height here is 1 pixel, while the constructor uses 0.5 dp converted to
        // pixels.
        mListView.setDividerHeight(1);
    }

    public void hideDivider() {
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
    }

    /**
     * 自定义间隔线，默认细分割线
     * @param height dp
     */
    public void setItemDivider(float height) {
        NestedScrollingListView listView = mListView;
        if (listView != null) {
            listView.setDivider(mContext.getResources().getDrawable(android.R.color.transparent));
            listView.setDividerHeight(UIutil.dip2px(height));
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public I getItem(int position) {
        // Positions index mInfoList, not ListView rows, so headers are not counted; an
        // out-of-range position returns null instead of throwing.
        if (position >= 0 && position < mAdapter.getCount()) {
            return (I) mAdapter.getItem(position);
        }
        return null;
    }

    /**
     * 关闭查看更多功能
     */
    public void setDisableGetMore() {
        mRefreshLayout.setDisableGetMore();
    }

    public void addHeaderView(View headerView) {
	    if (mListView != null && headerView != null) {
            // Added as its own header row after the container, not inside it.
            mListView.addHeaderView(headerView);
        }
    }


    public void setEmptyView(View emptyView) {
        mListView.setEmptyView(emptyView);
    }

    /**
     * Replaces the rows from local data without a request; mLastInfo is unchanged, so get-more
     * still continues from the last loaded page. A null list is ignored, and an empty one shows
     * the no-content state.
     */
    public void setLocalData(List<I> list) {
        if (list == null) {
            return;
        }
        mInfoList.clear();
        mInfoList.addAll(list);
        mAdapter.notifyDataSetChanged();
        mListView.setVisibility(View.VISIBLE);
        // 2: 无内容；1: 加载成功
        mLoadingView.loadFinish(mInfoList.isEmpty() ? LoadingView.RESULT_NO_CONTENT : LoadingView.RESULT_HAVE_CONTENT);
    }
	
	public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

	/**
	 * Leaves the loading view, the footer and the cursor as they were.
	 */
	public void clear() {
        mInfoList.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Removes only the first item with a matching getInfoID and does not notify the adapter, so
     * the caller has to call notifyDataSetChanged. removeItem does notify.
     */
    public void remove(int infoID) {
        Iterator<I> iterator = mInfoList.iterator();
        while (iterator.hasNext()) {
            I info = iterator.next();
            if (getInfoID(info) == infoID) {
                iterator.remove();
                break;
            }
        }
    }

    public List<I> getInfoList() {
    	return mInfoList;
    }

	/**
	 * Inserts at the top without notifying the adapter.
	 */
	public void addNewInfo(I info) {
        mInfoList.add(0, info);
    }

    public void removeItem(int infoID) {
        Iterator<I> iterator = mInfoList.iterator();
        while (iterator.hasNext()) {
            I info = iterator.next();
            if (getInfoID(info) == infoID) {
                iterator.remove();
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void scrollTop() {
        if (mListView.getFirstVisiblePosition() > 0 && mListView.getCount() > 0) {
            mListView.setSelection(0);
        }
    }

    public void queryNewList() {
        queryNewList(false);
    }

    public void queryNewList(boolean isShowSuccessToast) {
        // The cursor is not reset here; a non-empty response replaces it. An empty URL only ends
        // the refresh gesture.
        this.mShowSuccessToast = isShowSuccessToast;
        final String url = getQueryNewUrl();
        if (TextUtils.isEmpty(url)) {
            mRefreshLayout.onRefreshFinish();
            return;
        }
        updateThemeList(url, GET_TYPE_NEW);
        mRefreshLayout.setRefreshing();
    }

    /**
     * Hook called after a refresh succeeds and the header has been finished; empty by default.
     */
    public void onRefreshFinish() {
        // 复写
    }

    private void queryOldList() {
	    // Returns without any RefreshLayout call when the list is empty, there is no cursor or the
	    // URL is empty, which leaves the footer in whatever state RefreshLayout put it.
	    if (mInfoList.isEmpty()) {
	        return;
        }

	    final I param = mLastInfo;
	    if (param == null) {
	        return;
        }
        String url = getQueryOldUrl(param);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        updateThemeList(url, GET_TYPE_OLD);
    }

    private void updateThemeList(String url, int getType) {
        Http.url(url).enqueue(new ThemeRequestCallBack(getType));
    }

    /** 网络请求回调 */
    private class ThemeRequestCallBack implements Http.CallBack {
        /** 更新数据的方式：1--更新最新；2--更新更多 */
        private int getType = GET_TYPE_NEW;
        public ThemeRequestCallBack(int getType) {
            this.getType = getType;
        }

        @Override
        public void onResult(ReqResult result) {

            // A failure leaves mInfoList untouched, so a failed refresh keeps the old rows, and an
            // error is shown only when the list is empty.
            if (!result.isSuccess()) {
                onUpdate(GET_RESULT_OTHER, getType);
                return;
            }
            if (TextUtils.isEmpty(result.data)) {
                onUpdate(GET_RESULT_NO_MORE, getType);
                return;
            }

            final List<I> themeList = parseResult(result.data);
            if (themeList == null) {
                onUpdate(GET_RESULT_OTHER, getType);
                return;
            }

            // Old rows are cleared only once a refresh response has parsed, and the toast flag is
            // reset at the same point.
            if (getType == GET_TYPE_NEW) {
                mInfoList.clear();
                checkShowRefreshSuccessToast();
            }
            if (themeList.isEmpty()) {
                onUpdate(GET_RESULT_NO_MORE, getType);
                return;
            }
            // The cursor is the last raw item, taken before banning, so the next page continues
            // after the whole response.
            mLastInfo = themeList.get(themeList.size() - 1);

            if (mEnableShield) {
                // Emptiness is checked on this same list right afterwards, so banedList's removals
                // take effect in place.
                BanManager.getInstance().banedList(themeList);
                // All items were banned, so the next page is requested at once as an OLD request,
                // whose result appends to the list. The current response still falls through to
                // onUpdate(SUCCESS) below with nothing added. If getQueryOldUrl returns an empty
                // string, no further request is made.
                if (themeList.isEmpty()) {
                    String oldUrl = getQueryOldUrl(mLastInfo);
                    if (!TextUtils.isEmpty(oldUrl)) {
                        updateThemeList(oldUrl, GET_TYPE_OLD);
                    }
                } else {
                    mInfoList.addAll(themeList);
                }
            } else {
                mInfoList.addAll(themeList);
            }
            onUpdate(GET_RESULT_SUCCESS, getType);
        }
    }

    private void checkShowRefreshSuccessToast() {
        if (mShowSuccessToast) {
            mShowSuccessToast = false;
        }
    }

    private void onUpdate(int getResult, int getType) {
        ThemeManager.getInstance();
        // Every outcome, failures included, makes the list visible, redraws the adapter and posts
        // UPDATE_LIST.
        mListView.setVisibility(VISIBLE);

        // 加载结果：1--成功；2--无内容；3--失败
        int loadResult = LoadingView.RESULT_HAVE_CONTENT;
        if (getResult == GET_RESULT_SUCCESS) {
            loadResult = LoadingView.RESULT_HAVE_CONTENT;
            if (getType == GET_TYPE_OLD) {
                mRefreshLayout.onGetMoreSuccess();
            } else {
                // A successful refresh also settles the footer, finishes the header and then calls
                // the public onRefreshFinish hook.
                mRefreshLayout.onGetMoreSuccess();
                mRefreshLayout.onRefreshFinish();
                onRefreshFinish();
            }
        } else if (getResult == GET_RESULT_OTHER) {
            // A failure shows the error state only when there are no rows; otherwise it reports
            // content, so the rows stay visible.
            loadResult = mInfoList.isEmpty() ? LoadingView.RESULT_ERROR : LoadingView.RESULT_HAVE_CONTENT;

            if (getType == GET_TYPE_OLD) {
                mRefreshLayout.onGetMoreFail();
            } else {
                mRefreshLayout.onRefreshFinish();
            }

        } else if (getResult == GET_RESULT_NO_MORE) {
            loadResult = mInfoList.isEmpty() ? LoadingView.RESULT_NO_CONTENT : LoadingView.RESULT_HAVE_CONTENT;
            // NO_MORE updates both the footer and the header, whichever request ended the list.
            mRefreshLayout.onNoMore();
            mRefreshLayout.onRefreshFinish();
        }

        mLoadingView.loadFinish(loadResult);

        mAdapter.notifyDataSetChanged();

        EventBus.getDefault().post(UPDATE_LIST);
    }


    private RefreshLayout.CallBack mPullListViewCB = new RefreshLayout.CallBack() {

        @Override
        public void onRefresh() {
            queryNewList(true);
        }

        @Override
        public void onGetMore() {
            if (mInfoList.isEmpty()) {
                return;
            }
            queryOldList();
        }

        @Override
        public void onFirstItemInvisible() {

        }
    };

    /**
     * Item ids are positions. Rows come from getItemView, which receives the position and
     * convertView so it can recycle views.
     */
    public BaseAdapter mAdapter = new BaseAdapter() {
        public int getCount() {
            return mInfoList.size();
        }

        public I getItem(int position) {
            return mInfoList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            I info = getItem(position);

            if (position == 0 && info instanceof BookInfo) {
                BookInfo bookTaskInfo = (BookInfo) info;
            }

            return getItemView(position, info, convertView);
        }
    };



    /**
     * @return 返回刷新数据的 URL
     */
    protected abstract String getQueryNewUrl();

    /**
     * @return 返回查看更多数据的 URL
     */
    protected abstract String getQueryOldUrl(I info);

    /**
     * 子列表表现样式
     * @param info 列表单项数据
     * @param position 当前位置
     */
    protected abstract View getItemView(int position, I info, View convertView);

    /**
     * The int id that remove and removeItem compare with == to find the item to delete.
     */
    protected abstract int getInfoID(I info);

    /**
     * 解析网络返回的数据，返回用于更新的 List
     * @param netData 网络返回的数据
     */
    protected abstract List<I> parseResult(String netData);
}
