/*
 * Shows a pull-to-refresh, pageable list of the threads in one collection, sized to fill this
 * frame. updateData stores the collection id and creates the inner ArticleList on its first call,
 * so setEnableRefresh, setOnScrollListener and scrollTop do nothing before then. The inner list
 * builds request URLs from the stored cid and the last loaded tid. It parses each JSON reply into
 * ThemeInfo objects, runs them through the keyword filter and ThemeManager, and renders each one
 * as an ArticleItem. setHeader only stores the view; the inner list reads it from its setHeaders
 * hook.
 */
package com.meldetro.precepts.creation.collection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.creation.ArticleItem;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.ArrayList;
import java.util.List;

public class CollectionArticleList extends FrameLayout {
    private OnRefreshListener refreshListener;
    private View header;

    public CollectionArticleList(Context context) {
        this(context, null);
    }
    public CollectionArticleList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionArticleList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(context.getResources().getColor(R.color.common_bkg));
    }

    public void setHeader(View header) {
        this.header = header;
    }

    public void setEnableRefresh(boolean enable) {
        if (refreshList != null) {
            refreshList.setEnableRefresh(enable);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        if (refreshList != null) {
            refreshList.setOnScrollListener(listener);
        }
    }

    public void scrollTop() {
        if (refreshList != null) {
            refreshList.scrollTop();
        }
    }

    /**
     * Called each time the inner list asks for a first-page URL, that is, on every fresh load or
     * pull-to-refresh.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private int cid;
    private boolean need2RefreshList;
    private ArticleList refreshList;
    /**
     * Points the list at collection cid. The list is created and added only once, and later calls
     * reuse it. Scrolling to the top before queryNewList(true) means the new collection is shown
     * from its start rather than at the old scroll position.
     */
    public void updateData(int cid) {
        this.cid = cid;
        if (refreshList == null) {
            refreshList = new ArticleList(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(refreshList, params);
            refreshList.setEnableRefresh(true);
        }
        refreshList.scrollTop();
		refreshList.queryNewList(true);
    }

    /**
     * Reads cid, header and refreshListener from the enclosing view at the moment each hook runs,
     * so a change to any of them applies from the next query on.
     */
    private class ArticleList extends ZqRefreshList<ThemeListInfo.ThemeInfo> {
        private Context context;
        public ArticleList(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected List<View> setHeaders() {
            if (header != null) {
                List<View> list = new ArrayList<>();
                list.add(header);
                return list;
            }
            return super.setHeaders();
        }

        /**
         * Besides building the URL, this fires refreshListener, so outside code learns of
         * refreshes only through this URL request.
         */
        @Override
        protected String getQueryNewUrl() {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
            return buildThemeListUrl(null);
        }

        /**
         * Paging continues after the last item shown, whose tid is sent as lastid.
         */
        @Override
        protected String getQueryOldUrl(ThemeListInfo.ThemeInfo lastData) {
            return buildThemeListUrl(lastData);
        }

        /**
         * Rows are identified by their thread id tid.
         */
        @Override
        protected int getInfoID(ThemeListInfo.ThemeInfo info) {
            return info.tid;
        }

        /**
         * Returns null when the JSON can't be parsed or parses to null, and a new list otherwise;
         * an empty array gives an empty list. Keyword replacement runs on the parsed objects
         * first. The result then holds the objects returned by ThemeManager.updateThemeInfo, not
         * the parsed ones.
         */
        @Override
        protected List<ThemeListInfo.ThemeInfo> parseResult(String data) {
            List<ThemeListInfo.ThemeInfo> resultList = null;
			try {
				resultList = JSON.parseArray(data, ThemeListInfo.ThemeInfo.class);
			} catch (Exception ignore) {
			}
            if (resultList == null) {
                return null;
            }
            KeyWordFilter.getInstance().replaceThemeKeyword(resultList);
            List<ThemeListInfo.ThemeInfo> itemList = new ArrayList<>();
            ThemeManager tm = ThemeManager.getInstance();
            for (ThemeListInfo.ThemeInfo themeInfo : resultList) {
                itemList.add(tm.updateThemeInfo(themeInfo));
            }
            return itemList;
        }

        /**
         * A non-null convertView is cast to ArticleItem, which holds only if every recycled row
         * was made here. Each row is filled from the thread's tid alone.
         */
        @Override
        protected View getItemView(int position, ThemeListInfo.ThemeInfo info, View convertView) {
            View view = null;
            ArticleItem articleItem = null;
            if (convertView == null) {
                articleItem = new ArticleItem(context);
                view = articleItem;
            } else {
                articleItem = (ArticleItem) convertView;
                view = convertView;
            }
            articleItem.update(info.tid);
            return view;
        }

        /**
         * Example: with cid 12 and a last item whose tid is 345, the collection-thread URL gets
         * cid=12 and lastid=345. A first page, with null lastData, gets lastid=0.
         */
        private String buildThemeListUrl(ThemeListInfo.ThemeInfo lastData) {
            String url = UrlConstants.getListCollectionThread();
            url = UrlUtil.addParams(url, "cid", cid + "");
            url = UrlUtil.addParams(url, "lastid", (lastData == null ? 0 : lastData.tid) + "");
            return url;
        }
    }
}
