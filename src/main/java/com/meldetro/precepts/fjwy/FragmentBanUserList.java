/*
 * Lists banned users, either finished or unfinished depending on a flag. The flag is kept both in
 * a field and in the fragment arguments, so it is restored when the view is created. The inner
 * list pages by item id and adds is_finish=on or off to every URL. When the fragment is destroyed,
 * the id of the first item shown is saved through ViolationCountsManager.
 */
package com.meldetro.precepts.fjwy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.bean.BanUserInfo;
import com.meldetro.precepts.fjwy.util.ViolationCountsManager;
import com.meldetro.precepts.fjwy.view.BanUserItemView;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.List;

public class FragmentBanUserList extends BasicFragment {

    /**
     * The flag is set on the field and also stored under "finish" in the arguments. onCreateView
     * reads it back, using the field as the default.
     */
    public static FragmentBanUserList newFragment(boolean isFinish) {
        FragmentBanUserList fragment = new FragmentBanUserList();
        fragment.setFinish(isFinish);
        Bundle args = new Bundle();
        args.putBoolean("finish", isFinish);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean mFinish;
    private Activity mActivity;
    private ViolationThemeRefreshList mContentView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContentView == null) return;
        // Item 0 is taken as the newest entry, and its id is saved as the last seen violation
        // count; nothing is saved when no item is returned.
        BanUserInfo latest = mContentView.getItem(0);
        if(latest != null) {
            ViolationCountsManager.getInstance().saveLastestViolationCount(latest.id);
        }
    }

    private void setFinish(boolean finish) {
        mFinish = finish;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        if (getArguments() != null) {
            // Restores the flag from the arguments before the list is built, because the URL
            // methods read mFinish.
            mFinish = getArguments().getBoolean("finish", mFinish);
        }
        mContentView = new ViolationThemeRefreshList(mActivity);
        // The first query is started as soon as the list exists, before pull refresh is turned on.
        mContentView.queryNewList();
        mContentView.setEnableRefresh(true);
        return mContentView;
    }

    public void setEnableRefresh(Boolean enable) {
        if (mContentView == null) return;
        mContentView.setEnableRefresh(enable);
    }

    /**
     * On becoming active, the rows are rebound so the visible items are redrawn from the current
     * data.
     */
    @Override
    public void onActiveChange(boolean active) {
        super.onActiveChange(active);
        if(active) {
            mContentView.notifyDataSetChanged();
        }
    }

    public void refresh() {
        if (mContentView == null) return;
        // Scrolls to the top first, so the reloaded list is seen from its start.
        mContentView.scrollTop();
        mContentView.queryNewList(true);
    }

    private class ViolationThemeRefreshList extends ZqRefreshList<BanUserInfo> {

        public ViolationThemeRefreshList(Context context) {
            super(context);
        }

        @Override
        protected String getQueryNewUrl() {
            // The parameter is appended directly to the base URL with no separator added. With
            // mFinish true the result is base + "is_finish=on".
            String param = mFinish ? "on" : "off";
            return UrlConstants.getViolationBanUserListWithStatusUrl() + "is_finish=" + param;
        }

        @Override
        protected String getQueryOldUrl(BanUserInfo endInfo) {
            String param = mFinish ? "on" : "off";
            // Pages after the last loaded row by its id. For an end item with id 57 on the
            // unfinished list, the URL ends "lastid=57&is_finish=off".
            return UrlConstants.getViolationBanUserListWithStatusUrl() + "lastid=" + endInfo.id + "&is_finish=" + param;
        }

        @Override
        protected int getInfoID(BanUserInfo info) {
            // The id serves both as the row identity and as the lastid paging cursor.
            return info.id;
        }

        @Override
        protected List<BanUserInfo> parseResult(String response) {
            List<BanUserInfo> list = null;
            try {
                list = JSON.parseArray(response, BanUserInfo.class);
            } catch (Exception e) {
                // On a parse failure the stack trace is printed and null is returned.
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected View getItemView(int position, BanUserInfo info, View convertView) {
            BanUserItemView item;
            if (convertView == null) {
                item = new BanUserItemView(mActivity);
            } else {
                item = (BanUserItemView) convertView;
            }
            // The finished flag goes to each row so it can render the entry for its status.
            item.update(mFinish, info);
            return item;
        }
    }
}
