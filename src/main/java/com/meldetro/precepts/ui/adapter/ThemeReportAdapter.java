/*
 * Holds the report entries for one unid and shows each in a ReportItemVIew. deal marks a report as
 * handled and, once no entry is left unhandled, broadcasts the unid under a fixed action string.
 */
package com.meldetro.precepts.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.community.report.ReportInfo;
import com.meldetro.precepts.ui.widget.ReportItemVIew;

import java.util.ArrayList;
import java.util.List;

public class ThemeReportAdapter extends BaseAdapter {
    private List<ReportInfo> mReportInfoList = null;
    private Context mContext = null;
    private int mUnid;

    public ThemeReportAdapter(Context context, int unid) {
        mReportInfoList = new ArrayList<>();
        mContext = context;
        mUnid = unid;
    }

    /**
     * A null list just clears the entries. No refresh is triggered here, so the caller must call
     * notifyDataSetChanged.
     */
    public void setData(List<ReportInfo> dataList) {
        mReportInfoList.clear();
        if(dataList == null)
            return;
        mReportInfoList.addAll(dataList);
    }

    /**
     * Marks each entry with this id as handled and checks in the same pass whether any entry still
     * has deal 0. Example: entries with deal 0 and 1, id matching the first, leave both at 1, so
     * the broadcast is sent. An empty list also sends it, and it is sent again on every later
     * call.
     */
    public void deal(int id) {
        boolean allDeal = true;
        for(ReportInfo reportInfo : mReportInfoList) {
            if(reportInfo.id == id)
                reportInfo.deal = 1;
            if(reportInfo.deal == 0)
                allDeal = false;
        }
        if(allDeal) {
            Intent intent = new Intent("com.meldetro.precepts.action_deal_report_unid");
            intent.putExtra("com.meldetro.precepts.action_deal_report_unid", mUnid);
            PreceptsApplication.getInstance().sendBroadcast(intent);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mReportInfoList.size();
    }

    @Override
    public ReportInfo getItem(int position) {
        return mReportInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused views are always ReportItemVIew, since this adapter has a single view type.
        ReportItemVIew itemVIew = null;
        View view = null;
        if (convertView == null) {
            itemVIew = new ReportItemVIew(mContext);
            view = itemVIew;
        } else {
            itemVIew = (ReportItemVIew) convertView;
            view = convertView;
        }
        ReportInfo reportInfo = getItem(position);
        itemVIew.update(reportInfo);
        return view;
    }
}
