/*
 * Shows one report in a moderation list: the reported item, the latest report reason and time, the
 * report count, and whether the report was handled. update must run before any click, since every
 * listener reads mReportInfo without a null check. A tap opens the reported item, the user button
 * opens the comment author's home page, and a long press offers deletion through
 * ForumAdminController. The deal button marks the report handled. update also does this by itself
 * when the content is already removed or flagged.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.ForumAdminController;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.report.ReportInfo;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.motto.detail.ActivityMottoDetail;
import com.meldetro.precepts.ui.activity.ActivityComment;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.dialog.DialogConfirmDelThread;
import com.meldetro.precepts.ui.dialog.DialogReportParams;
import com.meldetro.precepts.ui.helper.CalendarHelper;

/**
 * 举报信息显示控件
 */

public class ReportItemVIew extends RelativeLayout {
    /**
     * Set only by update and null before it, so a click before the first update would throw.
     */
    private ReportInfo mReportInfo;

    private TextView mtvContent,mTvReportInfo,mTvMore,mTvLastReportTime,
            mTvHandleInfo;
    private View mTvViewUser,mViewDeal;

    /**
     * Kept from the constructor because the listeners start activities and dialogs with it.
     */
    private Context mContext = null;

    public ReportItemVIew(Context context) {
        super(context);
        mContext = context;
        init();
    }


    private void init(){
        // Inflates with this view as parent, so findView can look the children up directly on this
        // view.
        inflate(mContext, R.layout.view_report_item,this);
        findView();
    }

