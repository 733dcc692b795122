/*
 * Shows a paged list of violation records, filtered by a finish flag, in a pull-to-refresh list
 * that the fragment creates as its whole view. newFragment both sets the flag field and stores the
 * flag in the arguments bundle, and onCreateView reads it back, so a fragment rebuilt from its
 * arguments keeps the flag. The inner list builds request URLs from the flag, parses JSON arrays
 * and reuses item views. onDestroy hands the first item's id to ViolationCountsManager.
 */
package com.meldetro.precepts.fjwy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.bean.ViolationSimpleInfo;
import com.meldetro.precepts.fjwy.util.ViolationCountsManager;
import com.meldetro.precepts.fjwy.view.ViolationItemView;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.List;

public class FragmentViolations extends BasicFragment {

    private Activity mActivity;
    private ViolationThemeRefreshList mContentView;

    /**
     * Selects which records are listed: true sends finish=1 in every query and false sends
     * finish=0; every item view is also rendered with it.
     */
    private boolean mFinish;

    public static FragmentViolations newFragment(boolean finish) {
        FragmentViolations fragment = new FragmentViolations();
        // The field is set directly as well as through the arguments, so the value is present even
        // before onCreateView reads the bundle.
        fragment.setFinish(finish);
        Bundle args = new Bundle();
        args.putBoolean("finish", finish);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the view was never created, in which case there is nothing to record.
        if (mContentView == null) {
            return;
        }
        // A null first item is skipped, so no id is saved.
        ViolationSimpleInfo info = mContentView.getItem(0);
        if (info != null) {
            //记录最新的一条违规的id
            ViolationCountsManager.getInstance().saveLastestViolationCount(info.id);
        }
    }

    private void setFinish(boolean finish) {
        this.mFinish = finish;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();
        if (getArguments() != null) {
            // The stored argument wins; the current field value is only the fallback when the key
            // is absent.
            mFinish = getArguments().getBoolean("finish", mFinish);
        }
        mContentView = new ViolationThemeRefreshList(mActivity);
        // The first query starts before the view is returned, so loading begins as soon as the
        // fragment builds its view.
        mContentView.queryNewList();
        mContentView.setEnableRefresh(true);
        return mContentView;
    }

    public void setEnableRefresh(Boolean enable) {
        if (mContentView == null) {
            return;
        }
        mContentView.setEnableRefresh(enable);
    }

    @Override
    public void onActiveChange(boolean isActive) {
        super.onActiveChange(isActive);

        // The list is redrawn only on becoming active, so visible rows are rebuilt from the
        // current data.
        if (isActive) {
            mContentView.notifyDataSetChanged();
        }
    }

    private class ViolationThemeRefreshList extends ZqRefreshList<ViolationSimpleInfo> {


        public ViolationThemeRefreshList(Context ctx) {
            super(ctx);
        }

        @Override
        protected String getQueryNewUrl() {
            // Example: with mFinish true, the URL ends in finish=1, appended directly to whatever
            // getListViolationUrl returns.
            int finish = mFinish ? 1 : 0;
            return  UrlConstants.getListViolationUrl() + "finish=" + finish;
        }

        @Override
        protected String getQueryOldUrl(ViolationSimpleInfo oldInfo) {
            int finish = mFinish ? 1 : 0;
            // Paging is keyed on the given record's id; for example, an id of 42 with the flag off
            // gives lastid=42&finish=0.
            return UrlConstants.getListViolationUrl() + "lastid=" + oldInfo.id
                    + "&finish=" + finish;
        }

        @Override
        protected int getInfoID(ViolationSimpleInfo info) {
            return info.id;
        }

        @Override
        protected List<ViolationSimpleInfo> parseResult(String jsonStr) {
            List<ViolationSimpleInfo> list = null;
            try {
                // On malformed JSON the exception is printed and null is returned instead of a
                // list.
                list = JSON.parseArray(jsonStr, ViolationSimpleInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected View getItemView(int position, ViolationSimpleInfo info,
                                   View cachedView) {
            ViolationItemView violationView;
            // A recycled view is cast to ViolationItemView and refilled in place rather than
            // rebuilt.
            if (cachedView != null) {
                violationView = (ViolationItemView) cachedView;
            } else {
                violationView = new ViolationItemView(mActivity);
            }
            violationView.update(mFinish, info);
            return violationView;
        }
    }

    public void refresh() {
        if (mContentView == null) {
            return;
        }
        // Scrolls to the top before the forced reload, so the refreshed first items are in view.
        mContentView.scrollTop();
        mContentView.queryNewList(true);
    }

}
