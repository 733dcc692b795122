/*
 * Feeds a list widget with violation record rows. setData copies the given records into the
 * adapter's own list, and getView binds the record at each position into a ViolationRecordItem,
 * reusing a recycled row when one is passed in.
 */
package com.meldetro.precepts.fjwy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldetro.precepts.fjwy.bean.ViolationRecordInfo;
import com.meldetro.precepts.fjwy.view.ViolationRecordItem;

import java.util.ArrayList;
import java.util.List;

public class ViolationRecordAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This list belongs to the adapter and is never replaced, so setData changes only its
     * contents, and later changes to the caller's list do not alter the rows.
     */
    private List<ViolationRecordInfo> mViolationRecordInfoList = new ArrayList<>();

    public ViolationRecordAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ViolationRecordInfo> list) {
        mViolationRecordInfoList.clear();
        // A null list leaves the adapter empty instead of failing.
        if (list == null) {
            return;
        }
        mViolationRecordInfoList.addAll(list);
    }

    @Override
    public int getCount() {
        return mViolationRecordInfoList.size();
    }

    @Override
    public ViolationRecordInfo getItem(int position) {
        return mViolationRecordInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViolationRecordInfo recordInfo = getItem(position);
        View v;
        ViolationRecordItem viewItem;
        if (convertView == null) {
            viewItem = new ViolationRecordItem(mContext);
            v = viewItem;
        } else {
            // The cast holds because every row this adapter creates is a ViolationRecordItem.
            viewItem = (ViolationRecordItem) convertView;
            v = convertView;
        }
        viewItem.update(recordInfo);
        return v;
    }
}
