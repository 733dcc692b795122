/*
 * Renders one moderation report as a list row and lets staff act on it. update takes the first
 * non-null reported object on the ReportInfo, checked in the order thread, comment, sub-comment,
 * user, goal, check-in log, motto. From it, update fills the title, content, pictures and handling
 * status, then builds one UserReportReasonItem per reporter reason and one UserReportCommentItem
 * per report comment. The isProcessing flag and the report's isMyDeal together decide whether the
 * decision buttons or the deal tip show. Taps open the reported object's screen or dialogs that
 * call ForumAdminController; tap handlers act only for admins or volunteers, and the long-press
 * delete only for admins.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.ActivityCheckInLogDetail;
import com.meldetro.precepts.checkin.ActivityGoalCheckInList;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.checkin.bean.CheckInLog;
import com.meldetro.precepts.fjwy.util.ViolationDialogUtil;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.ForumAdminController;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.report.ReportInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.motto.MottoInfo;
import com.meldetro.precepts.motto.detail.ActivityMottoDetail;
import com.meldetro.precepts.ui.activity.ActivityComment;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.dialog.DialogConfirmDelThread;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.ThreePicView;

import java.util.List;

public class UserReportItemVIew extends RelativeLayout {

    private Context mContext;
    /**
     * Report last passed to update, including null; every click handler reads it, so a null report
     * makes all of them do nothing.
     */
    private ReportInfo mReportInfo;
    /**
     * True when the row shows a report still awaiting a decision; only then can the two decision
     * buttons show or act.
     */
    private boolean isProcessing;

    public UserReportItemVIew(Context context) {
        super(context);
        mContext = context;
        // The layout is inflated into this view itself, so the binding call below can look up ids
        // on this.
        inflate(context, R.layout.view_user_report_item, this);
        // Fills the @BindView fields below through UserReportItemVIew_ViewBinding; those fields
        // are null until this returns.
        ButterKnife.bind(this);
    }

    /**
     * Shows both decision buttons whenever processing is on, without looking at isMyDeal, and
     * hides the deal tip. A later update refines this using isMyDeal, so call this before update,
     * or the buttons may show on a report whose isMyDeal is true.
     */
    public void setIsProcessing(boolean isProcessing) {
        this.isProcessing = isProcessing;
        mTvViolation.setVisibility(isProcessing ? VISIBLE : GONE);
        mTvNoViolation.setVisibility(isProcessing ? VISIBLE : GONE);
        mTvDealTip.setVisibility(GONE);
    }


    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_deal_tip)
    TextView mTvDealTip;
    @BindView(R.id.tv_violation)
    TextView mTvViolation;
    @BindView(R.id.tv_no_violation)
    TextView mTvNoViolation;
    @BindView(R.id.tv_content)
    TextView mtvContent;
    @BindView(R.id.three_pic)
    ThreePicView mThreePic;
    @BindView(R.id.ll_no_reason)
    LinearLayout mLayoutNoReason;
    @BindView(R.id.layout_report_reason)
    LinearLayout mLayoutReportReason;
    @BindView(R.id.layout_report_comment)
    LinearLayout mLayoutReportComment;
    @BindView(R.id.layout_comment_list)
    LinearLayout mLayoutCommentList;
    @BindView(R.id.tv_handle_info)
    TextView mTvHandleInfo;
    @BindView(R.id.root)
    View mRootView;

    public void update(ReportInfo reportInfo) {
        // Stored before the null check, so a null report leaves the click handlers with nothing to
        // act on while the views keep what the previous report drew.
        mReportInfo = reportInfo;
        if (reportInfo == null) {
            return;
        }

        String title = "";
        String content = "";
        String handleInfo = null;
        String[] imgaeList = null;
        // Pictures stay hidden unless a branch clears this; deleted content keeps it true, so its
        // images are not shown.
        boolean hidePic = true;
        // delete == 5 marks rate-limited content
        if (reportInfo.thread_info != null) {
            title = "举报主题";
            ThemeListInfo.ThemeInfo threadInfo = reportInfo.thread_info;
            if (!TextUtils.isEmpty(threadInfo.title)) {
                // A titled thread shows the title on its own line above the sub-content.
                content = threadInfo.title + "\n" + threadInfo.getSub_content();
            } else {
                content = threadInfo.getSub_content();
            }
            imgaeList = threadInfo.getImages();
            // Deletion by the author is tested before the general delete check, so it takes
            // precedence over the delete-with-reason label.
            if (threadInfo.isDeleteByAuthor()) {
                handleInfo = "已被发布者自行删除";
            } else if (threadInfo.isDelete()) {
                handleInfo = "已删除，原因:" + threadInfo.getDel_reason();
            } else {
                if (threadInfo.delete == 5) {
                    handleInfo = "限流";
                }
                hidePic = false;
            }

        } else if (reportInfo.comment_info != null) {
            title = "举报评论";
            CommentListInfo.CommentInfo commentInfo = reportInfo.comment_info;
            content = commentInfo.getContent();
            imgaeList = commentInfo.getImages();
            if (commentInfo.isDeleteByAuthor()) {
                handleInfo = "已被发布者自行删除";
            } else if (commentInfo.isDelete()) {
                handleInfo = "已删除，原因:" + commentInfo.del_reason;
            } else {
                if (commentInfo.delete == 5) {
                    handleInfo = "限流";
                }
                hidePic = false;
            }

        } else if (reportInfo.ccomment_info != null) {
            title = "举报评论";
            CommentListInfo.CCommentInfo commentInfo = reportInfo.ccomment_info;
            content = commentInfo.getContent();
            imgaeList = commentInfo.getImages();
            if (commentInfo.isDeleteByAuthor()) {
                handleInfo = "已被发布者自行删除";
            } else if (commentInfo.isDelete()) {
                handleInfo = "已删除，原因:" + commentInfo.del_reason;
            } else {
                if (commentInfo.delete == 5) {
                    handleInfo = "限流";
                }
                hidePic = false;
            }

        } else if (reportInfo.user_info != null) {
            title = "举报账号";
            UserShowInfo userShowInfo = reportInfo.user_info;
            content = userShowInfo.getNickname();
            handleInfo = null;
            // A mute_time of exactly 1 gives the ban label; any other value is treated as a
            // timestamp in seconds.
            if (userShowInfo.mute_time == 1) {
                handleInfo = "用户已封禁，原因:" + userShowInfo.mute_reason;
            } else if (userShowInfo.mute_time > System.currentTimeMillis() / 1000) {
                String muteTime = CalendarHelper.stampToDate(userShowInfo.mute_time * 1000);
                handleInfo = "用户已禁言至" + muteTime
                        + "，原因:" + userShowInfo.mute_reason;
            } else {
                handleInfo = null;
            }

        } else if (reportInfo.checkincase != null) {
            title = "举报目标";
            ChallengeGoal goal = reportInfo.checkincase;
            // Goal reports clear hidePic but never assign imgaeList, so no pictures appear for
            // them.
            content =  goal.getViolationContent();
            hidePic = false;
            handleInfo = null;
            if (goal.isDelete()) {
                if (!TextUtils.isEmpty(goal.del_reason)) {
                    handleInfo = "已删除，原因:" + goal.del_reason;
                } else {
                    handleInfo = "目标已删除";
                }
            }
        } else if (reportInfo.checkinlog != null) {
            title = "举报日志";
            CheckInLog log = reportInfo.checkinlog;
            content =  log.getViolationContent();
            imgaeList = log.images;
            // A deleted log still shows its images, since hidePic is cleared whether or not the
            // log is deleted.
            handleInfo = log.isDelete() ? "日志已删除" : null;
            hidePic = false;
        } else if (reportInfo.motto != null) {
            title = "举报良言";
            MottoInfo mottoInfo = reportInfo.motto;
            content = mottoInfo.content;
            handleInfo = null;
            if (mottoInfo.isDeleteByAuthor()) {
                handleInfo = "已被发布者自行删除";
            } else if (mottoInfo.isDelete()) {
                handleInfo = "已删除，原因：" + mottoInfo.del_reason;
            } else {
                if (mottoInfo.delete == 5) {
                    handleInfo = "限流";
                }
                hidePic = false;
            }
        } else {
            // Reached when every reported-object field is null; pictures stay hidden and clicks on
            // the row open nothing.
            title = "举报信息异常";
            content = "内容异常";
            handleInfo = null;
            hidePic = true;
        }

        mTvTitle.setText(title);
        mtvContent.setText(content);

        // Hidden first so a row updated again never keeps the previous report's pictures; shown
        // only when allowed and at least one image exists.
        mThreePic.setVisibility(GONE);
        if (!hidePic && imgaeList != null && imgaeList.length > 0) {
            mThreePic.setVisibility(VISIBLE);
            mThreePic.showPic(imgaeList, false);
        }

        updateReportReason(reportInfo.params);
        updateReportComment(reportInfo.comments);

        // A null or empty handleInfo hides the status line.
        if (TextUtils.isEmpty(handleInfo)) {
            mTvHandleInfo.setVisibility(GONE);
        } else {
            mTvHandleInfo.setText(handleInfo);
            mTvHandleInfo.setVisibility(VISIBLE);
        }

        // While processing, the two decision buttons show only when isMyDeal is false, and the
        // deal tip only when it is true; outside processing all three are hidden.
        boolean isMyDeal = reportInfo.isMyDeal();
        mTvNoViolation.setVisibility(isProcessing && !isMyDeal ? VISIBLE : GONE);
        mTvViolation.setVisibility(isProcessing && !isMyDeal ? VISIBLE : GONE);
        mTvDealTip.setVisibility(isProcessing && isMyDeal ? VISIBLE : GONE);

    }

    /**
     * Adds rows from the last list element to the first, so the list [a, b, c] appears as c, b, a.
     * A null or empty list shows the no-reason placeholder instead.
     */
    private void updateReportReason(List<ReportInfo.ReportParam> reportParamList) {
        mLayoutNoReason.setVisibility(GONE);
        // Old rows are removed first; otherwise repeated update calls would stack reasons from
        // earlier reports.
        mLayoutReportReason.removeAllViews();
        if (reportParamList != null && !reportParamList.isEmpty()) {
            for (int i = reportParamList.size() - 1; i >= 0; --i) {
                ReportInfo.ReportParam reportParam = reportParamList.get(i);
                UserReportReasonItem reasonItem = new UserReportReasonItem(mContext);
                reasonItem.update(reportParam);
                mLayoutReportReason.addView(reasonItem);
            }

            mLayoutReportReason.setVisibility(VISIBLE);
        } else {
            mLayoutReportReason.setVisibility(GONE);
            mLayoutNoReason.setVisibility(VISIBLE);
        }
    }

    /**
     * Same reverse-order rebuild as updateReportReason, applied to report comments. With no
     * comments the whole comment section is hidden and no placeholder is shown.
     */
    private void updateReportComment(List<ReportInfo.ReportComment> reportCommentList) {
        mLayoutCommentList.removeAllViews();
        if (reportCommentList != null && !reportCommentList.isEmpty()) {
            for (int i = reportCommentList.size() - 1; i >=0; --i) {
                ReportInfo.ReportComment reportComment = reportCommentList.get(i);
                UserReportCommentItem commentItem = new UserReportCommentItem(mContext);
                commentItem.update(reportComment);
                mLayoutCommentList.addView(commentItem);
            }
            mLayoutReportComment.setVisibility(VISIBLE);
        } else {
            mLayoutReportComment.setVisibility(GONE);
        }
    }

    /**
     * Opens the violation dialog only when a report is bound, processing is on and the user is an
     * admin or volunteer, because the button's visibility does not check the role.
     */
    @OnClick(R.id.tv_violation)
    void clickViolation() {
        if (mReportInfo == null || !isProcessing) {
            return;
        }
        if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
            return;
        }

        ViolationDialogUtil.showAdd2DeleteListDlg(mContext, mReportInfo);
    }

    /**
     * Same guards as clickViolation; only the report id is passed on to the dialog.
     */
    @OnClick(R.id.tv_no_violation)
    void clickNoViolation() {
        if (mReportInfo == null || !isProcessing) {
            return;
        }
        if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
            return;
        }
        showNotViolationDialog(mReportInfo.id);
    }

    /**
     * The callback captures the id, so updating this row later does not change which report
     * setDealReport marks. The typed text, which may be empty, is sent as the reason.
     */
    private void showNotViolationDialog(int reportId) {
        DialogEditMsg dialog = new DialogEditMsg(mContext);
        dialog.setMsg("确认问题已处理或不违规？");
        dialog.setEditMsgHint("理由（可为空）");
        dialog.setCallback(msg -> {
            ForumAdminController.setDealReport(reportId, msg);
        });
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("确定");
        dialog.show();
    }

    /**
     * Opens the reported object's screen, checking fields in the same order as update. User
     * reports pass the report's fid. An invalid report opens nothing.
     */
    @OnClick(R.id.root)
    void clickRootView() {
        if (mReportInfo == null) {
            return;
        }
        if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
            return;
        }

        if (mReportInfo.thread_info != null) {
            ActivityThemeDetail.startActivity(mContext, mReportInfo.thread_info.tid);
        } else if (mReportInfo.comment_info != null) {
            ActivityComment.startActivity(mContext, mReportInfo.comment_info.cid, true);
        } else if (mReportInfo.ccomment_info != null) {
            ActivityComment.startActivity(mContext, mReportInfo.ccomment_info.cid, true);
        } else if (mReportInfo.user_info != null) {
            ActivityUserHomePage.startActivityFromReport(mContext, mReportInfo.fid);
        } else if (mReportInfo.checkincase != null) {
            ActivityGoalCheckInList.startActivity(mContext, mReportInfo.checkincase.cicid);
        } else if (mReportInfo.checkinlog != null) {
            ActivityCheckInLogDetail.startActivity(mContext, mReportInfo.checkinlog.cilid);
        } else if (mReportInfo.motto != null) {
            ActivityMottoDetail.startActivity(mContext, mReportInfo.motto.id);
        }
    }

    /**
     * Only admins get the delete dialog, not volunteers. Returning true consumes the long press so
     * no click follows it; false leaves the press to normal handling.
     */
    @OnLongClick(R.id.root)
    boolean onLongClick() {
        if (mReportInfo != null && LoginManager.getInstance().isAdmin()) {
            showDelDlg();
            return true;
        }
        return false;
    }

    private void showDelDlg() {
        // The prompt repeats the text the content view currently shows, which is the text from the
        // last update.
        String dlgMsg = "是否删除：" + mtvContent.getText().toString();
        final ReportInfo reportInfo = mReportInfo;

        DialogConfirmDelThread confirmDel = new DialogConfirmDelThread(mContext,
                dlgMsg, false, (msg, isFeature) -> {
            // The report bound when the dialog opened is used, not the one bound at confirmation.
            // Only threads, comments and sub-comments reach a delete call.
            if (reportInfo.thread_info != null) {
                ForumAdminController.threadDel(reportInfo.thread_info.tid, msg, false);
            } else if (reportInfo.comment_info != null) {
                ForumAdminController.commentDel(reportInfo.comment_info.cid, msg, false);
            } else if (reportInfo.ccomment_info != null) {
                ForumAdminController.ccommentDel(reportInfo.ccomment_info.ccid, msg, false);
            }
        });

        confirmDel.show();
    }
}
