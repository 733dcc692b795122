/*
 * Lists comments from the server in pages of twenty, filtered by a delete code, and hands each
 * parsed item to CommentManager. Rows are bound by cid. Admins get radio buttons that switch the
 * filter and reload from the newest page. Tapping a row opens ActivityComment for its cid with
 * true as the third argument. refresh scrolls to the top and forces a new first-page query.
 */
package com.meldetro.precepts.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.activity.ActivityAllThemeListEx;
import com.meldetro.precepts.ui.activity.ActivityComment;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.CommentContentView;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.List;

public class FragmentAllComment extends BasicFragment implements View.OnClickListener {

	private Activity mActivity;
	private MyListView mListView;
	private View mContentView;
	private RadioGroup radioGroup;
	private RadioButton radio_normal;
	private RadioButton radio_delete;
	private RadioButton radio_hide;
	private RadioButton radio_private;

	/**
	 * Filter codes sent as the delete parameter. The values 0, 1, 4 and 5 are not contiguous.
	 */
	private static final int DEL_NORMAL = 0;
	private static final int DEL_DELETE = 1;
	private static final int DEL_HIDE = 4;
	private static final int DEL_PRIVATE = 5;
	/**
	 * getUrl reads this field for every request, so first-page loads and paging both use the
	 * current filter.
	 */
	private int currDelete = DEL_NORMAL;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();

		mContentView = inflater.inflate(R.layout.activity_all_theme_list_ex, container, false);
		RelativeLayout root = (RelativeLayout) mContentView.findViewById(R.id.root);
		mListView = new MyListView(mActivity);
		// -1 by -1 means MATCH_PARENT, so the list fills the root.
		root.addView(mListView, -1, -1);
		// The initial load runs before init, so it always uses DEL_NORMAL.
		mListView.queryNewList();
		init();

		// This listener opens the same screen as the listener that getItemView sets on each row.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommentListInfo.CommentInfo commentInfo = mListView.getItem(position);
				ActivityComment.startActivity(mActivity, commentInfo.cid, true);
			}
		});

		return mContentView;
	}

	/**
	 * Safe to call before the view exists, because the null check makes it a no-op. Otherwise it
	 * scrolls up and passes true to queryNewList.
	 */
	public void refresh() {
		if (mListView != null) {
			mListView.scrollTop();
			mListView.queryNewList(true);
		}
	}

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, ActivityAllThemeListEx.class);
		context.startActivity(intent);
	}

	/**
	 * Supplies ZqRefreshList with the URLs, item ids, parser and row views for comment items,
	 * which are keyed by cid.
	 */
	private class MyListView extends ZqRefreshList<CommentListInfo.CommentInfo> {

		public MyListView(Context context) {
			super(context);
		}

		/**
		 * For example, lastid 0 with the DEL_DELETE filter appends lastid=0, limit=20 and
		 * delete=1.
		 */
		private String getUrl(int lastid) {
			String url = UrlConstants.getCommuniteyCommentListsByCid();
			url = UrlUtil.addParams(url, "lastid", "" + lastid);
			url = UrlUtil.addParams(url, "limit", "" + 20);
			url = UrlUtil.addParams(url, "delete", "" + currDelete);
			return url;
		}

		@Override
		protected String getQueryNewUrl() {
			return getUrl(0);
		}

		@Override
		protected String getQueryOldUrl(CommentListInfo.CommentInfo lastInfo) {
			// The next page starts after the cid of the last item shown.
			return getUrl(lastInfo.cid);
		}

		@Override
		protected int getInfoID(CommentListInfo.CommentInfo info) {
			return info.cid;
		}

		@Override
		protected List<CommentListInfo.CommentInfo> parseResult(String result) {
			List<CommentListInfo.CommentInfo> list = null;
			try {
				list = JSON.parseArray(result, CommentListInfo.CommentInfo.class);
			} catch (Exception e) {
			}
			if (list == null) {
				return null;
			}
			for (CommentListInfo.CommentInfo commentInfo : list) {
				CommentManager.getInstance().updateCommentInfo(commentInfo);
			}
			return list;
		}

		@Override
		protected View getItemView(int index, final CommentListInfo.CommentInfo commentInfo, View convertView) {
			CommentContentView commentContentView;
			// Only CommentContentView rows are created here, so the recycled cast holds.
			if (convertView == null) {
				commentContentView = new CommentContentView(mActivity);
			} else {
				commentContentView = (CommentContentView) convertView;
			}
			// The listener is set again on each bind so that a recycled row opens the comment it
			// now shows. commentInfo is final so the anonymous class can capture it.
			commentContentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityComment.startActivity(mActivity, commentInfo.cid, true);
				}
			});
			// The row receives only the cid, not the parsed object.
			commentContentView.update(commentInfo.cid);
			return commentContentView;
		}
	}

	/**
	 * Needs mContentView to be inflated first. For non-admins the buttons keep their listeners,
	 * but the whole group is set to GONE.
	 */
	private void init() {
		radioGroup = (RadioGroup) mContentView.findViewById(R.id.radio_group);
		radio_normal = (RadioButton) mContentView.findViewById(R.id.radio_normal);
		radio_delete = (RadioButton) mContentView.findViewById(R.id.radio_delete);
		radio_hide = (RadioButton) mContentView.findViewById(R.id.radio_hide);
		radio_private = (RadioButton) mContentView.findViewById(R.id.radio_private);
		radio_normal.setOnClickListener(this);
		radio_delete.setOnClickListener(this);
		radio_hide.setOnClickListener(this);
		radio_private.setOnClickListener(this);
		// 不是管理员身份，不显示管理选项
		if (!LoginManager.getInstance().isAdmin()) {
			radioGroup.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// An id that matches no case leaves the filter unchanged.
		switch (v.getId()) {
		case R.id.radio_normal:
			changeDelMode(DEL_NORMAL);
			break;
		case R.id.radio_delete:
			changeDelMode(DEL_DELETE);
			break;
		case R.id.radio_hide:
			changeDelMode(DEL_HIDE);
			break;
		case R.id.radio_private:
			changeDelMode(DEL_PRIVATE);
			break;
		}
	}

	private void changeDelMode(int newMode) {
		// A repeated click on the current filter does not reload. Otherwise the field is updated
		// before the query so getUrl picks up the new code.
		if (currDelete == newMode) {
			return;
		}
		currDelete = newMode;
		mListView.queryNewList();
	}
}
