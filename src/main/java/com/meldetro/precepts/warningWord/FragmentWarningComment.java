/*
 * Shows comments (CommentInfo) in a list inside a fragment, filled by batches that callers append
 * through addList. Each row is a CommentContentView bound by comment id, and tapping a row opens
 * the comment screen for that comment. addList needs onCreateView to have run first, because
 * mAdapter is created there.
 */
package com.meldetro.precepts.warningWord;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.ui.activity.ActivityComment;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.CommentContentView;

import java.util.ArrayList;
import java.util.List;

public class FragmentWarningComment extends BasicFragment {
    /**
     * Captured in onCreateView; used as the context for row views and for starting activities.
     */
    private Activity mActivity;
    private View mContentView;
    private ListView mListView;
    private MyAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mContentView = inflater.inflate(R.layout.fragment_warning_list, container, false);
        mListView = (ListView) mContentView.findViewById(R.id.list_warning_data);
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        return mContentView;
    }

    /**
     * Appends to what is already shown. Calling this before onCreateView fails, because mAdapter
     * is still null.
     */
    public void addList(List<CommentListInfo.CommentInfo> list) {
        mAdapter.addList(list);
    }

    private class MyAdapter extends BaseAdapter {
        private List<CommentListInfo.CommentInfo> commentList;

        public MyAdapter(){
            commentList = new ArrayList<>();
        }

        /**
         * Null or empty batches are ignored, and the ListView is notified only after items are
         * added.
         */
        public void addList(List<CommentListInfo.CommentInfo> list) {
            if ((list != null) && ! list.isEmpty()) {
                commentList.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return commentList.size();
        }

        @Override
        public CommentListInfo.CommentInfo getItem(int position) {
            return commentList.get(position);
        }

        /**
         * The cast on reuse relies on every row from this adapter being a CommentContentView. The
         * row is bound by cid alone.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CommentListInfo.CommentInfo commentInfo = getItem(position);
            CommentContentView commentView;
            if(convertView == null) {
                commentView = new CommentContentView(mActivity);
            } else {
                commentView = (CommentContentView) convertView;
            }
            commentView.update(commentInfo.cid);
            // The click listener is replaced on every bind, so a recycled row opens the comment it
            // currently shows, through the captured final commentInfo.
            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityComment.startActivity(mActivity, commentInfo.cid, true);
                }
            });
            return commentView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
