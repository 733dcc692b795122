/*
 * Adapts a caller-owned item list for a ListView and splices in ads fetched from the server, keyed
 * by display position. refreshAds loads the ad map for the current scene and optional extra.
 * notifyDataSetChanged then rebuilds showList, which getCount, getItem and getView all read.
 * Subclasses draw only their own items through getInfoItemView; ad rows are ZqAdView instances
 * given the same scene and extra.
 */
package com.meldetro.precepts.advert.zq;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meldetro.precepts.helper.request.Http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public abstract class AdAdapterWrapper<I> extends BaseAdapter {
	private static final int AD_ITEM_TYPE = 0;
	private static final int INFO_ITEM_TYPE = 1;

	private String scene = null;
	private String extra = null;

	/**
	 * Maps display position to ad; filled only by refreshAds and emptied at the start of each
	 * refresh.
	 */
	private final Hashtable<Integer, ZqAdInfo> adMap = new Hashtable<>();
	/**
	 * Edits to this list appear only after notifyDataSetChanged, because getCount reads showList.
	 */
	private final List<I> infoList;
	private final List<Object> showList = new ArrayList<>();

	public AdAdapterWrapper(List<I> infoList) {
		this.infoList = infoList;
	}

	public void updateScene(String scene) {
		this.scene = scene;
	}

	public void updateExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public void notifyDataSetChanged() {
		showList.clear();
		showList.addAll(infoList);

		// 按位置从小到大插入广告
		List<Integer> posList = new ArrayList<>(adMap.keySet());
		Collections.sort(posList);
		// Ascending order makes each key the ad's final index: with 5 items and ads at 2 and 4,
		// inserting at 2 grows the list to 6, then 4 lands in place. A key not below the current
		// size is dropped, so with 3 items an ad at 3 is not shown.
		for (int pos : posList) {
			if (pos < showList.size()) {
				showList.add(pos, adMap.get(pos));
			}
		}
		super.notifyDataSetChanged();
	}

	public void refreshAds() {
		if (TextUtils.isEmpty(scene)) return;
		// Old ads disappear at once, before the request, so a failed or empty reply leaves the
		// list without ads.
		adMap.clear();
		notifyDataSetChanged();
		Http.Request request = Http.url("https://api.example/ad/zad/adList").setMethod(Http.GET);
		request.add("scene", scene);
		if (!TextUtils.isEmpty(extra)) request.add("extra", extra);
		request.enqueue(result -> {
			// Failure, empty data, a parse exception or an empty map all end with no ads added.
			if (!result.isSuccess() || TextUtils.isEmpty(result.data)) return;
			Map<Integer, ZqAdInfo> map = null;
			try {
				map = JSON.parseObject(result.data, new TypeReference<Map<Integer, ZqAdInfo>>(){});
			} catch (Exception ignore) {
			}
			if (map == null || map.isEmpty()) return;
			adMap.putAll(map);
			AdAdapterWrapper.this.notifyDataSetChanged();
		});
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		if (getItem(position) instanceof ZqAdInfo) {
			return AD_ITEM_TYPE;
		} else {
			return INFO_ITEM_TYPE;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return showList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object object = showList.get(position);
		if (object instanceof ZqAdInfo) {
			ZqAdView adView;
			// Only a recycled ad view is reused; any other convertView gets a new ZqAdView.
			if (convertView instanceof ZqAdView) {
				adView = (ZqAdView) convertView;
			} else {
				adView = new ZqAdView(parent.getContext());
			}
			adView.update((ZqAdInfo) object, scene, extra);
			return adView;
		} else {
			return getInfoItemView((I) object, convertView);
		}
	}

	protected abstract View getInfoItemView(I object, View convertView);
}
