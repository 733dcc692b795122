/*
 * Shows recommended threads as a pull-to-refresh list with ads, paged by page number with 20 items
 * per request. Login and logout broadcasts reload the list at once when the fragment is active.
 * Otherwise they set mNeed2RefreshList, and onActiveChange(true) consumes it. A delete broadcast
 * removes the matching loaded thread. Ban results from BanManager re-filter the items already
 * loaded instead of querying again.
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
import com.meldetro.precepts.advert.zq.ZqAdRefreshList;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo.ThemeInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.ThemeItemViewWithAvator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FragmentHotThemeList extends BasicFragment implements BanManager.OnBanOperateListener{
	
	private RefreshList mRefreshList;
	private Activity mActivity;
	/**
	 * Set only by the login and logout broadcasts while the fragment is inactive.
	 */
	private boolean mNeed2RefreshList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		mRefreshList = new RefreshList(mActivity);
		mRefreshList.queryNewList();
		mRefreshList.setEnableRefresh(true);
		BanManager.getInstance().registerListener(this);
		registerReceiver();
		return mRefreshList;
	}

	/**
	 * Guards against calls made before onCreateView has built the list.
	 */
	public void setEnableRefresh(boolean enable){
		if(mRefreshList!=null){
			mRefreshList.setEnableRefresh(enable);
		}
	}
	
	/**
	 * Unlike the deferred reload below, this passes true and also scrolls back to the top.
	 */
	public void refresh(){
		if(mRefreshList != null){
			mRefreshList.queryNewList(true);
			mRefreshList.scrollTop();
		}
	}
	
	@Override
	public void onActiveChange(boolean active) {
    	// The flag is cleared only when the list exists, so a pending reload stays pending until a
    	// view has been created.
    	if(active && mNeed2RefreshList){
    		if(mRefreshList != null){
    			mRefreshList.queryNewList();
    			mNeed2RefreshList = false;
    		}
    	}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		BanManager.getInstance().unRegisterListener(this);
		mActivity.unregisterReceiver(mReceiver);
	}
	
	private void registerReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.meldetro.precepts.action_delete_theme_success");
		filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN");
		filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT");
		mActivity.registerReceiver(mReceiver, filter);
	}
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
					mRefreshList.queryNewList();
					mNeed2RefreshList = false;
				} else {
					mNeed2RefreshList = true;
				}
			} else if(action.equals("com.meldetro.precepts.action_delete_theme_success")){
				// Missing extras give tid 0. Only the first thread with that tid is removed, and
				// the adapter is notified either way.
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
	
	private class RefreshList extends ZqAdRefreshList<ThemeInfo> {
		
		public RefreshList(Context context) {
			super(context);
		}
		@Override
		protected Http.Request getQueryRequest(int pageIndex, ThemeInfo lastInfo) {
			// lastInfo is unused, and paging relies on pageIndex alone with a fixed limit of 20
			// and support_level of 4. For example, the third page sends page with that page's
			// index and limit=20.
			return Http.url(UrlConstants.getListRecommendByLastComm())
					.add("limit", 20)
					.add("support_level", 4)
					.add("page", pageIndex)
					.setMethod(Http.GET);
		}

		@Override
		protected List<ThemeInfo> parseResult(String result) {
			// Parse exceptions are swallowed, and the resulting null is returned. Successful
			// results get keyword replacement and are then swapped for ThemeManager's objects, one
			// per parsed item.
			List<ThemeInfo> themeInfoList = null;
			try {
				themeInfoList = JSON.parseArray(result, ThemeInfo.class);
			} catch (Exception e) {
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
			BanManager.getInstance().banedList(infoList);
		}

		@Override
		protected View getItemView(ThemeInfo info, View convertView) {
			ThemeItemViewWithAvator view = null;
			// Views of other types are not reused. Ban and circle display are switched on only
			// when a view is first built.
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

	/**
	 * Every operateType is handled here. The loaded items are filtered again in place and the
	 * adapter is redrawn, with no network request.
	 */
	@Override
	public void onBanOperateResult(int operateType, String uid, int tid) {
		if(mRefreshList==null){
			return;
		}
		if(mRefreshList.getInfoList()==null){
			return;
		}
		List<ThemeInfo> themeList = mRefreshList.getInfoList();
		BanManager.getInstance().banedList(themeList);
		mRefreshList.notifyDataSetChanged();
	}
}
