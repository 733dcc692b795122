/*
 * Lists the comments of one thread by asking CommentManager on every call instead of keeping its
 * own copy, keyed by the thread id, sort type and onlyLZ flag fixed at construction. Each row is a
 * CommentContentView, created once per recycled view and then updated with the comment id and its
 * one-based position.
 */
package com.meldetro.precepts.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.ui.widget.CommentContentView;

import java.util.List;

/**
 * 评论列表
 */
public class CommentAdapter extends BaseAdapter {

    private Context mContext = null;
    
    private int mTid;
    private int sortType; // 排序
    private boolean onlyLZ = false; // 只看LZ

    public CommentAdapter(Context context, int tid, int sortType, boolean onlyLZ){
        this.mContext = context;
        this.mTid = tid;
        this.sortType = sortType;
        this.onlyLZ = onlyLZ;
    }

    @Override
    public int getCount() {
        // The count follows whatever the manager holds now; a null list means nothing is loaded
        // and gives zero rows.
        List<CommentListInfo.CommentInfo> list = CommentManager.getInstance().getCommentList(mTid, sortType, onlyLZ);
        if (list == null){
            return 0;
        }
        return list.size();
    }

    @Override
    public CommentListInfo.CommentInfo getItem(int position) {
        return CommentManager.getInstance().getCommentList(mTid, sortType, onlyLZ).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentListInfo.CommentInfo info = getItem(position);
        CommentContentView layout;

        if (convertView == null) {
            layout = new CommentContentView(mContext);
            // Set up only when the view is created, so reused views keep it.
            layout.setClickStartCommentActivity();

            convertView = layout;
        } else {
            layout = (CommentContentView) convertView;
        }
        // Passes position + 1, so the first row gets 1.
        layout.update(info.cid, position + 1);
        return convertView;
    }

}
