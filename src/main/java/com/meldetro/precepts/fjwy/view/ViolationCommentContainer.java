/*
 * Shows the comment count, one ViolationCommentItem per comment passed in, and either a "view all"
 * link or an empty tip. Each action goes out as a String event on the default EventBus. The add
 * link and the empty tip post the add event; the view-all link and every row post the view event.
 * updateCommentList must be called for the count and rows to appear.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.bean.ViolationCommentInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Comment section of the violation detail: the comments the detail carries, their total and links
 * to the comment tab. The links post the String events ActivityViolationContent listens for.
 */
public class ViolationCommentContainer extends FrameLayout {
    private final Context mContext;
    private final TextView mTvCommentNum;
    private final TextView mTvEmptyTip;
    private final TextView mTvViewAll;
    private final LinearLayout mLayoutCommentList;

    public ViolationCommentContainer(Context context) {
        super(context);
        mContext = context;
        inflate(context, R.layout.layout_violation_comment_container, this);
        mTvCommentNum = findViewById(R.id.tv_comment_num);
        mTvEmptyTip = findViewById(R.id.tv_empty_tip);
        mTvViewAll = findViewById(R.id.tv_view_all);
        mLayoutCommentList = findViewById(R.id.ll_comment_list);

        // The add link and the empty tip post the same event, so both lead to the same place.
        findViewById(R.id.tv_add_comment).setOnClickListener(v ->
                EventBus.getDefault().post("event_click_to_add_violation_comment"));
        mTvEmptyTip.setText("暂无评论，请点此发表");
        mTvEmptyTip.setOnClickListener(v ->
                EventBus.getDefault().post("event_click_to_add_violation_comment"));
        mTvViewAll.setOnClickListener(v ->
                EventBus.getDefault().post("event_click_to_view_violation_comment"));
    }

    /**
     * Rows are rebuilt on every call. commentNum is the case's total, which may exceed the list.
     */
    public void updateCommentList(List<ViolationCommentInfo> comments, int commentNum) {
        // The total is shown even when the list is empty, for example "评论 0".
        mTvCommentNum.setText("评论 " + commentNum);
        mLayoutCommentList.removeAllViews();
        if (comments == null || comments.isEmpty()) {
            mLayoutCommentList.setVisibility(GONE);
            mTvViewAll.setVisibility(GONE);
            mTvEmptyTip.setVisibility(VISIBLE);
            return;
        }
        mTvEmptyTip.setVisibility(GONE);
        for (ViolationCommentInfo info : comments) {
            ViolationCommentItem item = new ViolationCommentItem(mContext);
            item.update(info);
            // Tapping any row leads to the same comment tab as the view-all link.
            item.setOnClickListener(v -> EventBus.getDefault().post("event_click_to_view_violation_comment"));
            mLayoutCommentList.addView(item);
        }
        mLayoutCommentList.setVisibility(VISIBLE);
        // For example, with 2 rows shown and a total of 15, the link reads "查看全部15条评论".
        mTvViewAll.setText("查看全部" + commentNum + "条评论");
        mTvViewAll.setVisibility(VISIBLE);
    }
}
