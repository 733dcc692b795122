/*
 * Shows a paged, refreshable list of the followers of the user given by unid. On creation it saves
 * the signed-in user's current follower count from LoginManager as the last viewed count in
 * preferences. It listens to BanManager while alive and reloads the list after user-level ban
 * operations.
 */
package com.meldetro.precepts.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.bean.UserFollowInfo;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.UserFollowItemView;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqPageRefreshList;

import java.util.List;

public class FragmentFollower extends BasicFragment implements BanManager.OnBanOperateListener{
	private MyListView mListView;
	private int mUnid;
	private Activity mActivity;
	
	/**
	 * The unid is put both in the field and in the arguments. A fragment recreated by the system,
	 * whose field is back to 0, reads it again in onCreateView.
	 */
	public static FragmentFollower newFragment(int unid){
		FragmentFollower fragment = new FragmentFollower();
		fragment.setUnid(unid);
		Bundle args = new Bundle();
		args.putInt("unid", unid);
		fragment.setArguments(args);
		return fragment;
	}
	
	private void setUnid(int unid){
		mUnid = unid;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		if (getArguments() != null) {
			// If the key is absent, the current field value is kept as the default.
			mUnid = getArguments().getInt("unid", mUnid);
		}
		mListView = new MyListView(getActivity());
		mListView.setEnableRefresh(true);
		mListView.queryNewList();
		// Runs on every view creation, so opening the list marks all current followers as viewed.
		setLastViewFollowerCount();
		BanManager.getInstance().registerListener(this);
		return mListView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		BanManager.getInstance().unRegisterListener(this);
	}
	
	private void setLastViewFollowerCount(){
		int followerNum = LoginManager.getInstance().getFollowerNum();
		CommonPreferences.getInstance().setLastViewFollowerCount(followerNum);
	}
	
	@Override
	public void onBanOperateResult(int operateType, String uid, int tid) {
		// Only results for which BanManager.isOperateUser(operateType) holds reload the list.
		if(!BanManager.isOperateUser(operateType)){
			return;
		}
		if(mListView == null) {
			return;
		}
		mListView.queryNewList();
	}
	
	private class MyListView extends ZqPageRefreshList<UserFollowInfo> {
		
		public MyListView(Context context) {
			super(context);
		}

		@Override
		protected String getQueryUrl(int page) {
			// For page 2 and unid 17, both page=2 and unid=17 are appended to the follower list
			// URL.
			String url = UrlUtil.addParams(UrlConstants.getFollowerListUrl(), "page", "" + page);
			url = UrlUtil.addParams(url, "unid", "" + mUnid);
			return url;
		}

		@Override
		protected String getInfoID(UserFollowInfo info) {
			// Rows are identified by uid as a decimal string.
			return "" + info.uid;
		}

		@Override
		protected List<UserFollowInfo> parseResult(String result) {
			List<UserFollowInfo> list = null;
			try {
				// Malformed JSON is printed and gives null, which is passed to the base list
				// unchanged.
				list = JSON.parseArray(result, UserFollowInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected View getItemView(UserFollowInfo info, View convertView) {
			if(convertView == null){
				// Whether the list belongs to the signed-in user is fixed when an item view is
				// created. That is consistent here because mUnid does not change once onCreateView
				// has read it.
				convertView = new UserFollowItemView(mActivity, LoginManager.getInstance().isMyUnid(mUnid));
			}
			UserFollowItemView itemView = (UserFollowItemView) convertView;
			itemView.update(info);
			return convertView;
		}
	}
}
