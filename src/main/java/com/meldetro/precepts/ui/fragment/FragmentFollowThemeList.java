/*
 * Shows the signed-in user's timeline of threads from followed accounts as a pull-to-refresh list
 * with ads, paging by the tid of the last loaded thread. Login and logout broadcasts reload the
 * list at once if the fragment is active. Otherwise they set mNeed2RefreshList, and
 * onActiveChange(true) does the reload. A delete broadcast drops the matching thread from the
 * loaded items. When nobody is signed in, a full-size tappable view is laid over the list to start
 * login, and going inactive records the first item's tid with FollowThemeNewTipManager.
 */
package com.meldetro.precepts.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.zq.ZqAdRefreshList;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.FollowThemeNewTipManager;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo.ThemeInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.ThemeItemViewWithAvator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FragmentFollowThemeList extends BasicFragment{
	
	private RefreshList mRefreshList;
	private TextView mLoginView = null;
    /**
     * Set when a login or logout broadcast arrives while the fragment is inactive.
     * onActiveChange(true) reads it and clears it after refreshing.
     */
    private boolean mNeed2RefreshList = false;
	private Activity mActivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		mRefreshList = new RefreshList(mActivity);
		
		// refresh() returns early when nobody is signed in, so a signed-out user starts with an
		// empty list until a login broadcast or reactivation reloads it.
		refresh();
		mRefreshList.setEnableRefresh(true);
		registerReceiver();
		
		return mRefreshList;
	}

	public void setEnableRefresh(boolean enable){
		mRefreshList.setEnableRefresh(enable);
	}
	
	/**
	 * Needs both a signed-in user and a created list. Otherwise it does nothing, so calling it
	 * before onCreateView is harmless.
	 */
	public void refresh(){
		if(!LoginManager.getInstance().isLogined()) {
			return;
		}
		if(mRefreshList == null){
			return;
		}
		mRefreshList.queryNewList(true);
		mRefreshList.scrollTop();
	}
	
	@Override
	public void onActiveChange(boolean active) {
		if(active && mNeed2RefreshList){
    		refresh();
    		mNeed2RefreshList = false;
    	}
    	if(active){
			checkShowLoginView();
		}
    	if(!active) { // 切换时，记录新话题id，退出时，才记录
    		List<ThemeInfo> themeList = mRefreshList.getInfoList();
    		if(themeList != null && !themeList.isEmpty()){
    			// Item 0 is taken as the newest thread. For loaded tids [905, 880], 905 is
    			// recorded.
    			int newestTid = themeList.get(0).tid;
    			FollowThemeNewTipManager.recordNewTid(newestTid);
    		}
    	}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(mReceiver);
	}
	
	private void registerReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.meldetro.precepts.action_delete_theme_success");
		filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN");
		filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT");
		mActivity.registerReceiver(mReceiver, filter);
	}
	/**
	 * Runs on the activity's receiver registration, so it is only live between registerReceiver()
	 * in onCreateView and onDestroy.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(TextUtils.isEmpty(action)){
				return;
			}
			if(action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN")
					|| action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT")){
				if(isActive()){
					refresh();
					checkShowLoginView();
					mNeed2RefreshList = false;
				} else {
					mNeed2RefreshList = true;
				}
			} else if(action.equals("com.meldetro.precepts.action_delete_theme_success")){
				// A missing extra gives tid 0. The break removes only the first matching thread,
				// and the adapter is notified even when nothing matched.
				int tid = intent.getIntExtra("tid", 0);
				Iterator<ThemeInfo> iterator = mRefreshList.getInfoList().iterator();
				while(iterator.hasNext()){
					ThemeInfo themeInfo = iterator.next();
					if(themeInfo.tid == tid){
						iterator.remove();
						break;
					}
				}
				mRefreshList.notifyDataSetChanged();
			}
		}
	};
	
	// 显示“登录”，点击跳转到登录界面
	private void checkShowLoginView(){
		if(LoginManager.getInstance().isLogined()){
			if(mLoginView!=null){
				mLoginView.setVisibility(View.GONE);
			}
		} else {
			// The overlay is built once and added to mRefreshList with MATCH_PARENT in both
			// directions, so it covers the whole list. It is never removed: later calls only
			// switch it between VISIBLE and GONE.
			if(mLoginView == null){
				mLoginView = new TextView(mActivity);
				mLoginView.setTextSize(16);
				mLoginView.setBackgroundColor(Color.WHITE);
				mLoginView.setGravity(Gravity.CENTER);
				mLoginView.setTextColor(Commons.getColor(R.color.text_gray_color));
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				mRefreshList.addView(mLoginView,layoutParams);
				mLoginView.setText("点此登录");
				mLoginView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppModeManager.getInstance().check2Login(mActivity);
					}
				});
			}
			mLoginView.setVisibility(View.VISIBLE);
		}
	}
	
	private class RefreshList extends ZqAdRefreshList<ThemeInfo> {
		
		public RefreshList(Context context) {
			super(context);
		}
		@Override
		protected Http.Request getQueryRequest(int pageIndex, ThemeInfo lastInfo) {
			// pageIndex is unused here. The cursor is the last loaded item's tid, or 0 when there
			// is none, so the first page sends lastid=0 and a later page after tid 880 sends
			// lastid=880.
			return Http.url("https://api.example/timeline/follow/listFollowThreads?")
					       .setMethod(Http.GET)
					       .add("lastid", lastInfo!=null ? lastInfo.tid : 0);
		}

		@Override
		protected List<ThemeInfo> parseResult(String result) {
			// A parse failure is logged and yields null. On success, keywords are replaced in
			// place, then each item is replaced by the object ThemeManager.updateThemeInfo
			// returns, and that is what the list shows.
			List<ThemeInfo> themeInfoList = null;
			try {
				themeInfoList = JSON.parseArray(result, ThemeInfo.class);
			} catch (Exception e) {
				Log.e("test", e.getLocalizedMessage());
			}
			if(themeInfoList==null){
				return null;
			}
			KeyWordFilter.getInstance().replaceThemeKeyword(themeInfoList);
			List<ThemeInfo> themeInfos = new ArrayList<ThemeListInfo.ThemeInfo>();
			ThemeManager manager = ThemeManager.getInstance();
			for(ThemeInfo each : themeInfoList){
				themeInfos.add(manager.updateThemeInfo(each));
			}
			return themeInfos;
		}

		@Override
		protected boolean isAdEnabled() {
			return true;
		}
		@Override
		protected void filterList(List<ThemeInfo> infoList) {
			// The list is changed in place by BanManager. Any return value is ignored.
			BanManager.getInstance().banedList(infoList);
		}

		@Override
		protected View getItemView(ThemeInfo info, View convertView) {
			ThemeItemViewWithAvator view = null;
			// Only a ThemeItemViewWithAvator is reused. showCircleInfo and showBtnBan run once per
			// new view, while update(tid) runs on every bind.
			if(convertView instanceof ThemeItemViewWithAvator){
				view = (ThemeItemViewWithAvator) convertView;
			} else {
				view = new ThemeItemViewWithAvator(mActivity);
				view.showCircleInfo();
				view.showBtnBan();
			}
			view.update(info.tid);
			return view;
		}
	}
}
