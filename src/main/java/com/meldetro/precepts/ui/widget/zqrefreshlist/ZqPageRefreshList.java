/*
 * Shows a flat list loaded page by page from URLs the subclass builds from a page number, inside a
 * pull-to-refresh layout with a loading view on top. A refresh requests page 1 and a load-more
 * requests the page after mCurrPage. Each response is parsed by the subclass, optionally filtered
 * through BanManager, and appended to mInfoList, which backs the adapter. Every response ends in
 * onUpdate, which sets the refresh, load-more and loading states from the result and page number.
 * The list can also be filled directly with setLocalData and edited with the add and remove
 * methods.
 */
package com.meldetro.precepts.ui.widget.zqrefreshlist;

import android.content.Context;
import android.graphics.Color;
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
import java.util.Iterator;
import java.util.List;

public abstract class ZqPageRefreshList<I> extends RelativeLayout {

	public static final int GET_RESULT_SUCCESS = 1;
	public static final int GET_RESULT_NO_MORE = 2;
	public static final int GET_RESULT_OTHER = 3;
	public static final String UPDATE_LIST = "updateList";
	/**
	 * Responses for this page clear the list, and onUpdate treats any higher page as load-more.
	 */
	public static final int FIRST_PAGE = 1;

	private Context mContext;
	private LoadingView mLoadingView;
	private RefreshLayout mRefreshLayout;
	private NestedScrollingListView mListView;
	/**
	 * Backing list of the adapter; getInfoList returns this same list, so outside changes appear
	 * after notifyDataSetChanged.
	 */
	private List<I> mInfoList;

	private boolean mEnableRefresh = true;
	/**
	 * Page of the last accepted response; load-more requests the one after it.
	 */
	private int mCurrPage = 1;
    /**
     * Once set by enableShield, each page goes through BanManager before being added.
     */
    private boolean mEnableShield = false;
	/**
	 * Set by queryNewList and cleared by the first successful first-page update.
	 */
	private boolean mShowSuccessToast = false;

	/**
	 * Field initializers, including mAdapter and mPullListViewCB, run after super(context) and
	 * before init, so both exist when addListView and addRefreshLayout use them.
	 */
	public ZqPageRefreshList(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mInfoList = new ArrayList<>();
		addRefreshLayout();
		addListView(mRefreshLayout);
		mLoadingView = LoadingView.addView(mContext, this, new LoadingView.CallBack() {
			@Override
			public void onClickRetry() {
				queryNewList();
			}
		});
	}

	protected void enableShield() {
		mEnableShield = true;
	}

	public void setEnableRefresh(boolean enable) {
		if (mRefreshLayout != null && mEnableRefresh != enable) {
			mEnableRefresh = enable;
			mRefreshLayout.setEnableRefresh(enable);
		}
	}

