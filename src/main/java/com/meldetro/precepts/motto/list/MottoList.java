/*
 * Wraps a paged RefreshList that fetches mottos over HTTP, parses them from JSON and shows each
 * one as a MottoItem. The Type constants choose which endpoint and ordering the next query uses.
 * setType stores the type on the inner list and starts a fresh query, and refresh repeats the
 * query with the current type. Each parsed page is also handed to MottoDataManager before it is
 * shown.
 */
package com.meldetro.precepts.motto.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.advert.zq.ZqAdRefreshList;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.motto.MottoDataManager;
import com.meldetro.precepts.motto.MottoInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class MottoList extends FrameLayout {
    public static final int NEW_REPLY = 0;
    public static final int HIGH_LIKE = 1;
    public static final int NEW_PUBLISH = 2;
    public static final int MY_PUBLISH = 3;
    public static final int MY_COLLECTION = 4;

    /**
     * Because this IntDef has source retention, lint can flag any int passed to setType that is
     * not one of the five constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NEW_REPLY, HIGH_LIKE, NEW_PUBLISH, MY_PUBLISH, MY_COLLECTION})
    public @interface Type {
    }

    private RefreshList refreshList;

    public MottoList(Context context) {
        this(context, null);
    }

    public MottoList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MottoList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inner list fills this frame in both directions and uses a 5.0 divider between items.
        refreshList = new RefreshList(context);
        refreshList.setItemDivider(5.0F);
        addView(refreshList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Each call restarts loading from the first page, even when the type is unchanged.
     */
    public void setType(@Type int type) {
        refreshList.type = type;
        refreshList.queryNewList();
    }

    public void refresh() {
        refreshList.queryNewList();
    }

    private static class RefreshList extends ZqAdRefreshList<MottoInfo> {
        /**
         * Defaults to 0, which is NEW_REPLY, until setType is called.
         */
        private int type;

        public RefreshList(Context context) {
            super(context);
        }

        @Override
        protected boolean isAdEnabled() {
            return false;
        }

        @Override
        protected Http.Request getQueryRequest(int page, MottoInfo lastInfo) {
            // Favorites and the user's own mottos use separate endpoints. Favorites are paged by
            // page number. Own mottos are paged by the id of the last shown motto, with 0 on the
            // first load when lastInfo is null.
            if (type == MY_COLLECTION) {
                return Http.url("https://apio.example/forum/motto/listMyFavorite")
                        .add("page", page);
            }
            if (type == MY_PUBLISH) {
                return Http.url("https://apio.example/forum/motto/listMy")
                        .add("lastid", lastInfo != null ? lastInfo.id : 0);
            }
            // The three public orders share one endpoint and differ only in the order parameter.
            // For example, HIGH_LIKE on page 2 sends page=2 and order=high_like. A type outside
            // the constants sends no order at all.
            Http.Request request = Http.url("https://apio.example/forum/motto/lists")
                    .add("page", page);
            if (type == NEW_REPLY) {
                request.add("order", "comment");
            } else if (type == HIGH_LIKE) {
                request.add("order", "high_like");
            } else if (type == NEW_PUBLISH) {
                request.add("order", "create");
            }
            return request;
        }

        @Override
        protected List<MottoInfo> parseResult(String result) {
            List<MottoInfo> mottoList;
            // Any parse error is caught and replaced by null. That null is then passed to
            // MottoDataManager and returned, just as a parsed list would be.
            try {
                mottoList = JSON.parseArray(result, MottoInfo.class);
            } catch (Exception e) {
                mottoList = null;
            }
            MottoDataManager.getInstance().updateMottoList(mottoList);
            return mottoList;
        }

        @Override
        protected View getItemView(MottoInfo data, View convertView) {
            MottoItem mottoItem;
            // A recycled row is reused only when it is a MottoItem; any other view is replaced by
            // a new item.
            if (convertView instanceof MottoItem) {
                mottoItem = (MottoItem) convertView;
            } else {
                mottoItem = new MottoItem(getContext());
            }
            mottoItem.update(data);
            return mottoItem;
        }
    }
}
