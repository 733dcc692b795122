/*
 * Shows a user's collections in a refreshable list with ads turned off. CollectionList builds a
 * request only for the first page and only while uid is non-empty, so at most one page loads. The
 * batch-selection, delete and forum-data hooks required by FragmentUserForumDatas do nothing here,
 * haveSelectedAll reports false, and loadForumDatas returns null.
 */
package com.meldetro.precepts.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.advert.zq.ZqAdRefreshList;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.creation.collection.CollectionInfo;
import com.meldetro.precepts.creation.collection.CollectionItem;
import com.meldetro.precepts.fjwy.FragmentUserForumDatas;
import com.meldetro.precepts.helper.request.Http;

import java.util.List;

public class FragmentUserCollections extends FragmentUserForumDatas<CollectionInfo> {
	/**
	 * uid drives the request; unid is stored but not read in this class.
	 */
	private String uid;
	private int unid;
	private CollectionList collectionList;
	
	private class CollectionList extends ZqAdRefreshList<CollectionInfo> {
		public CollectionList(Context context) {
			super(context);
		}

		@Override
		protected boolean isAdEnabled() {
			return false;
		}

		@Override
		protected Http.Request getQueryRequest(int page, CollectionInfo lastCi) {
			// page <= 1 limits loading to one page, e.g. page 2 returns null so nothing more is
			// requested.
			return !TextUtils.isEmpty(uid) && page <= 1
					? Http.url(UrlConstants.getListUserCollection()).add("uid", uid) : null;
		}

		@Override
		protected List<CollectionInfo> parseResult(String body) {
			List<CollectionInfo> data = null;
			try {
				// Parse errors are swallowed and give a null result.
				data = JSON.parseArray(body, CollectionInfo.class);
			} catch (Exception e) {
			}
			return data;
		}

		@Override
		protected View getItemView(CollectionInfo info, View convertView) {
			CollectionItem view = null;
			// The instanceof check covers both a null convertView and a row of another type.
			if (convertView instanceof CollectionItem) {
				view = (CollectionItem)convertView;
			} else {
				view = new CollectionItem(getActivity());
			}
			view.update(info);
			return view;
		}
	}
	
	public static FragmentUserCollections newFragment(int unid, String uid) {
		FragmentUserCollections fragment = new FragmentUserCollections();
		fragment.setUserId(uid, unid);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		collectionList = new CollectionList(getContext());
		// Loads at once; while uid is empty the request is null.
		collectionList.queryNewList();
		return collectionList;
	}
	
	@Override
	public void setUserId(String uid, int unid) {
		this.unid = unid;
		this.uid = uid;
		// Reloads only while the list is empty, so changing user after data has loaded does not
		// refresh it.
		if (collectionList != null && collectionList.getInfoList().isEmpty()) {
			collectionList.queryNewList();
		}
	}

	@Override
	public void setEnableRefresh(boolean enable) {
		if (collectionList == null) {
			return;
		}
		collectionList.setEnableRefresh(enable);
	}

	@Override
	public boolean haveSelectedAll() {
		// This list has no selection, so it never reports everything selected.
		return false;
	}

	@Override
	public void checkBySimilarity() {
		
	}

	@Override
	public void checkByKeyWord(String keyWord) {
		
	}

	@Override
	public void checkByToUnid(int toUnid) {
		
	}

	@Override
	public void selectAll() {
		
	}

	@Override
	public void unSelectAll() {
		
	}

	@Override
	public void setDelete(int delete) {
		
	}

	@Override
	public void setShowDeleteButton(boolean show) {
		
	}

	@Override
	public void notifyDataSetChanged() {
		
	}

	@Override
	protected void check2RefreshMatchList() {
		
	}

	@Override
	protected void onForumDatasStartLoading() {
		
	}

	@Override
	protected List<CollectionInfo> loadForumDatas(int page, CollectionInfo lastData) {
		// The bulk-load path yields no data for collections.
		return null;
	}

	@Override
	protected void onForumDatasLoadCompleted(List<CollectionInfo> result) {
		
	}
}
