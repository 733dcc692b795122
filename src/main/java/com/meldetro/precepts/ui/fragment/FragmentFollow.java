/*
 * Shows a paged, pull-to-refresh list of follow entries for one user id. newFragment stores the id
 * both in a field and in the arguments, and onCreateView reads it back from the arguments so it is
 * kept when the fragment is recreated from them. The inner MyListView builds each page URL from
 * the page number and that id, parses the JSON array into UserFollowInfo items and renders each
 * with a reused UserFollowItemView. The fragment listens to BanManager, reloads the list after
 * user ban operations and unregisters in onDestroy.
 */
package com.meldetro.precepts.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.bean.UserFollowInfo;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.UserFollowItemView;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqPageRefreshList;

import java.util.List;

public class FragmentFollow extends BasicFragment implements BanManager.OnBanOperateListener {

    private MyListView mListView;
    private Activity mActivity;
    private int mUnid;

    /**
     * Factory that should be used instead of the constructor, since it puts unid into the
     * arguments that onCreateView relies on.
     */
    public static FragmentFollow newFragment(int unid) {
        FragmentFollow fragment = new FragmentFollow();
        fragment.setUnid(unid);
        Bundle args = new Bundle();
        args.putInt("unid", unid);
        fragment.setArguments(args);
        return fragment;
    }

    private void setUnid(int unid) {
        mUnid = unid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        if (getArguments() != null) {
            // The argument value takes precedence; the field set by setUnid serves only as the
            // default when the key is absent.
            mUnid = getArguments().getInt("unid", mUnid);
        }
        mListView = new MyListView(getActivity());
        mListView.setEnableRefresh(true);
        // The first page is requested as soon as the view is created.
        mListView.queryNewList();
        BanManager.getInstance().registerListener(this);
        return mListView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BanManager.getInstance().unRegisterListener(this);
    }

    @Override
    public void onBanOperateResult(final int operateType, String uid, int tid) {
        // Only user-targeted ban operations trigger a reload, and only once the list view exists.
        if (!BanManager.isOperateUser(operateType)) {
            return;
        }
        if (mListView == null) {
            return;
        }
        mListView.queryNewList();
    }

    private class MyListView extends ZqPageRefreshList<UserFollowInfo> {


        public MyListView(Context context) {
            super(context);
        }

        @Override
        protected String getQueryUrl(int page) {
            String url = UrlConstants.getFollowlistUrl();
            // For example, page 2 with unid 15 adds page=2 and unid=15 as parameters to the follow
            // list URL.
            url = UrlUtil.addParams(url, "page", page + "");
            url = UrlUtil.addParams(url, "unid", mUnid + "");
            return url;
        }

        @Override
        protected String getInfoID(UserFollowInfo info) {
            return info.uid;
        }

        @Override
        protected List<UserFollowInfo> parseResult(String result) {
            List<UserFollowInfo> list = null;
            try {
                // A parse failure is logged and null is returned instead of a list.
                list = JSON.parseArray(result, UserFollowInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected View getItemView(UserFollowInfo info, View convertView) {
            UserFollowItemView item;
            if (convertView == null) {
                // The view receives whether the listed unid belongs to the logged-in user; reused
                // views keep that flag, which is consistent because mUnid is fixed for this
                // fragment.
                item = new UserFollowItemView(mActivity, LoginManager.getInstance().isMyUnid(mUnid));
                convertView = item;
            } else {
                item = (UserFollowItemView) convertView;
            }
            item.update(info);
            return convertView;
        }
    }


}
