/*
 * Base list adapter for theme entries whose subclasses supply the list through getData. The list
 * is fetched again on every notifyDataSetChanged, so the row count and items follow what getData
 * returns at that moment. A null list counts as zero rows.
 */
package com.meldetro.precepts.ui.adapter;

import android.widget.BaseAdapter;

import com.meldetro.precepts.manager.community.ThemeListInfo;

import java.util.List;

public abstract class BasicThemeAdapter extends BaseAdapter {
	
	protected abstract List<ThemeListInfo.ThemeInfo> getData();

	private List<ThemeListInfo.ThemeInfo> mThemeInfoList = getData();
	
	@Override
	public void notifyDataSetChanged() {
		mThemeInfoList = getData();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mThemeInfoList == null) {
			return 0;
		} else {
			return mThemeInfoList.size();
		}
	}

	@Override
	public ThemeListInfo.ThemeInfo getItem(int position) {
		return mThemeInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
