/*
 * Shows a refreshable list of reported users, loaded in pages of 50 from the report-user list URL
 * and filtered by the deal flag. ReportListView gives the refresh list its URLs, its JSON parsing
 * and its row views. The newest page is requested with last_time 0, and older pages use the
 * last_time of a sample item. Each row also gets a device mark from getDeviceMarkId, so that users
 * seen on the same device_uuid2 show the same number. When the non-deal list is destroyed, its
 * first row's last_time is handed to ViolationCountsManager.
 */
package com.meldetro.precepts.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.util.ViolationCountsManager;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.ReportItemEx;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FragmentReportList extends BasicFragment {

	private boolean deal;
	private Context mContext;
	private ReportListView mListView;

	/**
	 * The flag is set on the field and also in the arguments, because after the fragment is
	 * recreated only the arguments are restored.
	 */
	public static FragmentReportList newFragment(boolean deal) {
		FragmentReportList f = new FragmentReportList();
		f.deal = deal;
		Bundle args = new Bundle();
		args.putBoolean("deal", deal);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		if (getArguments() != null) {
			// Reads the flag back from the arguments, keeping the field's value when the key is
			// absent.
			deal = getArguments().getBoolean("deal", deal);
		}
		mListView = new ReportListView(mContext);
		mListView.queryNewList();
		return mListView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the non-deal list records a time. If there is no first item, 0 is saved.
		if(!deal && mListView != null) { // 退出时保存第一条的last_time
			ReportUser user = mListView.getItem(0);
			long lastTime = user != null ? user.last_time : 0;
			ViolationCountsManager.getInstance().saveLastestReportUserTime(lastTime);
		}
	}

	/**
	 * With deal true and lastTime 0, the URL gets last_time=0, limit=50 and deal=1 appended in
	 * that order.
	 */
	private String getUrl(long lastTime) {
		String url = UrlConstants.getReportUserListUrl();
		url = UrlUtil.addParams(url, "last_time", "" + lastTime);
		url = UrlUtil.addParams(url, "limit", "50");
		url = UrlUtil.addParams(url, "deal", "" + (deal ? 1 : 0));
		return url;
	}

	private class ReportListView extends ZqRefreshList<ReportUser> {
		private Map<String, Set<Integer>> deviceMap = new HashMap<>(); // 设备号-Set(unid)
		private Map<String, Integer> deviceIdMap = new HashMap<>(); // 设备号-数字id
		/**
		 * Counter for the next mark number. It starts at 1 because 0 means the row is unmarked.
		 */
		private int deviceId = 1;

		public ReportListView(Context context) {
			super(context);
		}

		@Override
		protected String getQueryNewUrl() {
			return getUrl(0);
		}

		@Override
		protected String getQueryOldUrl(ReportUser sample) {
			// Older pages continue from the last_time of the sample row that ZqRefreshList passes
			// in.
			return getUrl(sample.last_time);
		}

		@Override
		protected int getInfoID(ReportUser sample) {
			return sample.unid;
		}

		@Override
		protected List<ReportUser> parseResult(String result) {
			List<ReportUser> list = null;
			try {
				// On a parse failure the exception is only printed, and null is returned to the
				// list.
				list = JSON.parseArray(result, ReportUser.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected View getItemView(int position, ReportUser from, View convertView) {
			ReportItemEx item = null;
			if (convertView == null) {
				item = new ReportItemEx(mContext);
			} else {
				// Reused rows are assumed to be ReportItemEx, since only those are ever created
				// here.
				item = (ReportItemEx) convertView;
			}
			// 设备标记
			int idx = getDeviceMarkId(from.unid, from.device_uuid2);
			item.update(from, idx);

			return item;
		}

		/**
		 * A device gets a mark only once two or more distinct unids have been seen with it; until
		 * then, and when device_uuid2 is empty, 0 is returned. Mark numbers come from deviceId in
		 * order of first collision, 1, 2, 3…, and stay fixed for that device while this view
		 * lives.
		 */
		private int getDeviceMarkId(int unid, String deviceUuid) {
			if (TextUtils.isEmpty(deviceUuid)) {
				return 0;
			}

			// Trace: unid 5 on device A gives the set {5} and returns 0. Then unid 8 on A gives
			// {5,8} and takes mark 1. Binding unid 5 again leaves the set size unchanged, and it
			// still returns 1.
			Set<Integer> set = deviceMap.get(deviceUuid);
			if (set == null)
				set = new HashSet<>();
			set.add(unid);
			deviceMap.put(deviceUuid, set);

			int idx = 0;
			if (set.size() > 1) { // 加过1个以上
				if (deviceIdMap.containsKey(deviceUuid)) {
					idx = deviceIdMap.get(deviceUuid);
				} else {
					idx = deviceId;
					deviceId++;
					deviceIdMap.put(deviceUuid, idx);
				}
			}
			return idx;
		}
	}


	public static class ReportUser {
		public UserInfo user_info;
		public String last_report_reason;
		public String device_uuid2;
		public int voting_vid;
		public int deal;
		public int unid;
		public long last_time;

		public static class UserInfo {
			public String uid;
			public String nickname;
			public String avatar;
			public String mute_reason;
			public long mute_time;
		}
	}

}
