/*
 * Shows a paged, pull-to-refresh list: a RefreshLayout wraps a NestedScrollingListView, and a
 * LoadingView added on top shows the loading, empty and error states. A subclass builds each
 * request from a page number and the last raw item of the previous page, parses the response into
 * items, may filter them, and renders each row. queryNewList resets the page to 1 and clears the
 * cursor. Pulling up at the footer runs queryMoreList with the next page. Both enqueue a
 * RequestCallBack that updates mInfoList and then calls onUpdate, which maps the outcome onto the
 * refresh header, the footer and the loading view. The adapter reads mInfoList directly, so any
 * change to that list needs a following notifyDataSetChanged before it shows.
 */
package com.meldetro.precepts.ui.widget.zqrefreshlist;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.ui.widget.LoadingView;
import com.meldetro.precepts.ui.widget.NestedScrollingListView;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页带刷新的列表。
 *
 */
public abstract class ZqPageRefreshListEx<I> extends RelativeLayout {

	/**
	 * Page number sent with a fresh query; queryMoreList counts up from here, so the first
	 * get-more asks for page 2.
	 */
	private static final int FIRST_PAGE = 1;

	/**
	 * Says which request a RequestCallBack answers: NEW replaces the contents of mInfoList, MORE
	 * appends to it.
	 */
	private static final int GET_TYPE_NEW = 1;
    private static final int GET_TYPE_MORE = 2;

    /**
     * Outcomes passed to onUpdate; each one maps to a LoadingView result and to a set of
     * RefreshLayout calls.
     */
    private static final int GET_RESULT_SUCCESS = 1;
    private static final int GET_RESULT_NO_MORE = 2;
    private static final int GET_RESULT_OTHER = 3;

	private Context mContext;
	private RefreshLayout mRefreshLayout;
    private NestedScrollingListView mListView;
    private LoadingView mLoadingView;

    /**
     * Cursor for the next page: the last item of the latest parsed page, taken before filterList
     * runs, so it can be an item that was filtered out and never shown. Null means no page is
     * loaded yet, and get-more then makes no request.
     */
    private I mLastInfo;
    /** 新增和更多请求时的页数 */
    private int mReqPage;

    /**
     * Kept in step with RefreshLayout.setEnableRefresh; the default true is applied when the
     * layout is created.
     */
    private boolean mEnableRefresh = true;
    private List<I> mInfoList;
    /** 是否隐藏加载提示 */
    private boolean mHideLoadingView = false;
    /** 是否提示刷新成功（有数据时） */
    private boolean mShowSuccessToast = false;

	public ZqPageRefreshListEx(Context context) {
		super(context);
		init(context);
	}

	/**
	 * mAdapter and mPullListViewCB are already set here, because Java runs field initializers
	 * before the constructor body that follows super(), and the layout setup below uses both.
	 */
	private void init(Context context){
		mContext = context;

        mInfoList = new ArrayList<>();

        addRefreshLayout();

		addListView(mRefreshLayout);

        // Added after the refresh layout, so it is drawn above the list in this RelativeLayout;
        // its retry action starts a fresh query without the success toast flag. It and the footer
        // stay hidden until a query or setInfoList runs.
        mLoadingView = LoadingView.addView(mContext, this, this::queryNewList);
        mLoadingView.setVisibility(View.GONE);
        mRefreshLayout.setFooterViewVisible(false);
	}


    public void setEnableRefresh(boolean enableRefresh) {
        if (mRefreshLayout != null) {
            // Only a change is forwarded, so repeated calls with the same value do nothing.
            if (mEnableRefresh != enableRefresh) {
                mEnableRefresh = enableRefresh;
                mRefreshLayout.setEnableRefresh(enableRefresh);
            }
        }
    }

    /**
     * 关闭查看更多功能
     */
    public void setDisableGetMore() {
        RefreshLayout refreshLayout = mRefreshLayout;
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setDisableGetMore();
    }

