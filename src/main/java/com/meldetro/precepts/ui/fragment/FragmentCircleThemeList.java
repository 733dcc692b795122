/*
 * Shows one circle's themes, selected by gid, as a paged list with ads, ordered by last comment,
 * by publish time or by the high-like ordering. newFragment stores gid and orderBy both in fields
 * and in the arguments, and onCreateView reads them back from the arguments, so a recreated
 * fragment keeps them. The inner MyCommentsRefreshList builds each page request from the previous
 * page's last item, parses the JSON, merges the themes through ThemeManager, drops banned entries
 * and picks a row view by circle type. Theme broadcasts and ban results edit that list in place
 * and then notify it. The receiver and the ban listener are registered in onCreateView and
 * released in onDestroy.
 */
package com.meldetro.precepts.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.advert.zq.ZqAdRefreshList;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.constant.Constants;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.ThemeItemViewWithAvator;
import com.meldetro.precepts.ui.widget.ThemeItemViewWithoutAvator;
import com.meldetro.precepts.ui.widget.ThemeSayingItemView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  圈子中各个分类
 */
public class FragmentCircleThemeList extends BasicFragment implements BanManager.OnBanOperateListener {

    private MyCommentsRefreshList mContentView;
    private Activity mActivity;
    /**
     * Circle id; it feeds the list URL and decides which row view class is used.
     */
    private int gid;

    /**
     * 排序方法
     */
    public static final int ORDERBY_LAST_COMMENT = 1;
    public static final int ORDERBY_PUBLISH = 2;
    public static final int ORDERBY_HIGH_LIKE = 3;
    /**
     * Only 1 and 3 have their own branches in buildThemeListUrl; any other value, including 2,
     * pages by creation time.
     */
    private int orderBy = ORDERBY_LAST_COMMENT;

    /**
     * For example, newFragment(5, ORDERBY_PUBLISH) sets the fields immediately and also saves 5
     * and 2 in the arguments bundle for restoration.
     */
    public static FragmentCircleThemeList newFragment(int gid, int orderBy) {
        FragmentCircleThemeList fragment = new FragmentCircleThemeList()
                .setGid(gid).setOrderBy(orderBy);
        Bundle args = new Bundle();
        args.putInt("gid", gid);
        args.putInt("orderBy", orderBy);
        fragment.setArguments(args);
        return fragment;
    }

    private FragmentCircleThemeList setGid(int gid) {
        this.gid = gid;
        return this;
    }

    private FragmentCircleThemeList setOrderBy(int orderBy) {
        this.orderBy = orderBy;
        return this;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        if (getArguments() != null) {
            // When a key is missing, the current field value is used as the default.
            gid = getArguments().getInt("gid", gid);
            orderBy = getArguments().getInt("orderBy", orderBy);
        }
        mContentView = new MyCommentsRefreshList(mActivity);
        // The first page is requested as soon as the view is built.
        mContentView.queryNewList();
        registerReceiver();

        BanManager.getInstance().registerListener(this);

        return mContentView;
    }

    public void setEnableRefresh(Boolean riseEnable) {
        // The view is null until onCreateView runs, so calls made earlier are ignored.
        if (mContentView == null) {
            return;
        }
        mContentView.setEnableRefresh(riseEnable);
    }

