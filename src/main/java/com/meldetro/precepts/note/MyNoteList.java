/*
 * Shows the user's notes as a paged, pull-to-refresh list grouped under year headers, with a
 * create-note view when there are none. The constructor places a RefreshList in the container and
 * starts its first query. It then stacks the empty view over the list, hidden. Every data change
 * toggles that view. While attached, a broadcast receiver reloads the list when a note is changed
 * or deleted elsewhere.
 */
package com.meldetro.precepts.note;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqNextRefreshGroupList;

public class MyNoteList extends ConstraintLayout {

    @BindView(R.id.list_container)
    FrameLayout listContainer;

    private final RefreshList refreshList;
    private final CreateNewNoteView emptyView;
    /**
     * Reloads the whole list rather than patching single rows, so changes made on other screens
     * appear in the list's own order.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.meldetro.precepts.action_note_change")
                    || TextUtils.equals(intent.getAction(), "com.meldetro.precepts.action_note_delete")) {
                refreshList.queryNewList();
            }
        }
    };

    public MyNoteList(Context context) {
        this(context, null);
    }

    public MyNoteList(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MyNoteList(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        inflate(context, R.layout.layout_my_note_list, this);
        ButterKnife.bind(this);
        refreshList = new RefreshList(context);
        refreshList.hideDivider();
        listContainer.addView(refreshList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshList.queryNewList();

        emptyView = new CreateNewNoteView(context);
        // Added after the list, so it draws above it in the FrameLayout; it stays hidden until a
        // data change finds the list empty.
        listContainer.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView.setVisibility(GONE);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.refreshList.setOnScrollListener(onScrollListener);
    }

    public void enableRefresh(boolean enable) {
        this.refreshList.setEnableRefresh(enable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_note_change");
        filter.addAction("com.meldetro.precepts.action_note_delete");
        // Registration here and removal in onDetachedFromWindow must stay paired, since
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(receiver);
    }

    /**
     * Adapts the grouped refresh list to notes: group keys are Strings, items are NoteInfo, and
     * header and row views are reused when their type matches.
     */
    private class RefreshList extends ZqNextRefreshGroupList<String, NoteInfo> {

        public RefreshList(Context context) {
            super(context);
        }

        @Override
        protected String getQueryUrl() {
            return null;
        }

        @Override
        protected Http.Request getQueryRequest(int page, NoteInfo last) {
            return Http.url("https://api.noteapp.example/note/note/listsMyOrderDate")
                .setMethod(Http.GET)
                .add("page", page);
        }

        @Override
        protected void onDataSetChanged() {
            super.onDataSetChanged();

            emptyView.update();

            if (isEmpty()) {
                emptyView.setVisibility(VISIBLE);
            } else {
                emptyView.setVisibility(GONE);
            }
        }

        @Override
        protected String getParentData(NoteInfo noteInfo, int positionInList) {
            // Notes whose formatted years are equal fall under the same header.
            return NoteDateUtil.formatYear(noteInfo);
        }

        @Override
        protected View getItemView(NoteInfo noteInfo, View holder, boolean isTop, boolean isBottom) {
            MyNoteItem noteItem;
            // A recycled view is reused only if it is already a MyNoteItem; any other holder, null
            // included, gets a new item.
            if (holder instanceof MyNoteItem) {
                noteItem = (MyNoteItem) holder;
            } else {
                noteItem = new MyNoteItem(getContext());
            }
            noteItem.update(noteInfo);
            noteItem.showTimeLine(isTop, isBottom);
            return noteItem;
        }

        @Override
        protected View getParentView(String title, View holder) {
            MyNoteDateHeader header;
            if (holder instanceof MyNoteDateHeader) {
                header = (MyNoteDateHeader) holder;
            } else {
                header = new MyNoteDateHeader(getContext());
            }
            header.update(title);
            return header;
        }

    }
}
