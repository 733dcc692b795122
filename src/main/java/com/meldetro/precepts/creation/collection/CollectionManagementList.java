/*
 * Admin list of collections for one status (wait, on or off), with optional minimum-count filters.
 * An inner paged refresh list builds each request from the status and filter flags, parses JSON
 * pages and renders each row as an AdminCollectionItem. Row set-on/off clicks come back here and
 * are forwarded to the outer listener. When a row is drawn, the onCids and offCids sets override
 * the list's own status, so rows can show changes before a refresh. The constructor loads the
 * first page, and each filter toggle reloads from the top.
 */
package com.meldetro.precepts.creation.collection;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqPageRefreshListEx;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Set;

public class CollectionManagementList extends FrameLayout implements AdminCollectionItem.OnControlListener {
    public final static String ACTION_COLLECTION_MANAGEMENT_STATUS_CHANGED
            = "action_collection_management_status_changed";
    public final static String EXTRA_CID = "extra_cid";
    public final static String EXTRA_STATUS = "extra_status";
    
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({WAIT, ON, OFF})
    public @interface Status {}
    public final static String WAIT = "wait";
    public final static String ON = "on";
    public final static String OFF = "off";
    
    @Status private final String status;
    private final CollectionList collectionList;
    private boolean limitFNum = false;
    private boolean limitTNum = false;
    private AdminCollectionItem.OnControlListener listener;
    private Set<Integer> onCids;
    private Set<Integer> offCids;
    
    public CollectionManagementList(@NonNull Context context, @Status String status) {
        super(context);
        this.status = status;
        collectionList = new CollectionList(context);
        setBackgroundColor(getResources().getColor(R.color.common_bkg));
        addView(collectionList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // status is assigned above, so this first request already carries it; both limits are
        // still false here.
        collectionList.queryNewList();
    }
    
    /**
     * Scrolls up before asking for a new first page, so the reloaded list shows from its start.
     */
    public void refresh() {
        collectionList.scrollTop();
        collectionList.queryNewList();
    }
    
    /**
     * Reloads even when the flag is unchanged.
     */
    public void enableLimitFNum(boolean enable) {
        limitFNum = enable;
        refresh();
    }
    
    public void enableLimitTNum(boolean enable) {
        limitTNum = enable;
        refresh();
    }
    
    public void setOnControlListener(AdminCollectionItem.OnControlListener listener) {
        this.listener = listener;
    }
    
    /**
     * The set is stored by reference, so later changes to it show up the next time rows are bound.
     */
    public void setOnCids(Set<Integer> cids) {
        onCids = cids;
    }
    
    public void setOffCids(Set<Integer> cids) {
        offCids = cids;
    }
    
    @Override
    public void onClickSetOn(int cid) {
        if (listener != null) {
            listener.onClickSetOn(cid);
        }
    }
    
    @Override
    public void onClickSetOff(int cid) {
        if (listener != null) {
            listener.onClickSetOff(cid);
        }
    }
    
    /**
     * On beats off: a cid in both sets yields ON. A cid in neither yields this list's status.
     */
    @MainThread
    @Status
    private String getCollectionStatus(int cid) {
        if (onCids != null && onCids.contains(cid)) {
            return ON;
        }
        if (offCids != null && offCids.contains(cid)) {
            return OFF;
        }
        return status;
    }
    
    private class CollectionList extends ZqPageRefreshListEx<CollectionInfo> {
        public CollectionList(@NonNull Context context) {
            super(context);
        }
        
        @Override
        protected Http.Request getQueryRequest(int page, CollectionInfo collectionInfo) {
            // Each limit is sent as 5 when enabled and 0 otherwise, e.g. limitFNum true gives
            // limit_follow_num=5.
            return Http.url(UrlConstants.getAllCollection())
                    .add("recommend", status)
                    .add("limit_follow_num", limitFNum ? 5 : 0)
                    .add("limit_thread_num", limitTNum ? 5 : 0)
                    .add("page", page);
        }
        
        @Override
        protected List<CollectionInfo> parseResult(String data) {
            // A parse exception is swallowed and null is returned.
            List<CollectionInfo> list = null;
            try {
                list = JSON.parseArray(data, CollectionInfo.class);
            } catch (Exception e) {
            }
            return list;
        }
        
        @Override
        protected View getItemView(CollectionInfo collectionInfo, View convertView) {
            AdminCollectionItem item;
            // Reuses a recycled row only when it is already an AdminCollectionItem. The listener
            // is set again on every bind.
            if (convertView instanceof AdminCollectionItem) {
                item = (AdminCollectionItem) convertView;
            } else {
                item = new AdminCollectionItem(getContext());
            }
            item.setOnControlListener(CollectionManagementList.this);
            item.update(collectionInfo);
            // Applied after update, so the per-cid status is the last one set on the row.
            item.setStatus(getCollectionStatus(collectionInfo.cid));
            return item;
        }
    }
}
