/*
 * Shows the column's theme list in one of two orders fixed at construction: HOT builds page URLs
 * through the JingHua query from last_comment_time, and NEWEST builds them from ctimestamp. The
 * inner RefreshList feeds the generic refresh list with URLs, item ids, parsing and row views, and
 * reads the outer type and context to do so. The first query starts in the constructor. While
 * attached to a window, the view listens to BanManager and re-filters its loaded items after each
 * ban operation.
 */
package com.meldetro.precepts.creation;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;
import com.meldetro.precepts.manager.community.CircleManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 专栏内主列表
 */

public class SpecialColumnList extends FrameLayout implements BanManager.OnBanOperateListener {

    /**
     * Source-retained int constants let lint check that only HOT or NEWEST is passed to the
     * constructor.
     */
    @IntDef({HOT, NEWEST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}
    public static final int HOT = 0;
    public static final int NEWEST = 1;

    private Context context;
    private final RefreshList refreshList;
    /**
     * Fixed after construction; every URL built by buildThemeListUrl reads it.
     */
    private int type;

    public SpecialColumnList(Context context, @Type int type) {
        super(context);
        this.context = context;
        this.type = type;

        setBackgroundColor(context.getResources().getColor(R.color.common_bkg));

        refreshList = new RefreshList(context);
        addView(refreshList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The first query is requested here in the constructor, so it does not wait for the view
        // to be attached.
        refreshList.queryNewList();
        refreshList.setEnableRefresh(true);
    }

    public void setEnableRefresh(boolean isEnable) {
        refreshList.setEnableRefresh(isEnable);
    }

    public void refresh() {
        refreshList.scrollTop();
        refreshList.queryNewList(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistration in onDetachedFromWindow, so the singleton
        // manager holds this view only while it is attached.
        BanManager.getInstance().registerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BanManager.getInstance().unRegisterListener(this);
    }

    @Override
    public void onBanOperateResult(int operateType, String uid, int tid) {
        if (refreshList != null && refreshList.getInfoList() != null) {
            List<ThemeListInfo.ThemeInfo> infoList = refreshList.getInfoList();
            BanManager.getInstance().banedList(infoList);
            refreshList.notifyDataSetChanged();
        }
    }

    /**
     * A null info gives the first-page URL with a zero timestamp. A non-null info uses that item's
     * timestamp: last_comment_time for HOT, ctimestamp for NEWEST.
     */
    private String buildThemeListUrl(ThemeListInfo.ThemeInfo info) {
        return type == HOT ?
                ThemeManager.buildListsThemeByJingHuaCTimeUrl(CircleManager.COLUMN_GID,
                        info != null ? info.last_comment_time : 0)
                : ThemeManager.buildListsThemeByCTimeUrl(CircleManager.COLUMN_GID, info != null ? info.ctimestamp : 0);
    }


    private class RefreshList extends ZqRefreshList<ThemeListInfo.ThemeInfo> {

        public RefreshList(Context context) {
            super(context);
        }

        @Override
        protected String getQueryNewUrl() {
            return buildThemeListUrl(null);
        }

        @Override
        protected String getQueryOldUrl(ThemeListInfo.ThemeInfo info) {
            return buildThemeListUrl(info);
        }

        @Override
        protected int getInfoID(ThemeListInfo.ThemeInfo info) {
            // The tid serves as the item's identity for the refresh list.
            return info.tid;
        }

        @Override
        protected List<ThemeListInfo.ThemeInfo> parseResult(String jsonString) {
            List<ThemeListInfo.ThemeInfo> list = null;
            try {
                list = JSON.parseArray(jsonString, ThemeListInfo.ThemeInfo.class);
            } catch (Exception ignored) {}
            if (list == null) {
                return null;
            }
            KeyWordFilter.getInstance().replaceThemeKeyword(list);
            List<ThemeListInfo.ThemeInfo> result = new ArrayList<>();
            ThemeManager manager = ThemeManager.getInstance();
            for (ThemeListInfo.ThemeInfo info : list) {
                result.add(manager.updateThemeInfo(info));
            }
            return result;
        }

        @Override
        protected View getItemView(int i, ThemeListInfo.ThemeInfo info, View v) {
            ArticleItem item = null;
            View view = v;
            if (view == null) {
                item = new ArticleItem(SpecialColumnList.this.context);
                view = item;
            } else {
                item = (ArticleItem) view;
            }
            if (info != null) {
                item.update(info.tid);
            }
            return view;
        }

        @Override
        public void onRefreshFinish() {
            super.onRefreshFinish();
            isActivated();
        }
    }

}
