/*
 * Shows one user's sub-comments (selected by unid) in a refreshable list and supports batch
 * selection of them for deletion. The inner CCommentsRefreshList pages through the server with the
 * last ccid as cursor, 20 per page; each page is parsed into CCommentInfoWithComment,
 * keyword-filtered, passed through CCommentManager and recorded with MatchDeleteManager under
 * CCOMMENT. A second path, loadForumDatas, fetches up to 500 per request, and
 * onForumDatasLoadCompleted puts the result into the list. Selection state is the idSet the caller
 * supplies through setBatchIds; the check and select methods change it in place and item views
 * read it. A broadcast receiver, registered in onCreateView and unregistered in onDestroy, keeps
 * the list in step with publish and delete events.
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

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.FragmentUserForumDatas;
import com.meldetro.precepts.fjwy.util.MatchDeleteManager;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.community.CCommentManager;
import com.meldetro.precepts.manager.community.CheckSimilarUitl;
import com.meldetro.precepts.manager.community.CommentListInfo.CCommentInfo;
import com.meldetro.precepts.manager.community.CommentListInfo.CCommentInfoWithComment;
import com.meldetro.precepts.manager.community.CommentListInfo.CommentInfo;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.ui.widget.CCommentWithCommentItemView;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class FragmentUserCComments extends FragmentUserForumDatas<CCommentInfo> {

	/**
	 * Query parameter names that buildThemeListUrl joins into the request URL.
	 */
	private static final String PARAM_LASTID = "lastid";
	private static final String PARAM_LIMIT = "limit";
	private static final String PARAM_UNID = "unid";
	private static final String PARAM_DELETE = "delete";

	private CCommentsRefreshList mContentView = null;

	private Activity mActivity = null;
	private int mUnid = 0;//用户unid
	private int delete = 0;//是否已删除
	/**
	 * Applied to each item view in getItemView, so a change shows only once views are rebound.
	 */
	private boolean mShowDeleteButton = false;

	public static FragmentUserCComments newFragment(int unid) {
		FragmentUserCComments fragment = new FragmentUserCComments();
		// mContentView is still null here, so no query runs; the first load happens in
		// onCreateView.
		fragment.setUserId("", unid);
		return fragment;
	}
	
	@Override
	public void setUserId(String uid, int unid) {
		// Changing the user reloads from the first page if the list already exists.
		mUnid = unid;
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
	public void setShowDeleteButton(boolean show) {
		mShowDeleteButton = show;
	}

	/**
	 * Selected ccids, shared by reference with the caller; while it is null every selection method
	 * returns without doing anything.
	 */
	private HashSet<Integer> idSet;
	public void setBatchIds(HashSet<Integer> idSet) {
		this.idSet = idSet;
		if (mContentView != null) {
			mContentView.notifyDataSetChanged();
		}
	}
	
	private class CCommentsRefreshList extends ZqRefreshList<CCommentInfo> {

		public CCommentsRefreshList(Context context) {
			super(context);
		}

		@Override
		protected String getQueryNewUrl() {
			// The CCOMMENT list is cleared before a fresh load because parseResult appends each
			// page to it; without this, a refresh would add the same entries again.
			resetForumDatasLoadState();
			MatchDeleteManager.getInstance().clearForumList(MatchDeleteManager.CCOMMENT);
			// Starts at lastid 0; gives a null URL while mUnid is 0.
			return buildThemeListUrl(0, 20);
		}

		@Override
		protected String getQueryOldUrl(CCommentInfo lastInfo) {
			// The last item's ccid is the cursor, e.g. a last item with ccid 812 requests
			// lastid=812 and limit=20.
			return buildThemeListUrl(lastInfo.ccid, 20);
		}

		@Override
		protected int getInfoID(CCommentInfo info) {
			return info.ccid;
		}

		@Override
		protected List<CCommentInfo> parseResult(String data) {
			List<CCommentInfoWithComment> comments = null;
			// A parse failure is swallowed and leaves comments null, which returns null for the
			// page.
			try {
				comments = JSON.parseArray(data,
						CCommentInfoWithComment.class);
			} catch (Exception e) {
			}
			if (comments == null) {
				return null;
			}else{
				// The filter edits the parsed items in place before they are stored.
				KeyWordFilter.getInstance().replaceCCommentInfoWithCommentKeyWord(comments);
			}
			List<CCommentInfo> res = new ArrayList<CCommentInfo>();
			CCommentManager ccm = CCommentManager.getInstance();
			for (CCommentInfoWithComment comment : comments) {
				// Keeps the object CCommentManager returns, not the freshly parsed one.
				res.add(ccm.updateCCommentInfo(comment));
			}
			MatchDeleteManager.getInstance().appendForumList(MatchDeleteManager.CCOMMENT, res);
			return res;
		}

		@Override
		protected View getItemView(int position, CCommentInfo info, View convertView) {
			CCommentWithCommentItemView view = null;
			// Reuses a recycled row when the list supplies one; otherwise builds a new row.
			if (convertView == null) {
				view = new CCommentWithCommentItemView(mActivity);
				convertView = view;
			} else {
				view = (CCommentWithCommentItemView) convertView;
			}
			view.setShowDeleteButton(mShowDeleteButton);
			// Passing idSet lets the row show whether its ccid is selected.
			view.update(info.getCCid(), idSet);
			return convertView;
		}

		protected boolean haveSelectedAll() {
			if (idSet == null) {
				return false;
			}
			// Compares counts only, e.g. 20 loaded items and 20 ids gives true.
			return (idSet.size() == getInfoList().size()) ? true : false;
		}
		
		private void checkBySimilarity() {
			if (idSet == null) {
				return;
			}
			// Adds the ids CheckSimilarUitl reports for the loaded items; nothing is removed from
			// the set.
			idSet.addAll(CheckSimilarUitl.getSimilarityCCommentIds(getInfoList()));
			notifyDataSetChanged();
		}
		
		private void checkByKeyWord(String keyWord) {
			if (idSet == null) {
				return;
			}
			for (CCommentInfo info : getInfoList()) {
				// Substring match, e.g. keyword "abc" selects any content containing "abc".
				if (info.content.contains(keyWord)) {
					idSet.add(info.ccid);
				}
			}
			notifyDataSetChanged();
		}
		
		private void checkByToUnid(int unid) {
			if (idSet == null) {
				return;
			}
			for (CCommentInfo info : getInfoList()) {
				// An item matches if it replies directly to unid or if its parent comment, looked
				// up by cid, was written by unid; a parent not found in CommentManager gives no
				// match.
				if (info.to_unid == unid) {
					idSet.add(info.ccid);
				} else {
					// 所回复评论的作者
					CommentInfo commentInfo = CommentManager.getInstance().getCommentInfo(info.cid);
					if (commentInfo != null && commentInfo.unid == unid) {
						idSet.add(info.ccid);
					}
				}
			}
			notifyDataSetChanged();
		}
		
		protected void selectAll() {
			if (idSet == null) {
				return;
			}
			// Clearing first makes the set hold only ids from the current list.
			idSet.clear();
			for (CCommentInfo info : getInfoList()) {
				// Voting items are never selected. A ccid already in the set is skipped.
				if (!info.isVoting() && !idSet.add(info.ccid)) {
					continue;
				}
			}
			notifyDataSetChanged();
		}
		
		protected void unSelectAll() {
			if (idSet == null) {
				return;
			}
			idSet.clear();
			notifyDataSetChanged();
		}
		
	}

	@Override
	protected void check2RefreshMatchList() {
		if (null != mContentView && isActive) {
			// Points the manager at CCOMMENT, then replaces its list with the currently loaded
			// items; runs only while the view exists and the fragment is active.
			MatchDeleteManager.getInstance().selectType(MatchDeleteManager.CCOMMENT);
			MatchDeleteManager.getInstance().clearForumList(MatchDeleteManager.CCOMMENT);
			MatchDeleteManager.getInstance().appendForumList(
					3, mContentView.getInfoList());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mActivity = getActivity();
		mContentView = new CCommentsRefreshList(mActivity);
		// The first page is requested as soon as the view is built; registerReceiver needs
		// mActivity, so it comes after the assignment above.
		mContentView.queryNewList();

		registerReceiver();

		return mContentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView; the null check covers a fragment whose view
		// was never created.
		unregisterReceiver();
	}

	@Override
	public void onActiveChange(boolean active) {
		super.onActiveChange(active);
		updateView();
		check2RefreshMatchList();
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (TextUtils.isEmpty(action)) {
				return;
			}

			// A deleted parent comment carries no ccid to look up, so the list is only redrawn.
			if (action.equals("com.meldetro.precepts.action_delete_comment_success")) {
				updateView();
				return;
			}

			int ccid = intent.getIntExtra("ccid", 0);
			CCommentInfo info = CCommentManager.getInstance().getCCommentInfo(ccid);
			// Ignores sub-comments missing from CCommentManager or written by a different user
			// than this list shows.
			if (info == null || info.unid != mUnid) {
				return;
			}
			if (action.equals("com.meldetro.precepts.action_delete_ccomment_success")) {
				mContentView.remove(ccid);
			} else if (action
					.equals("com.meldetro.precepts.action_publish_ccomment_success")) {
				mContentView.addNewInfo(info);
			}
			updateView();
		}
	};

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.meldetro.precepts.action_delete_ccomment_success");
		intentFilter.addAction("com.meldetro.precepts.action_publish_ccomment_success");
		intentFilter.addAction("com.meldetro.precepts.action_delete_comment_success");
		mActivity.registerReceiver(mReceiver, intentFilter);
	}

	private void unregisterReceiver() {
		if (mActivity == null) {
			return;
		}
		mActivity.unregisterReceiver(mReceiver);
	}

	public void updateView() {
		// Only an active fragment redraws; an inactive one catches up through onActiveChange.
		if (isActive()) {
			mContentView.notifyDataSetChanged();
		}
	}

	@Override
	public boolean haveSelectedAll() {
		if (mContentView != null) {
			return mContentView.haveSelectedAll();
		}
		return false;
	}

	/**
	 * 根据相似度选中条目
	 */
	@Override
	public void checkBySimilarity() {
		if (mContentView != null) {
			mContentView.checkBySimilarity();
		}
	}
	
	/**
	 * 根据关键词选中条目
	 */
	@Override
	public void checkByKeyWord(String keyWord) {
		if (mContentView != null) {
			mContentView.checkByKeyWord(keyWord);
		}
	}
	/**
	 * 根据toUnid选中条目
	 */
	@Override
	public void checkByToUnid(int unid){
		if (mContentView != null) {
			mContentView.checkByToUnid(unid);
		}
	}
	
	@Override
	public void selectAll() {
		if (mContentView != null) {
			mContentView.selectAll();
		}
	}

	@Override
	public void unSelectAll() {
		if (mContentView != null) {
			mContentView.unSelectAll();
		}
	}

	private String buildThemeListUrl(int lastioneid, int page) {
		// No user yet, so there is no URL to build.
		if (mUnid == 0) {
			return null;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// The page argument is the number of items requested (20 or 500).
		params.put(PARAM_LIMIT, "" + page);
		params.put(PARAM_LASTID, "" + lastioneid);
		params.put(PARAM_DELETE, "" + delete);
		String url = UrlConstants.getCCommuniteyCommentListsByUnid();
		params.put(PARAM_UNID, "" + mUnid);
		// Parameters come in HashMap order, so their order in the URL is unspecified.
		url += getUrlParams(params);
		return url;
	}

	private String getUrlParams(HashMap<String, String> params) {
		StringBuffer buffer = new StringBuffer();
		for (String key : params.keySet()) {
			// Puts "&" only between pairs, e.g. "limit=20&lastid=0".
			if (buffer.length() > 0) {
				buffer.append("&");
			}
			buffer.append(key).append("=").append(params.get(key));
		}
		return buffer.toString();
	}

	@Override
	protected void onForumDatasStartLoading() {
		// Cleared before a bulk load so onForumDatasLoadCompleted can append the result afresh.
		MatchDeleteManager.getInstance().clearForumList(MatchDeleteManager.CCOMMENT);
	}

	@Override
	protected List<CCommentInfo> loadForumDatas(int page, CCommentInfo lastInfo) {
		// A null lastInfo starts from the beginning with lastid 0.
		int lastId = lastInfo == null ? 0 : lastInfo.ccid;
		String url = buildThemeListUrl(lastId, 500);
		// Runs synchronously; a failed request yields null.
		ReqResult req = Http.url(url).execute();
		if (!req.isSuccess()) {
			return null;
		}
		List<CCommentInfoWithComment> list = null;
		try {
			list = JSON.parseArray(req.data, CCommentInfoWithComment.class);
		} catch (Exception e) {
		}
		if (list == null) {
			return null;
		}else{
			KeyWordFilter.getInstance().replaceCCommentInfoWithCommentKeyWord(list);
		}
		List<CCommentInfo> infos = new ArrayList<CCommentInfo>();
		CCommentManager ccm = CCommentManager.getInstance();
		for (CCommentInfoWithComment li : list) {
			infos.add(ccm.updateCCommentInfo(li));
		}
		return infos;
	}

	@Override
	protected void onForumDatasLoadCompleted(List<CCommentInfo> result) {
		// Null or empty results leave the list and the manager untouched.
		if (result == null || result.isEmpty()) {
			return;
		}
		MatchDeleteManager.getInstance().appendForumList(
				3, result);
		if (null != mContentView) {
			// Replaces the list contents with the bulk-loaded items, then redraws.
			mContentView.setLocalData(result);
			mContentView.notifyDataSetChanged();
		}
	}
	@Override
	public void notifyDataSetChanged() {
		mContentView.notifyDataSetChanged();
	}
}
