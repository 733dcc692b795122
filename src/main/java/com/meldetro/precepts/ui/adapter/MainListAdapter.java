/*
 * Supplies the home screen list: four fixed header items followed by theme/article items that are
 * swapped out when the selected theme tab changes. Each row's view type is the item's getMainType.
 * The function menu, check-in view and tab container are each created once and returned for every
 * row of their type, while saying and article rows use ordinary convertView recycling. After each
 * article change, the whole list is passed to BanManager.banedList before the list is redrawn.
 */
package com.meldetro.precepts.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.checkin.view.HomeCheckInView;
import com.meldetro.precepts.creation.ArticleItem;
import com.meldetro.precepts.main.HomeFunctionMenu;
import com.meldetro.precepts.manager.community.HomeCheckinInfo;
import com.meldetro.precepts.manager.community.HomeFunctionInfo;
import com.meldetro.precepts.manager.community.HomeThemeListInfo;
import com.meldetro.precepts.manager.community.HomeThemeManager;
import com.meldetro.precepts.manager.community.HomeThemeMenuInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.ui.widget.HomeSayingView;
import com.meldetro.precepts.ui.widget.IMainListItem;
import com.meldetro.precepts.ui.widget.ThemeListTabLayout;
import com.meldetro.precepts.constant.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MainListAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<IMainListItem> mList = null;

	private HomeFunctionMenu mFunctionMenu;
	private HomeCheckInView mCheckInView;
	/**
	 * Holder whose single child is swapped by addTab and removeTab, so the tab row view itself
	 * never changes.
	 */
	private FrameLayout mTabLayout;

	public MainListAdapter(Context context) {

		mContext = context;
		mFunctionMenu = new HomeFunctionMenu(mContext);
		mCheckInView = new HomeCheckInView(mContext);
		mTabLayout = new FrameLayout(mContext);

		// initList must run first, because updateArtical appends to mList.
		initList();
		updateArtical();
	}

	public void addTab(ThemeListTabLayout tab) {
		mTabLayout.removeAllViews();
		mTabLayout.addView(tab);
	}

	public void removeTab() {
		mTabLayout.removeAllViews();
	}

	public void setTabHeight(int height) {
		mTabLayout.setMinimumHeight(height);
	}

	/**
	 * The insertion order fixes the header rows at the top; articles are always appended after
	 * them.
	 */
	private void initList() {
		mList = new LinkedList<IMainListItem>();
		mList.add(new HomeFunctionInfo());
		mList.add(new HomeCheckinInfo());
		{
			ThemeListInfo.ThemeInfo info = new ThemeListInfo.ThemeInfo();
			info.gid = Constants.GID_SAYING;
			mList.add(info);
		}
		mList.add(new HomeThemeMenuInfo());
	}

	public void refreshCheckIn() {
		if (mCheckInView != null) {
			mCheckInView.update();
		}
	}


	/**
	 * Replaces the article items with ThemeManager's home list, leaving the header items in place.
	 */
	private void updateArtical() {
		clearThemeList();
		mList.addAll(ThemeManager.getInstance().getHomeThemeList());
		BanManager.getInstance().banedList(mList);
		notifyDataSetChanged();
	}

	// removes all theme items (main type 1)
	private void clearThemeList() {
		Iterator<IMainListItem> iterable = mList.iterator();
		while(iterable.hasNext()) {
			IMainListItem item = iterable.next();
			if (item.getMainType() == IMainListItem.TYPE_ARTICLE) {
				iterable.remove();
			}
		}
	}

	/**
	 * Index 0 reloads the default home list; any other index loads that tab's list from
	 * HomeThemeManager, wrapping each theme in a HomeThemeInfo, and a null list just clears the
	 * articles.
	 */
	public void updateArtical(int tidIndex) {
		if (tidIndex == 0) {
			updateArtical();
			return;
		}
		List<ThemeListInfo.ThemeInfo> themelist = HomeThemeManager.getInstance().getHomeList(tidIndex);
		if (themelist == null) {
			clearThemeList();
			notifyDataSetChanged();
		} else {
			List<IMainListItem> homeList = new ArrayList<>();
			for (ThemeListInfo.ThemeInfo theme : themelist) {
				HomeThemeListInfo.HomeThemeInfo hti = new HomeThemeListInfo.HomeThemeInfo();
				hti.thread = theme;
				homeList.add(hti);
			}
			clearThemeList();
			mList.addAll(homeList);
			BanManager.getInstance().banedList(mList);
			notifyDataSetChanged();
		}
	}

	public void onResume() {
		if(mFunctionMenu != null) {
			mFunctionMenu.update();
		}
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires every value returned by getItemViewType, here each item's main type,
		// to be from 0 to TYPE_COUNT - 1.
		return IMainListItem.TYPE_COUNT;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public IMainListItem getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getMainType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		// Only saying and article rows reuse convertView; the other types ignore it and return
		// their single shared view.
		if (type == IMainListItem.TYPE_SAYING) {
			if (convertView == null) {
				convertView = new HomeSayingView(mContext);
			}
			((HomeSayingView) convertView).updateSaying();
		} else if (type == IMainListItem.TYPE_ARTICLE) {
			HomeThemeListInfo.HomeThemeInfo item = (HomeThemeListInfo.HomeThemeInfo) getItem(position);
			if (convertView == null) {
				convertView = new ArticleItem(mContext);
				((ArticleItem) convertView).setShowDate(false);
			}
			((ArticleItem) convertView).update(item.getThemeInfo().tid);
		} else if(type == IMainListItem.TYPE_ARTICLE_SORT) {
			convertView = mTabLayout;
		} else if (type == IMainListItem.TYPE_CHALLENGE) {
			convertView = mCheckInView;
		} else if(type == IMainListItem.TYPE_FUNCTION) {
			convertView = mFunctionMenu;
		}

		return convertView;
	}

}
