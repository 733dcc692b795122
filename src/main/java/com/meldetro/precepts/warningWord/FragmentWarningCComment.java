/*
 * Shows sub-comments (CCommentInfo) in a list inside a fragment. Callers append batches through
 * addList, and the private adapter accumulates them and renders each one as a LayoutCComment row.
 * A reply action on a row opens the comment screen for that sub-comment's id. addList needs
 * onCreateView to have run first, because the adapter is created there.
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
import com.meldetro.precepts.ui.widget.LayoutCComment;

import java.util.ArrayList;
import java.util.List;

public class FragmentWarningCComment extends BasicFragment {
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
     * Appends rather than replaces. Calling this before onCreateView fails, because mAdapter is
     * still null then.
     */
    public void addList(List<CommentListInfo.CCommentInfo> list) {
        mAdapter.addList(list);
    }

    private class MyAdapter extends BaseAdapter implements LayoutCComment.CallBack {
        private List<CommentListInfo.CCommentInfo> ccommentList;

        public MyAdapter(){
            ccommentList = new ArrayList<>();
        }

        /**
         * Null or empty batches are ignored, and the ListView is notified only when items were
         * actually added.
         */
        public void addList(List<CommentListInfo.CCommentInfo> list) {
            if ((list != null) && ! list.isEmpty()) {
                ccommentList.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return ccommentList.size();
        }

        @Override
        public CommentListInfo.CCommentInfo getItem(int position) {
            return ccommentList.get(position);
        }

        /**
         * Reuses the recycled row when one is given; the cast relies on every row from this
         * adapter being a LayoutCComment. update rebinds the row to the item at this position, and
         * the adapter itself is passed as the reply callback.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentListInfo.CCommentInfo ccommentInfo = getItem(position);
            LayoutCComment layoutCComment;
            if(convertView == null) {
                layoutCComment = new LayoutCComment(mActivity, 0, 0, this);
            } else {
                layoutCComment = (LayoutCComment) convertView;
            }
            layoutCComment.update(ccommentInfo);
            return layoutCComment;
        }

        /**
         * The position serves as the item id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Opens the comment screen by sub-comment id. toUnid and nickName are not used here.
         */
        @Override
        public void onReply(int toUnid, int toCcid, String nickName) {
            ActivityComment.startActivityByCCid(mActivity, toCcid);
        }
    }
}
