/*
 * Pull-to-refresh, load-more list: a RefreshLayout wraps a NestedScrollingListView, with a
 * LoadingView over it, and an ExpressAdAdapter draws mInfoList. Subclasses build each page request
 * from a page number and the last item received, parse the reply and draw the items. queryNewList
 * and queryMoreList enqueue requests whose RequestCallBack updates mInfoList and passes every
 * outcome to onUpdate. onUpdate settles the refresh header, the footer and the loading view. Both
 * paths share the paging state (mReqPage, mLastInfo), so a new list resets it.
 */
package com.meldetro.precepts.advert.zq;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.express.ExpressAdAdapter;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.report.AdScrollListenerWrapper;
import com.meldetro.precepts.ui.widget.LoadingView;
import com.meldetro.precepts.ui.widget.NestedScrollingListView;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 带广告的下拉刷新加载列表
 */
public abstract class ZqAdRefreshList<I> extends RelativeLayout {
	private Context mContext;
	private ExpressAdAdapter<I> mAdapter;
	private List<I> mInfoList;
	private List<Object> mInfoListShow;
	private I mLastInfo;          // 当前requestMore用的参数，因为列表可能会有某些数据被过滤

	private RefreshLayout mRefreshLayout;
	private NestedScrollingListView mListView;
	private LoadingView mLoadingView;

	private static final int GET_TYPE_NEW = 1;
	private static final int GET_TYPE_MORE = 2;
	private int mReqPage;

	private boolean mEnableRefresh = true; // 是否打开内层的刷新
	private boolean mHideLoadingView = false; // 是否隐藏加载提示

	private boolean mShowSuccessToast = false;

	private static final int FIRST_PAGE = 1;

	private static final int GET_RESULT_SUCCESS = 1;
	private static final int GET_RESULT_NO_MORE = 2;
	private static final int GET_RESULT_OTHER = 3;

	public ZqAdRefreshList(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// Must exist before the adapter is built, since it is passed to the adapter's constructor.
		mInfoList = new ArrayList<>();
		mAdapter = new ExpressAdAdapter<I>(mInfoList) {
			@Override
			protected View getInfoItemView(I object, View convertView) {
				return ZqAdRefreshList.this.getItemView(object, convertView);
			}
		};

		// The refresh layout is added first because the list view is placed inside it.
		addRefreshLayout();
		addListView(mRefreshLayout);
		// Its retry action reloads from the first page through queryNewList().
		mLoadingView = LoadingView.addView(mContext, this, this::queryNewList);
		mLoadingView.setVisibility(View.GONE);
		mRefreshLayout.setFooterViewVisible(false);
		mRefreshLayout.setOnListScrollListener(new AdScrollListenerWrapper(null));
	}

	private final RefreshLayout.CallBack mPullListViewCB = new RefreshLayout.CallBack() {
		@Override
		public void onRefresh() {
			queryNewList(true);
		}

		@Override
		public void onGetMore() {
			if (mInfoList.isEmpty()) return; // 没数据时，不加载更多
			queryMoreList();
		}

		@Override
		public void onFirstItemInvisible() {
		}
	};

	protected abstract boolean isAdEnabled();

	/**
	 * 是否打开内层的刷新
	 */
	public void setEnableRefresh(boolean enable) {
		if (mRefreshLayout == null) return;
		// Only a real change is passed to the layout; setting the same value again does nothing.
		if (mEnableRefresh != enable) {
			mEnableRefresh = enable;
			mRefreshLayout.setEnableRefresh(mEnableRefresh);
		}
	}

	public void hideLoadingView() {
		// From now on queryNewList shows the pull-refresh spinner instead, and onUpdate no longer
		// reports to the loading view.
		mHideLoadingView = true;
		mLoadingView.setVisibility(View.GONE);
	}

	public void setItemDivider(float dip) {
		if (mListView == null) return;
		// Replaces the default split line with a transparent divider of the given height.
		mListView.setDivider(mContext.getResources().getDrawable(android.R.color.transparent));
		mListView.setDividerHeight(UIutil.dip2px(dip));
	}

	public void clear() {
		// Paging state is left as is; onGetMore does nothing while the list is empty, so the next
		// load must come from queryNewList.
		mInfoList.clear();
		mRefreshLayout.setFooterViewVisible(false);
		mAdapter.notifyDataSetChanged();
		mLoadingView.setVisibility(View.GONE);
	}

	/**
	 * Hook for removing items in place from a fetched page. It runs after mLastInfo is taken, so
	 * filtering never moves the paging cursor.
	 */
	protected void filterList(List<I> list) {
	}

	public List<I> getInfoList() {
		return mInfoList;
	}

	/**
	 * 回到顶部
	 */
	public void scrollTop() {
		if (mListView.getFirstVisiblePosition() > 0 && mListView.getCount() > 0) {
			mListView.setSelection(0);
		}
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	protected abstract View getItemView(I object, View convertView);

	protected abstract Http.Request getQueryRequest(int page, I lastObject);

	protected abstract List<I> parseResult(String result);

	/**
	 * Called from the constructor through init, before subclass field initializers run, so an
	 * override must not depend on the subclass's own fields.
	 */
	protected List<View> setHeaders() {
		return null;
	}

	private void addRefreshLayout() {
		mRefreshLayout = new RefreshLayout(mContext);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mRefreshLayout, params);
		mRefreshLayout.setEnableRefresh(mEnableRefresh);
		mRefreshLayout.setCallBack(mPullListViewCB);
	}

