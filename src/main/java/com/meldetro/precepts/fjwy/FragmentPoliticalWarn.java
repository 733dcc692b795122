/*
 * Shows auto-check records with handle type "warn" below a fixed red warning banner. It uses the
 * same endpoint and row view as the auto-check list, but the POST carries only handle_type=warn
 * and the last record's thread_ctime as the paging cursor. It sends no fid_type or key_type.
 * refresh scrolls to the top and re-queries, but only once the view exists.
 */
package com.meldetro.precepts.fjwy;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.bean.AutoCheckHandle;
import com.meldetro.precepts.fjwy.view.AutoCheckHandleItem;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshListEx;

import java.util.List;

public class FragmentPoliticalWarn extends BasicFragment {

    private PoliticalWarnRefreshList mRefreshList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list and banner are built on getContext() rather than a stored activity.
        mRefreshList = new PoliticalWarnRefreshList(getContext());
        TextView warnTextView = new TextView(getContext());
        // The banner is styled in code: a yellow tip background, centred 14sp red text, and 8dp of
        // top and bottom padding converted to pixels.
        warnTextView.setBackgroundColor(getResources().getColor(R.color.yellow_tip_bkg));
        warnTextView.setGravity(Gravity.CENTER);
        warnTextView.setTextSize(14);
        warnTextView.setTextColor(Color.RED);
        int padding = UIutil.dip2px(8);
        warnTextView.setPadding(0, padding, 0, padding);
        warnTextView.setText("涉政言论关系到平台的生死存亡（违规者需申请封号）");
        // The banner is added as a header before the first query, so it sits above every loaded
        // row.
        mRefreshList.addHeaderView(warnTextView);
        mRefreshList.queryNewList();
        return mRefreshList;
    }

    public void refresh() {
        // Does nothing before onCreateView has built the list.
        if (mRefreshList != null) {
            mRefreshList.scrollTop();
            mRefreshList.queryNewList(true);
        }
    }

    private class PoliticalWarnRefreshList extends ZqRefreshListEx<AutoCheckHandle> {

        public PoliticalWarnRefreshList(Context context) {
            super(context);
        }

        @Override
        protected Http.Request getQueryRequest(AutoCheckHandle endInfo) {
            // The first page sends an empty last_thread_ctime. Later pages send the thread_ctime
            // of the last record shown.
            return Http.url(UrlConstants.getAutoCheckLogListUrl())
                    .setMethod(Http.POST)
                    .add("handle_type", "warn")
                    .add("last_thread_ctime", endInfo == null ? "" : endInfo.thread_ctime);
        }

        @Override
        protected List<AutoCheckHandle> parseResult(String response) {
            try {
                return JSON.parseArray(response, AutoCheckHandle.class);
            } catch (Exception e) {
                // A parse failure becomes a null result.
                return null;
            }
        }

        @Override
        protected View getItemView(AutoCheckHandle info, View convertView) {
            AutoCheckHandleItem item;
            if (convertView == null) {
                // New rows are created on the fragment's current context at bind time.
                item = new AutoCheckHandleItem(getContext());
            } else {
                item = (AutoCheckHandleItem) convertView;
            }
            item.update(info);
            return item;
        }
    }
}
