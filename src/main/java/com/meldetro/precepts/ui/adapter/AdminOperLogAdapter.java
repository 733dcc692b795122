/*
 * List adapter that shows admin operation log entries, one AdminOperLogItemView per row. setData
 * replaces the adapter's own copy of the list. getView reuses a recycled row or builds a new one,
 * then fills it with update.
 */
package com.meldetro.precepts.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldetro.precepts.manager.community.AdminOperLog.AdminOperLog;
import com.meldetro.precepts.ui.widget.AdminOperLogItemView;

import java.util.ArrayList;
import java.util.List;

public class AdminOperLogAdapter extends BaseAdapter {

	private List<AdminOperLog> mAdminOperLogList = new ArrayList<>();
	private Context mContext = null;

	public AdminOperLogAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Copies the entries into its own list, so later adds or removes on the caller's list do not
	 * show, and null leaves the adapter empty. No redraw is requested here, so callers must call
	 * notifyDataSetChanged.
	 */
	public void setData(List<AdminOperLog> adminOperLogList) {
		mAdminOperLogList.clear();
		if (adminOperLogList == null) {
			return;
		}
		mAdminOperLogList.addAll(adminOperLogList);
	}

	@Override
	public int getCount() {
		return mAdminOperLogList.size();
	}

	@Override
	public AdminOperLog getItem(int position) {
		return mAdminOperLogList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdminOperLog adminOperLog = getItem(position);

		View view = null;
		AdminOperLogItemView itemView = null;
		if (convertView == null) {
			itemView = new AdminOperLogItemView(mContext);
			view = itemView;
		} else {
			// The cast relies on every recycled row coming from this adapter as an
			// AdminOperLogItemView.
			itemView = (AdminOperLogItemView) convertView;
			view = convertView;
		}
		itemView.update(adminOperLog);

		return view;
	}

}