    /**
     * 下拉刷新
     */
    public void refresh() {
        if (mContentView != null) {
            // This reloads from the first page and then scrolls back to the top.
            mContentView.queryNewList(true);
            mContentView.scrollTop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BanManager.getInstance().unRegisterListener(this);
        unregisterReceiver();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_delete_theme_success");
        filter.addAction("com.meldetro.precepts.action_move_circle_theme_success");
        filter.addAction("com.meldetro.precepts.action_release_theme_success");
        filter.addAction("com.meldetro.precepts.action_set_home_theme_success");
        filter.addAction("com.meldetro.precepts.action_set_jing_theme_success");
        filter.addAction("com.meldetro.precepts.action_publish_theme_success");
        mActivity.registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        // mActivity is set only in onCreateView; if that never ran, nothing was registered.
        if (mActivity == null) {
            return;
        }
        mActivity.unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.meldetro.precepts.action_publish_theme_success")) {
                // A missing extra yields 0; the theme is looked up in ThemeManager's store, and
                // the event is skipped if it is not known there.
                int tid = intent.getIntExtra("tid", 0);
                ThemeListInfo.ThemeInfo info = ThemeManager.getInstance().getThemeDetails(tid);
                if (info == null) {
                    return;
                }
                // The theme is inserted at the head without checking its circle or whether it is
                // already in the list.
                mContentView.getInfoList().add(0, info);
                mContentView.notifyDataSetChanged();
            } else if (action.equals("com.meldetro.precepts.action_delete_theme_success")) {
                // 从列表中删除该主题
                int tid = intent.getIntExtra("tid", 0);
                // Only the first theme with a matching tid is removed, using the iterator so the
                // list is not modified mid-loop.
                Iterator<ThemeListInfo.ThemeInfo> themeIterator = mContentView.getInfoList().iterator();
                while (themeIterator.hasNext()) {
                    if (themeIterator.next().tid == tid) {
                        themeIterator.remove();
                        break;
                    }
                }
                mContentView.notifyDataSetChanged();
            } else if (action.equals("com.meldetro.precepts.action_move_circle_theme_success")) {
                int tid = intent.getIntExtra("tid", 0);
                removeTheme(tid);
            } else {
                // 精、首、圈的设置通知刷新列表
                mContentView.notifyDataSetChanged();
            }
        }
    };

    private void removeTheme(int tid) {
        // 0 is the default when the intent carries no tid, so nothing is searched for.
        if (tid == 0) {
            return;
        }
        Iterator<ThemeListInfo.ThemeInfo> themeIterator = mContentView.getInfoList().iterator();
        while (themeIterator.hasNext()) {
            if (themeIterator.next().tid == tid) {
                themeIterator.remove();
                break;
            }
        }
        mContentView.notifyDataSetChanged();
    }

    @Override
    public void onBanOperateResult(int operateType, String uid, int tid) {
        // Ban results can arrive before the view exists or before any page has loaded.
        if (mContentView == null || mContentView.getInfoList() == null) {
            return;
        }
        List<ThemeListInfo.ThemeInfo> infos = mContentView.getInfoList();
        // The whole loaded list is filtered again with the current ban state, then redrawn.
        BanManager.getInstance().banedList(infos);
        mContentView.notifyDataSetChanged();
    }

    private String buildThemeListUrl(ThemeListInfo.ThemeInfo info) {
        // The previous page's last item acts as the cursor; with no item (the first page) the
        // timestamp is 0. Last-comment and high-like orders page by last_comment_time, while every
        // other order uses ctimestamp.
        String url;
        if (orderBy == ORDERBY_LAST_COMMENT) {
            long lastcommentTime = info == null ? 0 : info.last_comment_time;
            url = ThemeManager.buildListsThemeByTimeUrl(gid, lastcommentTime);
        } else if (orderBy == ORDERBY_HIGH_LIKE) {
            long lastcommentTime = info == null ? 0 : info.last_comment_time;
            url = ThemeManager.buildListsThemeByJingHuaCTimeUrl(gid, lastcommentTime);
        } else {
            long ctime = info == null ? 0 : info.ctimestamp;
            url = ThemeManager.buildListsThemeByCTimeUrl(gid, ctime);
        }
        return url;
    }

    private class MyCommentsRefreshList extends ZqAdRefreshList<ThemeListInfo.ThemeInfo> {

        public MyCommentsRefreshList(Context context) {
            super(context);
        }

        @Override
        protected Http.Request getQueryRequest(int offset, ThemeListInfo.ThemeInfo info) {
            // The offset is not used; paging relies only on the timestamp of the info item.
            String url = buildThemeListUrl(info);
            return Http.url(url)
                    .setMethod(Http.GET);
        }

        @Override
        protected List<ThemeListInfo.ThemeInfo> parseResult(String data) {
            List<ThemeListInfo.ThemeInfo> regulars = null;
            try {
                // A parse failure is swallowed and reported to the base list as a null result.
                regulars = JSON.parseArray(data, ThemeListInfo.ThemeInfo.class);
            } catch (Exception e) {
                // Do nothing;
            }
            if (regulars == null) {
                return null;
            }
            // Keywords are replaced before the themes are merged into ThemeManager.
            KeyWordFilter.getInstance().replaceThemeKeyword(regulars);
            List<ThemeListInfo.ThemeInfo> infos = new ArrayList<>();
            ThemeManager manager = ThemeManager.getInstance();
            for (ThemeListInfo.ThemeInfo r : regulars) {
                // The instance returned by updateThemeInfo is the one kept, so the list holds
                // ThemeManager's copy, which rows later read by tid.
                ThemeListInfo.ThemeInfo info = manager.updateThemeInfo(r);
                infos.add(info);
            }
            return infos;
        }

        @Override
        protected void filterList(List<ThemeListInfo.ThemeInfo> infos) {
            BanManager.getInstance().banedList(infos);
        }

        @Override
        protected View getItemView(ThemeListInfo.ThemeInfo info, View convertView) {
            // There are three row types; a recycled convertView is reused only when it is already
            // the needed class, otherwise a new view replaces it.
            if (gid == Constants.GID_SAYING) {
                ThemeSayingItemView view = null;
                if (convertView instanceof ThemeSayingItemView) {
                    view = (ThemeSayingItemView) convertView;
                } else {
                    view = new ThemeSayingItemView(mActivity);
                    convertView = view;
                }
                view.update(info.tid);
            } else {
                if (CircleManager.isTgCircle(gid)) {
                    ThemeItemViewWithoutAvator view = null;
                    if (convertView instanceof ThemeItemViewWithoutAvator) {
                        view = (ThemeItemViewWithoutAvator) convertView;
                    } else {
                        view = new ThemeItemViewWithoutAvator(mActivity);
                        convertView = view;
                    }
                    // Rows in this circle type have checking disabled and always show the status
                    // label.
                    view.disableCheck();
                    view.setShowStatusLabel(true);
                    view.update(info.tid);
                } else {
                    ThemeItemViewWithAvator view = null;
                    if (convertView instanceof ThemeItemViewWithAvator) {
                        view = (ThemeItemViewWithAvator) convertView;
                    } else {
                        view = new ThemeItemViewWithAvator(mActivity);
                        convertView = view;
                        // The ban button is added only when the view is created; reused views
                        // already have it.
                        view.showBtnBan();
                    }
                    view.setShowStatusLabel(true);
                    view.update(info.tid);
                }
            }
            return convertView;
        }

        @Override
        protected boolean isAdEnabled() {
            // Ads are always enabled for this list.
            return true;
        }
    }

}