	private void addListView(ViewGroup parent) {
		mListView = new NestedScrollingListView(mContext);
		mListView.setBackgroundColor(Color.TRANSPARENT);
		mListView.setDivider(mContext.getResources().getDrawable(R.drawable.splite_line));
		mListView.setDividerHeight(UIutil.dip2px(0.5f));

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		parent.addView(mListView, params);	
		
		List<View> headers = setHeaders();
		if (headers != null && !headers.isEmpty()) {
			for (View header : headers) {
				mListView.addHeaderView(header);
			}
		}
		mListView.setAdapter(mAdapter);
		mListView.setVisibility(View.GONE);
	}

	public void queryNewList() {
		queryNewList(false);
	}

	public void queryNewList(boolean showSuccessToast) {
		mShowSuccessToast = showSuccessToast;
		mLastInfo = null;
		mReqPage = FIRST_PAGE;
		Http.Request request = getQueryRequest(mReqPage, mLastInfo);
		// With no request, the refresh ends, the current items stay and no loading indicator is
		// shown.
		if (request == null) {
			mRefreshLayout.onRefreshFinish();
			return; // 不显示加载提示
		}
		if (!mHideLoadingView) mLoadingView.startLoading();
		else mRefreshLayout.setRefreshing();
		queryInfoList(request, GET_TYPE_NEW);
	}

	private void queryMoreList() {
		if (mLastInfo == null) { // 刷新失败或无内容时
			mRefreshLayout.onGetMoreSuccess();
			return;
		}
		mReqPage++; // 先自加加载更多
		Http.Request request = getQueryRequest(mReqPage, mLastInfo);
		if (request == null) {
			// A null request for a later page is treated as the end of the data.
			onUpdate(GET_RESULT_NO_MORE, GET_TYPE_MORE);
			return;
		}
		queryInfoList(request, GET_TYPE_MORE);
	}

	private void checkShowRefreshSuccessToast() {
		if (!mShowSuccessToast) return;
		mShowSuccessToast = false;
	}

	private void queryInfoList(Http.Request request, int getType) {
		request.enqueue(new RequestCallBack(getType));
	}

	private class RequestCallBack implements Http.CallBack {
		private final int getType;

		public RequestCallBack(int getType) {
			this.getType = getType;
		}

		@Override
		public void onResult(ReqResult result) {
			if (!result.isSuccess()) {
				ToastHelper.showToast(R.string.net_error);
				onUpdate(GET_RESULT_OTHER, getType);
				return;
			}
			if (TextUtils.isEmpty(result.data)) {
				onUpdate(GET_RESULT_NO_MORE, getType);
				return;
			}
			List<I> list = parseResult(result.data);
			if (list == null) {
				ToastHelper.showToast(R.string.net_error);
				onUpdate(GET_RESULT_OTHER, getType);
				return;
			}
			// Old items are cleared only once a parseable reply arrives, so a failed refresh keeps
			// what was shown.
			if (getType == GET_TYPE_NEW) {
				mInfoList.clear();
				mAdapter.notifyDataSetChanged();
			}
			if (list.isEmpty()) {
				onUpdate(GET_RESULT_NO_MORE, getType);
				return;
			}
			mLastInfo = list.get(list.size() - 1); // 记录最后一项，下次加载使用
			filterList(list);

			if (list.isEmpty()) {// 过滤后出现空页的情况
				if (getType == GET_TYPE_NEW) mRefreshLayout.onRefreshFinish();
				// Chains to the next page using mLastInfo from the raw page. If page 1's ten items
				// are all filtered out, page 2 is requested after the tenth item, and this repeats
				// until a page survives filtering or one comes back empty.
				queryMoreList(); // 继续请求更多
			} else {
				mInfoList.addAll(list);
				mAdapter.notifyDataSetChanged();
				onUpdate(GET_RESULT_SUCCESS, getType);				
			}
			// The footer appears once any item is held, including when a later page was filtered
			// out entirely.
			if (!mInfoList.isEmpty()) {
				mRefreshLayout.setFooterViewVisible(true);
			}
		}
	}

	private void onUpdate(int resultType, int getType) {
		mListView.setVisibility(View.VISIBLE);
		// 加载提示的结果：1 成功，2 无内容，3 失败
		int loadingResult = LoadingView.RESULT_HAVE_CONTENT;

		if (resultType == GET_RESULT_SUCCESS) {
			if (getType == GET_TYPE_MORE) { // 加载更多
				mRefreshLayout.onGetMoreSuccess();
			} else { // 刷新
				// A refresh settles both the load-more footer and the refresh header.
				mRefreshLayout.onGetMoreSuccess();
				mRefreshLayout.onRefreshFinish();
				checkShowRefreshSuccessToast();
			}
		} else if (resultType == GET_RESULT_OTHER) {
			// Error and no-content are shown only when nothing is listed; with items present the
			// loading view gets RESULT_HAVE_CONTENT and the old items stay.
			if (mInfoList.isEmpty()) loadingResult = LoadingView.RESULT_ERROR;
			if (getType == GET_TYPE_MORE) {
				mRefreshLayout.onGetMoreFail();
			} else {
				mRefreshLayout.onRefreshFinish();
			}
		} else if (resultType == GET_RESULT_NO_MORE) {
			if (mInfoList.isEmpty()) loadingResult = LoadingView.RESULT_NO_CONTENT;
			// No-more ends both kinds of load, since a refresh can return no items too.
			mRefreshLayout.onNoMore();
			mRefreshLayout.onRefreshFinish();
		}
		if (!mHideLoadingView) mLoadingView.loadFinish(loadingResult);
		mAdapter.notifyDataSetChanged();
	}
}