    private void findView(){
        mtvContent = findViewById(R.id.tv_content);
        mTvReportInfo = findViewById(R.id.tv_report_info);
        mTvMore = findViewById(R.id.tv_more);
        mTvLastReportTime = findViewById(R.id.tv_last_report_time);
        mTvHandleInfo = findViewById(R.id.tv_handle_info);

        mTvViewUser = findViewById(R.id.tv_view_user);
        mTvViewUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only comments and comments of comments supply an author here. update makes this
                // button visible only in those two cases, so for other kinds the click does
                // nothing.
                if(mReportInfo.comment_info != null){
                    ActivityUserHomePage.startActivity(mContext, mReportInfo.comment_info.unid,
                            mReportInfo.comment_info.uid);
                }else if(mReportInfo.ccomment_info != null){
                    ActivityUserHomePage.startActivity(mContext, mReportInfo.ccomment_info.unid,
                            mReportInfo.ccomment_info.uid);
                }
            }
        });
        findViewById(R.id.tv_deal).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deal();
            }
        });

        // The order of checks picks the target when several fields are set: thread first, then
        // comment, reply, user, and motto. If none is set, the tap does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mReportInfo.thread_info != null){
                    ActivityThemeDetail.startActivity(mContext, mReportInfo.thread_info.tid);
                }else if(mReportInfo.comment_info != null){
                    ActivityComment.startActivity(mContext, mReportInfo.comment_info.cid,true);
                }else if(mReportInfo.ccomment_info != null){
                    ActivityComment.startActivity(mContext, mReportInfo.ccomment_info.cid,true);
                }else if(mReportInfo.user_info != null){
                    int fid = mReportInfo.fid;
                    // For a reported user, passes the report's fid rather than any user id.
                    ActivityUserHomePage.startActivityFromReport(mContext,fid);
                }else if(mReportInfo.motto != null){
                    ActivityMottoDetail.startActivity(mContext, mReportInfo.motto.id);
                }
            }
        });

        findViewById(R.id.tv_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without params there is nothing to list, so no dialog opens.
                if(mReportInfo.params == null){
                    return;
                }
                new DialogReportParams(mContext,mReportInfo.params).show();
            }
        });

        mViewDeal = findViewById(R.id.view_deal);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no ordinary click follows it.
                showDelDlg();
                return true;
            }
        });
    }

    private void showDelDlg() {
        String content = "是否删除："+mtvContent.getText().toString();
        new DialogConfirmDelThread(mContext, content, false,new DialogConfirmDelThread.CallBack() {
            @Override
            public void onOK(String reason, boolean noMsg) {
                // Passed unchanged as false to whichever delete call runs below.
                final boolean isManagerOrHigher = false;
                // Only threads, comments and replies can be deleted from here; for user or motto
                // reports, OK does nothing.
                if(mReportInfo.thread_info != null) {
                    ForumAdminController.threadDel(mReportInfo.thread_info.tid,reason,isManagerOrHigher);
                }else if(mReportInfo.comment_info != null) {
                    ForumAdminController.commentDel(mReportInfo.comment_info.cid,reason,isManagerOrHigher);
                }else if(mReportInfo.ccomment_info != null) {
                    ForumAdminController.ccommentDel(mReportInfo.ccomment_info.ccid,reason,isManagerOrHigher);
                }
            }
        }).show();
    }

    /**
     * Only asks ForumAdminController to mark this report id handled. mViewDeal keeps its state
     * until update runs again with new data.
     */
    private void deal(){
        ForumAdminController.setDealReport(mReportInfo.id);
    }

    public void update(ReportInfo reportInfo){
        mReportInfo = reportInfo;
        // Reset first because the view can be rebound to another report; only the two comment
        // branches turn the button back on.
        mTvViewUser.setVisibility(GONE);
        boolean autoDeal = false;
        String content = null,tips = null;
        if(mReportInfo.thread_info != null){
            ThemeListInfo.ThemeInfo threadInfo = mReportInfo.thread_info;
            content = "主题："+threadInfo.getTitle();
            // The first matching case sets the tip: removed by the author, then deleted with a
            // reason, then delete == 5.
            if(threadInfo.isDeleteByAuthor()){
                tips = "已被发布者自行删除";
            }else if(threadInfo.isDelete()){
                tips = "已删除，原因:"+threadInfo.getDel_reason();
            }else if(threadInfo.delete == 5){
                tips = "限流";
            }
            // Values 1 and 5 mark the report for auto-handling, whichever tip was chosen. For
            // example, a thread with delete 5 gets the 限流 tip and autoDeal true.
            if(threadInfo.delete == 5 || threadInfo.delete == 1){
                autoDeal = true;
            }
        }else if(mReportInfo.comment_info != null){
            mTvViewUser.setVisibility(VISIBLE);
            CommentListInfo.CommentInfo commentInfo = mReportInfo.comment_info;
            content = "评论："+commentInfo.getContent();
            if(commentInfo.isDeleteByAuthor()){
                tips = "已被发布者自行删除";
            }else if(commentInfo.isDelete()){
                tips = "已删除，原因:"+commentInfo.del_reason;
            }else if(commentInfo.delete == 5){
                tips = "限流";
            }
            if(commentInfo.delete == 1 ||
                    commentInfo.delete == 5){
                autoDeal = true;
            }
        }else if(mReportInfo.ccomment_info != null){
            mTvViewUser.setVisibility(VISIBLE);
            CommentListInfo.CCommentInfo cCommentInfo = mReportInfo.ccomment_info;
            // Reads ccomment_info again through mReportInfo; it is the same object as
            // cCommentInfo.
            content = "评论的评论："+mReportInfo.ccomment_info.getContent();
            if(cCommentInfo.isDeleteByAuthor()){
                tips = "已被发布者自行删除";
            }else if(cCommentInfo.isDelete()){
                tips = "已删除，原因:"+cCommentInfo.del_reason;
            }else if(cCommentInfo.delete == 5){
                tips = "限流";
            }
            if(cCommentInfo.delete == 1 ||
                    cCommentInfo.delete == 5){
                autoDeal = true;
            }
        }else if(mReportInfo.user_info != null){
            UserShowInfo userInfo = mReportInfo.user_info;
            content = "用户："+userInfo.getNickname();
            // A mute_time of exactly 1 is treated as a ban rather than a time. It is the only user
            // case that sets autoDeal.
            if(userInfo.mute_time == 1L){
                tips = "用户已封禁，原因:"+userInfo.mute_reason;
                autoDeal = true;
            }
            // mute_time is in seconds
            else if(userInfo.mute_time*1000L > System.currentTimeMillis()){
                // The mute end is converted from seconds to milliseconds before comparing with the
                // clock. An expired mute or 0 leaves tips null, so the handle line is hidden.
                tips = "用户已禁言至"+ CalendarHelper.stampToDate(userInfo.mute_time*1000L)
                        +"，原因:"+userInfo.mute_reason;
            }
        }else{
            // Any other kind, including motto reports, lands here. The text set on mTvMore is
            // replaced further down in every case.
            mTvMore.setText("更多");
            content = "内容异常";
        }

        int numReport = 0;
        if(mReportInfo.params != null){
            // The last entry of params is shown as the latest reason and time, and the list size
            // is the report count.
            ReportInfo.ReportParam lastParam = mReportInfo.params.get(mReportInfo.params.size()-1);
            mTvReportInfo.setText("举报理由："+lastParam.reason);
            mTvLastReportTime.setText( lastParam.time);
            numReport = mReportInfo.params.size();
        }else{
            mTvReportInfo.setText("");
            mTvLastReportTime.setText("");
            numReport = 0;
        }
        // The count shows only above one: three params give "更多 3", while one or none give "更多 ".
        if(numReport > 1){
            mTvMore.setText("更多 "+numReport);
        }else{
            mTvMore.setText("更多 ");
        }
        mtvContent.setText(content);
        // isEmpty also covers null, which is what tips stays when no case matched.
        if(TextUtils.isEmpty(tips)){
            mTvHandleInfo.setVisibility(GONE);
        }else{
            mTvHandleInfo.setVisibility(VISIBLE);
            mTvHandleInfo.setText(tips);
        }
        // Any deal value above 0 counts as handled and shows the marker.
        mViewDeal.setVisibility(mReportInfo.deal > 0 ? VISIBLE:GONE);
        // Auto-handling fires only for reports not yet handled, so rebinding a handled item does
        // not send the request again.
        if(autoDeal && mReportInfo.deal == 0){
            deal();
        }
    }
}
