/*
 * Shows a scrolling list of forum threads for one review status and forwards approve, reject and
 * auto-reject actions from each row to an outside listener. An inner paging list builds request
 * URLs from the status and a last-tid cursor, parses the JSON reply, runs keyword replacement and
 * builds one row per thread. Each row's status comes from the approved and rejected tid sets the
 * caller supplies, and falls back to the list's own status. Scroll callbacks record the scroll
 * direction, which decides whether a row's auto-reject check gets forwarded.
 */
package com.meldetro.precepts.manager.article;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Set;

public class ArticleManagementList extends FrameLayout implements ArticleManagementItem.OnControlListener,
        AbsListView.OnScrollListener {

    public static final String EXTRA_STATUS = "extra_status";
    public static final String EXTRA_TID = "extra_tid";
    public static final String ACTION_ARTICLE_MANAGEMENT_STATUS_CHANGED = "action_article_management_status_changed";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    public static final String WAIT = "wait";
    public static final String YES = "yes";
    public static final String NO = "no";
    public static final String AUTO_YES = "autoyes";

    /**
     * Fixed at construction; it is both the status query parameter and the default row status.
     */
    private final String status;
    private final ArticleList articleList;
    /**
     * Must be set before any row reports an action, because the forwarding methods call it without
     * a null check.
     */
    private ArticleManagementItem.OnControlListener listener;
    /**
     * The caller's sets are stored as given, not copied, so tids the caller adds later affect rows
     * rendered after that.
     */
    private Set<Integer> yesTids;
    private Set<Integer> noTids;

    /**
     * Starting at -1 means the first scroll report with item 0 visible counts as scrolling up,
     * since 0 > -1.
     */
    private int lastFirstVisibleItem = -1;
    private int lastFirstItemTop = 0;
    private boolean scrollUp = false;

    public ArticleManagementList(Context context, @Status String status) {
        super(context);
        this.status = status;
        articleList = new ArticleList(context);
        setBackgroundColor(getResources().getColor(R.color.common_bkg));
        addView(articleList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        articleList.setOnScrollListener(this);
        // Loads the first page as soon as the view exists, so callers need not request it.
        articleList.queryNewList();
    }

    public void refresh() {
        // Jumps to the top before reloading with true, so the new first page is shown from its
        // start.
        articleList.scrollTop();
        articleList.queryNewList(true);
    }

    public void setOnControlListener(ArticleManagementItem.OnControlListener listener) {
        this.listener = listener;
    }

    public void setYesTids(Set<Integer> yesTids) {
        this.yesTids = yesTids;
    }

    public void setNoTids(Set<Integer> noTids) {
        this.noTids = noTids;
    }

    @Override
    public void onClickSetYes(int tid) {
        listener.onClickSetYes(tid);
    }

    @Override
    public void onClickSetNo(int tid) {
        listener.onClickSetNo(tid);
    }

    @Override
    public void onCheckAutoSetNo(int tid) {
        // Only auto-reject pending items while the user is scrolling past them
        if (status.equals(WAIT) && scrollUp) {
            listener.onCheckAutoSetNo(tid);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        final int itemCount = view.getChildCount();
        // With no children there is no top to compare, so tracking resets and the next non-empty
        // scroll is measured from scratch.
        if (itemCount == 0) {
            lastFirstVisibleItem = -1;
            lastFirstItemTop = 0;
            scrollUp = false;
            return;
        }

        int firstItemTop = 0;
        View firstItem = view.getChildAt(0);
        if (firstItem != null) {
            firstItemTop = firstItem.getTop();
        }

        // Content moving up means the first visible item advanced or its top moved upward
        if (firstVisibleItem > lastFirstVisibleItem) {
            scrollUp = true;
        } else if (firstVisibleItem < lastFirstVisibleItem) {
            scrollUp = false;
        } else {
            // With the same first item, a top moving from -20 to -45 pixels means content moved
            // up, so scrollUp is true; moving from -45 to -10 sets it false.
            scrollUp = firstItemTop < lastFirstItemTop;
        }

        // Saved for comparison on the next onScroll call.
        lastFirstVisibleItem = firstVisibleItem;
        lastFirstItemTop = firstItemTop;
    }

    /**
     * An approved tid wins over a rejected one, and a tid in neither set takes the list's status.
     */
    private String getThemeStatus(int tid) {
        if (yesTids != null && yesTids.contains(tid)) {
            return YES;
        }
        if (noTids != null && noTids.contains(tid)) {
            return NO;
        }
        return status;
    }

    private class ArticleList extends ZqRefreshList<ThemeListInfo.ThemeInfo> {

        public ArticleList(Context context) {
            super(context);
        }

        @Override
        protected String getQueryNewUrl() {
            return "https://api.forum-service.example/forum/threadAutoCheck/listHomeCheckThreads?status=" + status
                    + "&lastid=0";
        }

        @Override
        protected String getQueryOldUrl(ThemeListInfo.ThemeInfo info) {
            // The given item's tid becomes the lastid cursor, where the first page uses 0.
            return "https://api.forum-service.example/forum/threadAutoCheck/listHomeCheckThreads?status=" + status
                    + "&lastid=" + info.tid;
        }

        @Override
        protected int getInfoID(ThemeListInfo.ThemeInfo info) {
            return info.tid;
        }

        @Override
        protected List<ThemeListInfo.ThemeInfo> parseResult(String result) {
            List<ThemeListInfo.ThemeInfo> infos = null;
            // If parsing throws, the exception is swallowed and infos stays null, and that null is
            // both filtered and returned.
            try {
                infos = JSON.parseArray(result, ThemeListInfo.ThemeInfo.class);
            } catch (Exception e) {

            }

            KeyWordFilter.getInstance().replaceThemeKeyword(infos);

            return infos;
        }

        @Override
        protected View getItemView(int position, ThemeListInfo.ThemeInfo info, View convertView) {
            ArticleManagementItem view;
            // Recycled views are reused only when they are already rows; anything else gets a new
            // row.
            if (convertView instanceof ArticleManagementItem) {
                view = (ArticleManagementItem) convertView;
            } else {
                view = new ArticleManagementItem(getContext());
            }
            view.setOnControlListener(ArticleManagementList.this);
            view.update(info);

            // The status comes from the local sets, so a row approved or rejected in this session
            // shows that result even in a list fetched under another status.
            view.setStatus(getThemeStatus(info.tid));

            return view;
        }

    }

}
