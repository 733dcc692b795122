/*
 * Shows one user's mottos as a full-size, paged, pull-to-refresh list. Setting a uid stores it and
 * starts a fresh query. Each page request sends the uid and the id of the last loaded motto as a
 * cursor. Parsed pages go to MottoDataManager before they reach the list, and each row is a
 * MottoListCard, reused when the recycled view allows it.
 */
package com.meldetro.precepts.motto.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.motto.MottoDataManager;
import com.meldetro.precepts.motto.MottoInfo;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqPageRefreshListEx;

import java.util.List;

public class UserMottoList extends FrameLayout {

    private RefreshList refreshList;
    private String uid;
    private boolean showDeleteButton = false;

    public UserMottoList(@NonNull Context context) {
        super(context);
        refreshList = new RefreshList(context);
        refreshList.setItemDivider(5);
        // The -1 values are MATCH_PARENT, so the list fills this layout both ways.
        addView(refreshList, new FrameLayout.LayoutParams(-1, -1));
    }

    public void setUid(String uid) {
        this.uid = uid;
        // The uid must be stored first, because getQueryRequest reads it when the new query is
        // built.
        refreshList.queryNewList();
    }

    public void setEnableRefresh(boolean enable) {
        refreshList.setEnableRefresh(enable);
    }

    public void setShowDeleteButton(boolean showDeleteButton) {
        this.showDeleteButton = showDeleteButton;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (refreshList != null)
            refreshList.notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private class RefreshList extends ZqPageRefreshListEx<MottoInfo> {

        public RefreshList(@NonNull Context context) {
            super(context);
        }

        @Override
        protected Http.Request getQueryRequest(int page, MottoInfo afterItem) {
            // With no uid set, no request is built and null is returned instead.
            if (TextUtils.isEmpty(uid)) return null;
            // Paging uses the last item's id rather than the page number. The first page sends
            // lastid 0, and a later page sends the id of the last motto already shown.
            return Http.url("https://api.example/forum/motto/listByUid")
                    .setMethod(Http.GET)
                    .add("uid", uid)
                    .add("lastid", afterItem != null ? afterItem.id : 0);
        }

        @Override
        protected List<MottoInfo> parseResult(String data) {
            List<MottoInfo> mottoList = null;
            try {
                // A malformed body leaves mottoList null. That null is still passed to the data
                // manager and returned.
                mottoList = JSON.parseArray(data, MottoInfo.class);
            } catch (Exception ignored) {}
            MottoDataManager.getInstance().updateMottoList(mottoList);
            return mottoList;
        }

        @Override
        protected View getItemView(MottoInfo motto, View convertView) {
            MottoListCard card;
            // A recycled view is reused only when it is already a MottoListCard. Anything else is
            // replaced by a new card.
            if (convertView instanceof MottoListCard) {
                card = (MottoListCard) convertView;
            } else {
                card = new MottoListCard(getContext());
            }
            card.update(motto);
            return card;
        }

    }
}