    /**
     * 不显示列表加载提示，默认显示提示。
     */
    public void hideLoadingView() {
        // Besides hiding the view, this flag makes queryNewList show the RefreshLayout spinner
        // instead, and it stops onUpdate and setInfoList from updating the LoadingView.
        mHideLoadingView = true;
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * 自定义间隔线，默认细分割线
     * @param height dp
     */
    public void setItemDivider(float height) {
        NestedScrollingListView listView = mListView;
        if (listView != null) {
            // Replaces the default split-line drawable with a transparent one, so the gap stays
            // but no line is drawn; the height is converted from dp to pixels.
            listView.setDivider(mContext.getResources().getDrawable(android.R.color.transparent));
            listView.setDividerHeight(UIutil.dip2px(height));
        }
    }

    public void setEmptyView(View emptyView) {
        mListView.setEmptyView(emptyView);
    }

    /**
     * 设置无内容提示信息
     */
    public void setNoContentTip(String tip) {
        mLoadingView.setNoContentTip(tip);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        mRefreshLayout.setOnListScrollListener(scrollListener);
    }

    /**
     * Replaces the rows from local data without a request. The page counter and cursor are left as
     * they were, so a later get-more continues from the last loaded page.
     */
    public void setInfoList(List<I> list) {
        mInfoList.clear();
        mInfoList.addAll(list);
        mAdapter.notifyDataSetChanged();
        mListView.setVisibility(View.VISIBLE);
        if (!mHideLoadingView) {
            // 2: 无内容；1: 加载成功
            mLoadingView.loadFinish(mInfoList.isEmpty() ? LoadingView.RESULT_NO_CONTENT : LoadingView.RESULT_HAVE_CONTENT);
        }
    }

    /**
     * Empties the list and hides the footer and the loading view, but keeps mReqPage and
     * mLastInfo.
     */
    public void clear() {
        mInfoList.clear();
        mRefreshLayout.setFooterViewVisible(false);
        mAdapter.notifyDataSetChanged();
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * 根据位置获得数据对象
     */
    public I getItem(int position) {
        // Indexes mInfoList directly, so header views are not counted, and an out-of-range
        // position throws from List.get.
        return (I) mAdapter.getItem(position);
    }

    public List<I> getInfoList() {
    	return mInfoList;
    }

    public void scrollTop() {
        if (mListView.getFirstVisiblePosition() > 0 && mListView.getCount() > 0) {
            mListView.setSelection(0);
        }
    }

    /**
     * @param pos 索引从0开始
     */
    public void scroll2Position(int pos) {
        // Only scrolls upward: nothing happens when pos is at or below the first visible row.
        // getCount includes header rows, so pos is a ListView position.
        if (mListView.getFirstVisiblePosition() > pos && mListView.getCount() > pos) {
            mListView.setSelection(pos);
        }
    }

    /**
     * 通知更新列表数据显示
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    private void addRefreshLayout() {
        mRefreshLayout = new RefreshLayout(mContext);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mRefreshLayout, params);
        mRefreshLayout.setEnableRefresh(mEnableRefresh);
        mRefreshLayout.setCallBack(mPullListViewCB);
    }

    private void addListView(ViewGroup parentView) {
        mListView = new NestedScrollingListView(mContext);
        mListView.setBackgroundColor(0x00000000);
        Resources resources = mContext.getResources();
        mListView.setDivider(resources.getDrawable(R.drawable.splite_line));
        mListView.setDividerHeight(UIutil.dip2px(0.5f));

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        parentView.addView(mListView, params);

        // setHeaders and addHeadView are called from the constructor, so overrides run before the
        // subclass's own field initializers and must not depend on those fields. Headers are added
        // before setAdapter, which older Android versions require.
        List<View> headViews = setHeaders();
        if (headViews != null && !headViews.isEmpty()) {
        	for (View headView : headViews) {
        		mListView.addHeaderView(headView);
			}
        }
        addHeadView(mListView);

        mListView.setAdapter(mAdapter);

        // The list stays hidden until onUpdate or setInfoList makes it visible.
        mListView.setVisibility(View.GONE);
    }

    private RefreshLayout.CallBack mPullListViewCB = new RefreshLayout.CallBack() {

        @Override
        public void onRefresh() {
            queryNewList(true);
        }

        @Override
        public void onGetMore() {
            // Pull-up is ignored while mInfoList is empty, so get-more only runs after some rows
            // have been loaded.
            if (mInfoList.isEmpty()) {
                return;
            }
            queryMoreList();
        }

        @Override
        public void onFirstItemInvisible() {

        }
    };

	public void queryNewList() {
        queryNewList(false);
	}

	public void queryNewList(boolean isShowSuccessToast) {
        // The cursor and page are reset before the request is built, so a get-more after a refresh
        // starts again at page 2. A null request only ends the refresh gesture: no loading state
        // is shown and the list keeps its rows.
        mShowSuccessToast = isShowSuccessToast;
        mLastInfo = null;
        mReqPage = FIRST_PAGE;
        Http.Request request = getQueryRequest(FIRST_PAGE, null);
        if (request == null) {
            mRefreshLayout.onRefreshFinish();
            return;
        }
        if (!mHideLoadingView) {
            mLoadingView.startLoading();
        } else {
            mRefreshLayout.setRefreshing();
        }
        queryInfoList(request, GET_TYPE_NEW);
	}

	private void queryMoreList() {
        // The page advances on every call that has a cursor, including the retry after a fully
        // filtered page.
        final I param = mLastInfo;
        if (param == null) {
            // With no cursor, the footer is released as if the load had succeeded, and no request
            // is made.
            mRefreshLayout.onGetMoreSuccess();
            return;
        }
        mReqPage++;
        Http.Request request = getQueryRequest(mReqPage, param);
        if (request == null) {
            // A null request marks the end of the list; mReqPage has already been incremented by
            // then.
            onUpdate(GET_RESULT_NO_MORE, GET_TYPE_MORE);
            return;
        }
        queryInfoList(request, GET_TYPE_MORE);
	}

    /**
     * Only clears the flag that queryNewList set; onUpdate calls it once a refresh succeeds.
     */
    private void checkShowRefreshSuccessToast() {
        if (mShowSuccessToast) {
            mShowSuccessToast = false;
        }
    }

	private void queryInfoList(Http.Request request, int getType) {
        request.enqueue(new RequestCallBack(getType));
	}

    /** 网络请求回调 */
    private class RequestCallBack implements Http.CallBack {
        /** 更新数据的方式：1--更新最新；2--更新更多 */
        private int getType;
        public RequestCallBack(int getType) {
            this.getType = getType;
        }

        @Override
        public void onResult(ReqResult result) {
            // A failure leaves mInfoList untouched, even for a refresh, so the rows already shown
            // stay, and onUpdate reports an error only when the list is empty.
            if (!result.isSuccess()) {
                ToastHelper.showToast(R.string.net_error);
                onUpdate(GET_RESULT_OTHER, getType);
                return;
            }
            if (TextUtils.isEmpty(result.data)) {
                onUpdate(GET_RESULT_NO_MORE, getType);
                return;
            }

            final List<I> list = parseResult(result.data);
            if (list == null) {
                ToastHelper.showToast(R.string.net_error);
                onUpdate(GET_RESULT_OTHER, getType);
                return;
            }
            // Old rows are cleared only after a refresh response has parsed, so a failed refresh
            // keeps them.
            if (getType == GET_TYPE_NEW) {
            	mInfoList.clear();
            }
            if (list.isEmpty()) {
                onUpdate(GET_RESULT_NO_MORE, getType);
                return;
            }

            // The cursor is taken before filtering, so the next request continues after the whole
            // page and not after the last kept item.
            mLastInfo = list.get(list.size() - 1);
            filterList(list);
            // Every item was filtered out, so the next page is fetched at once as a MORE request.
            // That result goes through the MORE branches of onUpdate, which don't end the
            // pull-to-refresh header, so the header is ended here for a refresh. Example: page 1
            // returns 10 items and all are removed, so page 2 is requested with the tenth item as
            // cursor. This repeats until a page keeps items, comes back empty, or yields a null
            // request.
            if (list.isEmpty()) {
                if (getType == GET_TYPE_NEW) {
                    mRefreshLayout.onRefreshFinish();
                }
                queryMoreList();
            } else {
                mInfoList.addAll(list);
                onUpdate(GET_RESULT_SUCCESS, getType);
            }

            // Runs right after a chained request has only been enqueued, so it reflects the rows
            // held at this moment; an all-filtered refresh has an empty mInfoList here.
            if (!mInfoList.isEmpty()) {
                mRefreshLayout.setFooterViewVisible(true);
            }
        }

    }

    private void onUpdate(int getResult, int getType) {
        // Every response path, errors included, makes the list visible and ends with
        // notifyDataSetChanged.
        mListView.setVisibility(VISIBLE);

        // 加载结果：1--成功；2--无内容；3--失败
        int loadResult;
        if (getResult == GET_RESULT_SUCCESS) {
            loadResult = LoadingView.RESULT_HAVE_CONTENT;
            if (getType == GET_TYPE_MORE) {
                mRefreshLayout.onGetMoreSuccess();
            } else {
                // A successful refresh also settles the get-more footer, as well as ending the
                // header animation.
                mRefreshLayout.onGetMoreSuccess();
                mRefreshLayout.onRefreshFinish();
                checkShowRefreshSuccessToast();
            }
        } else if (getResult == GET_RESULT_OTHER) {
            // A failure shows the error state only when there is nothing to show; with rows
            // already loaded it reports content, so those rows stay visible.
            loadResult = mInfoList.isEmpty() ? LoadingView.RESULT_ERROR : LoadingView.RESULT_HAVE_CONTENT;

            if (getType == GET_TYPE_MORE) {
                mRefreshLayout.onGetMoreFail();
            } else {
                mRefreshLayout.onRefreshFinish();
            }

        } else if (getResult == GET_RESULT_NO_MORE) {
            loadResult = mInfoList.isEmpty() ? LoadingView.RESULT_NO_CONTENT : LoadingView.RESULT_HAVE_CONTENT;
            // NO_MORE updates both the footer and the header, whichever request type ended the
            // list, which also covers an empty first page.
            mRefreshLayout.onNoMore();
            mRefreshLayout.onRefreshFinish();
        } else {
            loadResult = LoadingView.RESULT_HAVE_CONTENT;
        }

        if (!mHideLoadingView) {
            mLoadingView.loadFinish(loadResult);
        }

        mAdapter.notifyDataSetChanged();
    }

	/**
	 * Reads mInfoList directly. Item ids are positions, so they change when items are inserted or
	 * removed. Rows come from getItemView, which receives convertView so it can recycle views.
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

		public View getView(int position, View convertView, ViewGroup parent) {
            I info = getItem(position);
			return getItemView(info, convertView);
		}
	};



    /**
     * 获得刷新数据的请求
     *
     * @param requestPage 请求页数，首页为1
     * @param lastItem 上次最后一项，有可能为null。通常用于下一页的参数。
     */
    protected abstract Http.Request getQueryRequest(int requestPage, I lastItem);

    /**
     * 子列表表现样式
     * @param info 列表单项数据
     */
    protected abstract View getItemView(I info, View convertView);

    /**
     * 解析网络返回的数据，返回用于更新的 List。
     * @param netData 网络返回的数据
     */
    protected abstract List<I> parseResult(String netData);

    /**
     * Views added above the rows, in order; called once while the constructor runs.
     */
    protected List<View> setHeaders(){
    	return null;
    }

    /**
     * Second header hook, called after setHeaders and before the adapter is set, with the list
     * itself as the argument.
     */
    public void addHeadView(ListView listView) {}

    /**
     * 过滤网络数据列表，剩余项会加入到列表中
     * @param netList 服务端返回的列表
     */
    protected void filterList(List<I> netList) {
    }
}