	private void addRefreshLayout() {
		mRefreshLayout = new RefreshLayout(mContext);
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mRefreshLayout, lp);
		mRefreshLayout.setEnableRefresh(mEnableRefresh);
		mRefreshLayout.setCallBack(mPullListViewCB);
	}

	private void addListView(ViewGroup parent) {
		mListView = new NestedScrollingListView(mContext);
		mListView.setBackgroundColor(Color.TRANSPARENT);
		mListView.setDivider(mContext.getResources().getDrawable(R.drawable.splite_line));
		mListView.setDividerHeight(UIutil.dip2px(0.5f));
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		parent.addView(mListView, lp);
		mListView.setAdapter(mAdapter);
		mListView.setVisibility(View.GONE);
	}

	public void showDivider() {
		mListView.setDivider(mContext.getResources().getDrawable(R.drawable.splite_line));
		// Height here is 1 pixel, unlike the 0.5 dp set at construction.
		mListView.setDividerHeight(1);
	}

	public void setItemDivider(float dp) {
		if (mListView != null) {
			// Turns dividers into transparent gaps dp high.
			mListView.setDivider(mContext.getResources().getDrawable(android.R.color.transparent));
			mListView.setDividerHeight(UIutil.dip2px(dp));
		}
	}


	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}

	public I getItem(int position) {
		return (I) mAdapter.getItem(position);
	}

	public void setDisableGetMore() {
		mRefreshLayout.setDisableGetMore();
	}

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
			I bean = getItem(position);
			if (position == 0 && bean instanceof BookInfo) {
				BookInfo info = (BookInfo) bean;
			}
			return getItemView(bean, convertView);
		}
	};

	protected abstract View getItemView(I bean, View convertView);

	public void setEmptyView(View view) {
		mListView.setEmptyView(view);
	}

	/**
	 * Replaces the content without a request and shows the list at once, with the no-content state
	 * when the list is empty.
	 */
	public void setLocalData(List<I> list) {
		mInfoList.clear();
		mInfoList.addAll(list);
		mAdapter.notifyDataSetChanged();
		mListView.setVisibility(View.VISIBLE);
		mLoadingView.loadFinish(mInfoList.isEmpty() ? LoadingView.RESULT_NO_CONTENT : LoadingView.RESULT_HAVE_CONTENT);
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Only the first item whose getInfoID equals removeId is removed, and an empty id does
	 * nothing. The adapter is not notified, so callers must call notifyDataSetChanged.
	 */
	public void remove(String removeId) {
		if (TextUtils.isEmpty(removeId)) {
			return;
		}
		Iterator<I> iterator = mInfoList.iterator();
		while (iterator.hasNext()) {
			I themExt = iterator.next();
			if (removeId.equals(getInfoID(themExt))) {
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


	/**
	 * Same removal as remove, but the list is refreshed afterwards.
	 */
	public void removeItem(String id) {
		Iterator<I> iterator = mInfoList.iterator();
		while (iterator.hasNext()) {
			I themExt = iterator.next();
			if (id.equals(getInfoID(themExt))) {
				iterator.remove();
				break;
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	protected abstract String getQueryUrl(int page);

	public void queryNewList() {
		queryNewList(false);
	}

	/**
	 * Keeps the toast flag for the coming result, requests page 1 and shows the refresh indicator;
	 * nothing happens when the subclass gives no URL for page 1.
	 */
	public void queryNewList(boolean showToast) {
		mShowSuccessToast = showToast;
		String url = getQueryUrl(1);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		updateThemeList(url, FIRST_PAGE);
		mRefreshLayout.setRefreshing();
	}

	/**
	 * Requests the page after the last accepted one, e.g. mCurrPage 3 requests page 4, but only
	 * once items exist and the subclass gives a URL.
	 */
	private void queryOldList() {
		int page = mCurrPage + 1;
		if (mInfoList.isEmpty()) {
			return;
		}
		String url = getQueryUrl(page);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		updateThemeList(url, page);
	}

	private void updateThemeList(String url, int page) {
		Http.url(url).enqueue(new ThemeRequestCallBack(page));
	}

	/**
	 * 检查是否要显示刷新成功的提示
	 */
	private void checkShowRefreshSuccessToast() {
		// Only resets the flag, so one queryNewList request counts for a single refreshed first
		// page.
		if (!mShowSuccessToast) {
			return;
		}
		mShowSuccessToast = false;
	}

	public void scrollTop() {
		// Jumps to the first row only when the list has rows and is scrolled past it.
		if (mListView.getFirstVisiblePosition() > 0 && mListView.getCount() > 0) {
			mListView.setSelection(0);
		}
	}

	/**
	 * @param result   网络加载数据结果的状态
	 * @param currPage 网络请求的页数
	 */
	private void onUpdate(int result, int currPage) {
		ThemeManager.getInstance();
		mListView.setVisibility(View.VISIBLE);
		int loadState = LoadingView.RESULT_HAVE_CONTENT;
		if (result == GET_RESULT_SUCCESS) {
			// Pages above FIRST_PAGE are load-more results; for page 1, success also resets the
			// load-more footer.
			if (currPage > FIRST_PAGE) {
				mRefreshLayout.onGetMoreSuccess();
			} else {
				mRefreshLayout.onGetMoreSuccess();
				mRefreshLayout.onRefreshFinish();
				checkShowRefreshSuccessToast();
			}
		} else if (result == GET_RESULT_OTHER) {
			// Failure shows the error state only when nothing is loaded; a failed refresh with
			// items present keeps them on screen.
			loadState = mInfoList.isEmpty() ? LoadingView.RESULT_ERROR : LoadingView.RESULT_HAVE_CONTENT;
			if (currPage > FIRST_PAGE) {
				mRefreshLayout.onGetMoreFail();
			} else {
				mRefreshLayout.onRefreshFinish();
			}
		} else if (result == GET_RESULT_NO_MORE) {
			loadState = mInfoList.isEmpty() ? LoadingView.RESULT_NO_CONTENT : LoadingView.RESULT_HAVE_CONTENT;
			// No-more stops both loading more and the refresh animation.
			mRefreshLayout.onNoMore();
			mRefreshLayout.onRefreshFinish();
		}
		mLoadingView.loadFinish(loadState);
		mAdapter.notifyDataSetChanged();
	}

	protected abstract List<I> parseResult(String json);

	protected abstract String getInfoID(I entity);

	private class ThemeRequestCallBack implements Http.CallBack {

		private int page;

		public ThemeRequestCallBack(int page) {
			this.page = page;
		}

		@Override
		public void onResult(ReqResult reqResult) {
			// A failure leaves the page and list unchanged, so the same page can be requested
			// again.
			if (!reqResult.isSuccess()) {
				onUpdate(GET_RESULT_OTHER, page);
				return;
			}
			if (TextUtils.isEmpty(reqResult.data)) {
				// An empty body still advances the page counter.
				mCurrPage = page;
				onUpdate(GET_RESULT_NO_MORE, page);
				return;
			}
			List<I> list = parseResult(reqResult.data);
			if (list == null) {
				ToastHelper.showToast(R.string.net_error);
				onUpdate(GET_RESULT_OTHER, page);
				return;
			}
			// Page 1 clears the list only now, after parsing, so a failed refresh keeps the old
			// items.
			mCurrPage = page;
			if (page == FIRST_PAGE) {
				mInfoList.clear();
			}
			// On page 1 this leaves the list empty, so the no-content state shows.
			if (list.isEmpty()) {
				onUpdate(GET_RESULT_NO_MORE, page);
				return;
			}
			if (mEnableShield) {
				BanManager.getInstance().banedList(list);
				// If every item was filtered out, the following page is requested at once, also
				// on the first page. The update below still reports success.
				if (list.isEmpty()) {
					String oldUrl = getQueryUrl(page + 1);
					if (!TextUtils.isEmpty(oldUrl)) {
						updateThemeList(oldUrl, page + 1);
					}
				} else {
					mInfoList.addAll(list);
				}
			} else {
				mInfoList.addAll(list);
			}
			onUpdate(GET_RESULT_SUCCESS, page);
		}
	}

	private RefreshLayout.CallBack mPullListViewCB = new RefreshLayout.CallBack() {
		// Pull-down refreshes with the toast flag set; load-more is ignored while the list is
		// empty.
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

}
