/*
 * Feeds a list of ZhengqiFlowInfo rows to an Android list view. setData copies the given rows into
 * the adapter's own list and notifies the view. getView reuses a recycled ZhengqiFlowItemView or
 * builds a new one, then pushes that row's data into it.
 */
package com.meldetro.precepts.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldetro.precepts.manager.ZhengqiValue.ZhengqiFlowInfo;
import com.meldetro.precepts.ui.widget.ZhengqiFlowItemView;

import java.util.ArrayList;
import java.util.List;

public class ZhengqiFlowAdapter extends BaseAdapter {
    private List<ZhengqiFlowInfo> mInfoList = null;
    private Context mContext = null;

    public ZhengqiFlowAdapter(Context context) {
        this.mInfoList = new ArrayList<>();
        this.mContext = context;
    }


    /**
     * A null list is ignored and the current rows stay. An empty list clears every row. The rows
     * are copied into the adapter's list, so later changes to the caller's list show only after
     * another setData call.
     */
    public void setData(List<ZhengqiFlowInfo> list) {
        if (list == null) return;
        mInfoList.clear();
        mInfoList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mInfoList.size();
    }

    @Override
    public ZhengqiFlowInfo getItem(int i) {
        return mInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable across setData calls.
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The cast below relies on every recycled view coming from this branch, so each one is a
        // ZhengqiFlowItemView.
        if (view == null) view = new ZhengqiFlowItemView(mContext);
        ((ZhengqiFlowItemView) view).upateData(getItem(i));
        return view;
    }

}
