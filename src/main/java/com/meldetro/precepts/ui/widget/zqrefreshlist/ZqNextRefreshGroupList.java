/*
 * Shows an expandable list whose flat items, fetched page by page over HTTP, are grouped under
 * headers supplied by the subclass, inside a pull-to-refresh layout with a loading view on top. A
 * subclass either returns a URL from getQueryUrl, and pages are then chained with a "next" cursor
 * read from each JSON response, or returns an empty URL and builds its own page requests in
 * getQueryRequest from a page number and the last item received. Both callbacks parse items into
 * the C type taken from the subclass's generic arguments and merge them into the shared group list
 * and child map. Each response ends in onUpdate, which sets the refresh and loading states and
 * re-expands every group.
 */
package com.meldetro.precepts.ui.widget.zqrefreshlist;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.bill.NestedScrollingExpandListView;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.ui.widget.LoadingView;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public abstract class ZqNextRefreshGroupList<G, C> extends RelativeLayout {
	/**
	 * Page number sent for a refresh in request mode and the value mReqPage resets to.
	 */
	private static final int FIRST_PAGE = 1;

	/**
	 * Result codes passed to onUpdate: success keeps paging, no-more stops further loading, and
	 * other means a failed or unparsable response.
	 */
	public static final int GET_RESULT_SUCCESS = 1;
	public static final int GET_RESULT_NO_MORE = 2;
	public static final int GET_RESULT_OTHER = 3;

	protected Context mContext;
	private LoadingView mLoadingView;
	private RefreshLayout mRefreshLayout;
	private NestedScrollingExpandListView mListView;
	private ZqNextRefreshGroupList.ExpandAdapter mAdapter;
	/**
	 * Page number of the last page loaded in request mode; only PageRequestCB changes it.
	 */
	private int mReqPage;
    /**
     * Cursor for the next page in URL mode; empty or null means no further page, and an empty
     * cursor at send time marks a first-page load.
     */
    private String mNextCode;
	/**
	 * Last item of the latest non-empty request-mode page, passed to getQueryRequest for the next
	 * page; while it is null, loading more does nothing.
	 */
	private C mLastInfo;
	/**
	 * Children per group, keyed by G's equals and hashCode. Every group in mGroupList has exactly
	 * one entry here, which the adapter relies on.
	 */
	private Map<G, List<C>> mChildListMap = new LinkedHashMap<>();
	/**
	 * Groups in display order, appended in first-seen order.
	 */
	private List<G> mGroupList = new ArrayList<>();
	private boolean mEnableRefresh = true;

	/**
	 * Field initializers, including mPullListViewCB, run after super(context) and before init, so
	 * the callback already exists when addRefreshLayout hands it on.
	 */
	public ZqNextRefreshGroupList(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		addRefreshLayout();
		addListView(mRefreshLayout);
		// Retry in the loading view reloads the first page.
		mLoadingView = LoadingView.addView(mContext, this, ZqNextRefreshGroupList.this::queryNewList);
	}

	private void addRefreshLayout() {
		mRefreshLayout = new RefreshLayout(mContext);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mRefreshLayout, lp);
		mRefreshLayout.setEnableRefresh(mEnableRefresh);
		mRefreshLayout.setCallBack(mPullListViewCB);
	}

	private void addListView(ViewGroup parent) {
		mListView = new NestedScrollingExpandListView(mContext);
		mListView.setBackgroundColor(Color.TRANSPARENT);
		mListView.setDivider(mContext.getResources().getDrawable(R.drawable.splite_line));
		mListView.setDividerHeight(UIutil.dip2px(0.5f));
		mListView.setGroupIndicator(null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		parent.addView(mListView, lp);
		mAdapter = new ZqNextRefreshGroupList.ExpandAdapter();
		mListView.setAdapter(mAdapter);
		// Consuming group clicks keeps groups from collapsing, so they stay as expandAll leaves
		// them.
		mListView.setOnGroupClickListener((parent1, v, groupPosition, id) -> true);
		// Stays hidden until the first onUpdate, while the loading view is showing.
		mListView.setVisibility(View.GONE);
	}

	public void addHeadView(View view) {
		mListView.addHeaderView(view);
	}

	/**
	 * 隐藏listview的分割线
	 */
	public void hideDivider() {
		if (mListView != null) {
			mListView.setDivider(null);
			mListView.setDividerHeight(0);
		}
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mRefreshLayout.setOnListScrollListener(listener);
	}

	/**
	 * Hook run at the end of each onUpdate, after the adapter was notified and the groups
	 * expanded; empty here.
	 */
	protected void onDataSetChanged() {

	}

	/**
	 * In URL mode the cursor is cleared only while updatePageList builds the request, so no "next"
	 * parameter is sent and the callback treats the response as a first page. Restoring it at once
	 * keeps the old cursor for paging until the response arrives, and a failed refresh leaves it
	 * as it was.
	 */
	public void queryNewList() {
		String url = getQueryUrl();
		if (!TextUtils.isEmpty(url)) {
			String currentCode = mNextCode;
			mNextCode = null;
			updatePageList(url);
			mNextCode = currentCode;
		} else {
			Http.Request request = getQueryRequest(FIRST_PAGE, null);
			if (request != null) {
				request.enqueue(new PageRequestCB(true));
			}
		}
	}

	/**
	 * Does nothing before any group is loaded, in URL mode when no cursor is left, and in request
	 * mode when no last item is known.
	 */
	private void queryOldList() {
		if (mGroupList.isEmpty()) {
			return;
		}
		String url = getQueryUrl();
		if (!TextUtils.isEmpty(url)) {
			if (TextUtils.isEmpty(mNextCode)) {
				return;
			}
			updatePageList(url);
		} else {
			int reqPage = mReqPage + 1;
			if (mLastInfo == null) {
				return;
			} else {
				Http.Request request = getQueryRequest(reqPage, mLastInfo);
				if (request != null) {
					request.enqueue(new PageRequestCB(false));
				}
			}
		}
	}

	public void setEnableRefresh(boolean enable) {
		// Applied only when the value changes and the layout exists.
		if (mRefreshLayout != null && mEnableRefresh != enable) {
			mEnableRefresh = enable;
			mRefreshLayout.setEnableRefresh(enable);
		}
	}

	/**
	 * True when there is no group, or every group's child list is missing or empty.
	 */
	public boolean isEmpty() {
		if (mGroupList == null || mGroupList.isEmpty()) {
			return true;
		}
		for (G group : mGroupList) {
			if (mChildListMap == null || !mChildListMap.containsKey(group)) {
				continue;
			}
			List<C> child = mChildListMap.get(group);
			if (child != null && !child.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 获取主列表
	 */
	protected abstract String getQueryUrl();

	/**
	 * 获取主列表加载的请求
	 */
	@Nullable
	protected Http.Request getQueryRequest(int page, @Nullable C last) {
		// Returning null here means request mode loads nothing unless a subclass overrides this;
		// last is null on refresh and the previous page's final item otherwise.
		return null;
	}

	protected abstract View getParentView(G parentData, View convertView);

	protected abstract View getItemView(C data, View convertView, boolean isTop, boolean isBottom);

	/**
	 * 获取父项的数据
	 */
	protected abstract G getParentData(C info, int position);

	/**
	 * The cursor is sent as "next" only when non-empty, and the same value goes to the callback,
	 * where its emptiness decides whether the response replaces or extends the groups.
	 */
	private void updatePageList(String url) {
		Http.Request request = Http.url(url);
		if (!TextUtils.isEmpty(mNextCode)) {
			request.add("next", mNextCode);
		}
		request.enqueue(new NextPageRequestCB(url, mNextCode));
	}

	/**
	 * @param state    网络加载数据结果的状态
	 * @param isNewPag 是否刷新第一页
	 */
	private synchronized void onUpdate(int state, boolean isNewPag) {
		// Failure shows the error state only when no group is loaded: a failed first load with
		// zero groups gives RESULT_ERROR, while a failed load-more with groups keeps
		// RESULT_HAVE_CONTENT.
		mListView.setVisibility(View.VISIBLE);
		int loadingState = LoadingView.RESULT_HAVE_CONTENT;
		if (state == GET_RESULT_SUCCESS) {
			if (!isNewPag) {
				mRefreshLayout.onGetMoreSuccess();
			} else {
				// A successful refresh also resets the load-more footer before the refresh
				// animation ends.
				mRefreshLayout.onGetMoreSuccess();
				mRefreshLayout.onRefreshFinish();
			}
		} else if (state == GET_RESULT_OTHER) {
			loadingState = mGroupList.isEmpty() ? LoadingView.RESULT_ERROR : LoadingView.RESULT_HAVE_CONTENT;
			if (!isNewPag) {
				mRefreshLayout.onGetMoreFail();
			} else {
				mRefreshLayout.onRefreshFinish();
			}
		} else if (state == GET_RESULT_NO_MORE) {
			loadingState = mGroupList.isEmpty() ? LoadingView.RESULT_NO_CONTENT : LoadingView.RESULT_HAVE_CONTENT;
			// No-more ends both refresh and load-more, whichever was running.
			mRefreshLayout.onNoMore();
			mRefreshLayout.onRefreshFinish();
		}
		mLoadingView.loadFinish(loadingState);
		mAdapter.notifyDataSetChanged();
		// Groups are re-expanded after every data change so newly added groups open too.
		expandAll();
		onDataSetChanged();
	}

	private void expandAll() {
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			mListView.expandGroup(i);
		}
	}

	private class ExpandAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return mGroupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			G group = mGroupList.get(groupPosition);
			// Depends on every group having a child list in mChildListMap.
			return mChildListMap.get(group).size();
		}

		@Override
		public G getGroup(int groupPosition) {
			return mGroupList.get(groupPosition);
		}

		@Override
		public C getChild(int groupPosition, int childPosition) {
			G group = mGroupList.get(groupPosition);
			return mChildListMap.get(group).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are positions and not stable, matching hasStableIds.
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			G group = getGroup(groupPosition);
			return getParentView(group, convertView);
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			C data = getChild(groupPosition, childPosition);
			// isTop is true for the first child of each group.
			return getItemView(data, convertView, childPosition == 0, isLastChild);
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
	}

	private class PageRequestCB implements Http.CallBack {

		private final boolean isNewPage;

		public PageRequestCB(boolean isNewPage) {
			this.isNewPage = isNewPage;
		}

		@Override
		public void onResult(ReqResult reqResult) {
			// A failed request leaves all paging state and data untouched.
			if (!reqResult.isSuccess()) {
				ToastHelper.showToast("请求失败，请检查网络或联系客服");
				onUpdate(GET_RESULT_OTHER, isNewPage);
				return;
			}
			// An empty body ends paging without clearing the groups.
			if (TextUtils.isEmpty(reqResult.data)) {
				onUpdate(GET_RESULT_NO_MORE, isNewPage);
				return;
			}
			List<C> list = parseResult(reqResult.data);
			if (list == null) {
				ToastHelper.showToast(R.string.net_error);
				onUpdate(GET_RESULT_OTHER, isNewPage);
				return;
			}
			// State is reset only after a page parsed, so a failed refresh keeps the old groups;
			// on load-more, mReqPage advances even when the page is empty.
			if (isNewPage) {
				mGroupList.clear();
				mChildListMap.clear();
				mReqPage = FIRST_PAGE;
				mLastInfo = null;
			} else {
				mReqPage++;
			}
			if (list.isEmpty()) {
				onUpdate(GET_RESULT_NO_MORE, isNewPage);
				return;
			}
			// The last item becomes the anchor for the next getQueryRequest call.
			mLastInfo = list.get(list.size() - 1);
			conver2GroupList(list);
			onUpdate(GET_RESULT_SUCCESS, isNewPage);
		}

	}

	private class NextPageRequestCB implements Http.CallBack {
		private String url;
		private String nextCode;
		private final boolean isNewPage;

		public NextPageRequestCB(String url, String nextCode) {
			this.url = url;
			this.nextCode = nextCode;
			// An empty cursor at send time marks this response as a first page.
			isNewPage = TextUtils.isEmpty(nextCode);
		}

		@Override
		public void onResult(ReqResult reqResult) {
			if (!reqResult.isSuccess()) {
				ToastHelper.showToast("请求失败，请检查网络或联系客服");
				onUpdate(GET_RESULT_OTHER, isNewPage);
				return;
			}
			// The sent cursor is stored first; parseResultWithNextCode then overwrites mNextCode
			// with the response's "next" field, so a parse failure leaves the sent cursor in
			// place.
			mNextCode = nextCode;
			if (TextUtils.isEmpty(reqResult.data)) {
				onUpdate(GET_RESULT_NO_MORE, isNewPage);
				return;
			}
			List<C> list = parseResultWithNextCode(reqResult.data);
			if (list == null) {
				ToastHelper.showToast(R.string.net_error);
				onUpdate(GET_RESULT_OTHER, isNewPage);
				return;
			}
			if (isNewPage) {
				mGroupList.clear();
				mChildListMap.clear();
			}
			conver2GroupList(list);
			// A missing "next" value marks the last page: the items are still shown, and loading
			// more stops.
			if (TextUtils.isEmpty(mNextCode)) {
				onUpdate(GET_RESULT_NO_MORE, isNewPage);
			} else {
				onUpdate(GET_RESULT_SUCCESS, isNewPage);
			}
		}
	}

	/**
	 * Expects a JSON object with a "list" array and a "next" cursor. The item class is the second
	 * type argument of the direct superclass, so a subclass must extend this class with C bound to
	 * a concrete class; otherwise the cast throws, is caught, and null is returned, which callers
	 * report as a failure.
	 */
	private List<C> parseResultWithNextCode(String json) {
		List<C> list = null;
		try {
			JSONObject jo = JSON.parseObject(json);
			Type superclass = getClass().getGenericSuperclass();
			Type type = ((ParameterizedType) superclass).getActualTypeArguments()[1];
			list = JSON.parseArray(jo.getString("list"), (Class<C>) type);
			mNextCode = jo.getString("next");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same item-class lookup, but the whole body is a JSON array of items.
	 */
	private List<C> parseResult(String json) {
		List<C> infoList = null;
		try {
			Type superclass = getClass().getGenericSuperclass();
			Type type = ((ParameterizedType) superclass).getActualTypeArguments()[1];
			infoList = JSON.parseArray(json, (Class<C>) type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infoList;
	}

	/**
	 * Items join an existing group when their G is equal, including groups from earlier pages.
	 * Example: items a, b, c with groups g1, g2, g1 give groups [g1, g2] with g1 holding [a, c].
	 * The index passed on counts within this page only.
	 */
	private void conver2GroupList(List<C> infoList) {
		for (int i = 0; i < infoList.size(); i++) {
			C info = infoList.get(i);
			G parent = getParentData(info, i);
			if (mChildListMap.containsKey(parent)) {
				List<C> infos = mChildListMap.get(parent);
				infos.add(info);
			} else {
				List<C> childs = new ArrayList<>();
				childs.add(info);
				mChildListMap.put(parent, childs);
				mGroupList.add(parent);
			}
		}
	}

	/**
	 * Pull-down reloads from the first page; load-more is ignored until at least one group exists.
	 */
	private RefreshLayout.CallBack mPullListViewCB = new RefreshLayout.CallBack() {
		@Override
		public void onRefresh() {
			queryNewList();
		}

		@Override
		public void onGetMore() {
			if (mGroupList.isEmpty()) {
				return;
			}
			queryOldList();
		}

		@Override
		public void onFirstItemInvisible() {

		}
	};
}
