/*
 * A FrameLayout item that renders one misjudgment report: the content that was ruled a violation,
 * the handler's decision, the volunteer vote control, the reporter's details and the admin verdict
 * badge. update() keeps the report and passes it to five private updaters in a fixed order, and
 * each updater sets its own views' text and visibility. The click handlers read only the stored
 * report, and use it to open detail screens or the approve/oppose dialogs. setProcessingStatus and
 * updateAdminOpinion both set the verdict label's visibility, so whichever runs last decides
 * whether it is shown.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.ActivityCheckInLogDetail;
import com.meldetro.precepts.checkin.ActivityGoalCheckInList;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.checkin.bean.CheckInLog;
import com.meldetro.precepts.fjwy.ActivityViolationContent;
import com.meldetro.precepts.fjwy.bean.MisjudgmentReport;
import com.meldetro.precepts.fjwy.bean.ViolationHandle;
import com.meldetro.precepts.fjwy.util.ViolationDialogUtil;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.motto.MottoInfo;
import com.meldetro.precepts.motto.detail.ActivityMottoDetail;
import com.meldetro.precepts.ui.activity.ActivityComment;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.ThreePicView;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;
import com.meldetro.precepts.helper.GetPicHelper;

/**
 * Child views are filled only by the bound fields below, so a layout id missing from the inflated
 * layout fails at bind time rather than later in update().
 */
public class MisjudgmentReportItem extends FrameLayout {
    @BindView(R.id.rl_user_info) RelativeLayout mLayoutUserInfo;
    @BindView(R.id.img_user_avatar) UserAvatarDecorationView mImgAuthorAvatar;
    @BindView(R.id.tv_user_name) TextView mTvAuthorName;
    @BindView(R.id.tv_create_time) TextView mTvCreateTime;
    @BindView(R.id.tv_title) TextView mTvViolationTitle;
    @BindView(R.id.ll_violation_content) LinearLayout mLayoutViolationContent;
    @BindView(R.id.img_violation_avatar) UserAvatarDecorationView mImgViolationAvatar;
    @BindView(R.id.img_thumb) ZqDraweeView mImgViolationThumb;
    @BindView(R.id.tv_content) TextView mTvViolationContent;
    @BindView(R.id.three_pic) ThreePicView mViolationImages;
    @BindView(R.id.img_volunteer_avatar) UserAvatarDecorationView mImgProcessorAvatar;
    @BindView(R.id.tv_volunteer_name) TextView mTvProcessorName;
    @BindView(R.id.tv_handle) TextView mTvHandleSuggest;
    @BindView(R.id.tv_reason) TextView mTvHandleReason;
    @BindView(R.id.tv_time) TextView mTvHandleTime;
    @BindView(R.id.volunteer_vote_control) VolunteerVoteControl mVotingStatus;
    @BindView(R.id.tv_admin_opinion) TextView mTvAdminOpinion;

    @BindView(R.id.img_report_user_avatar) UserAvatarDecorationView mImgWhistleblowerAvatar;
    @BindView(R.id.tv_report_user_name) TextView mTvWhistleblowerName;
    @BindView(R.id.tv_report_time) TextView mTvReportTime;
    @BindView(R.id.tv_report_reason) TextView mTvReportReason;

    @BindView(R.id.rl_admin_opinion) RelativeLayout mLayoutAdminVote;
    @BindView(R.id.tv_view_case) TextView mBtnViewCase;
    @BindView(R.id.tv_approve) TextView mBtnApprove;
    @BindView(R.id.tv_oppose) TextView mBtnOppose;

    /**
     * The context passed to the constructor; every activity launch and dialog in the click
     * handlers uses it.
     */
    private Context mContext;
    /**
     * The last report passed to update(), or null; each click handler checks it before use.
     */
    private MisjudgmentReport mReportInfo;

    /**
     * Code-created instances chain to the three-argument constructor with no attributes and
     * default style 0.
     */
    public MisjudgmentReportItem(Context context) {
        this(context, null);
    }

    public MisjudgmentReportItem(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public MisjudgmentReportItem(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        mContext = context;
        View.inflate(context, R.layout.layout_misjudgment_report_item, this);
        ButterKnife.bind(this);
    }

    // 是否需要管理员处理
    public void setProcessingStatus(boolean isProcessing) {
        if (isProcessing) {
            mTvAdminOpinion.setVisibility(GONE);
            mLayoutAdminVote.setVisibility(VISIBLE);
        } else {
            mTvAdminOpinion.setVisibility(VISIBLE);
            mLayoutAdminVote.setVisibility(GONE);
        }
    }

    public void update(MisjudgmentReport reportInfo) {
        // The report is stored before the null check, so a null report makes later clicks do
        // nothing while the views still show the previous report.
        mReportInfo = reportInfo;
        if (reportInfo == null) {
            return;
        }
        // Each updater checks its own argument for null. Passing the handle three times lets a
        // report without a handle still show its reporter and verdict parts.
        updateViolationDetail(reportInfo.handle);
        updateHandleInfo(reportInfo.handle);
        updateHandleVotingResults(reportInfo.handle);
        updateReportInfo(reportInfo);
        updateAdminOpinion(reportInfo);
    }

    @OnClick(R.id.tv_view_case)
    void clickViewCase() {
        if (mReportInfo == null || mReportInfo.handle == null) {
            return;
        }
        // Opens the case by the handle's vid, not by the report id.
        ActivityViolationContent.startActivity(mContext, mReportInfo.handle.vid);
    }

    /**
     * Opens the handler's home page (handle.by_user_info) from either of the two listed views,
     * only when a non-empty uid is present.
     */
    @OnClick({2131231572, 2131232979})
    void clickHandleUser() {
        if (mReportInfo == null || mReportInfo.handle == null
            || mReportInfo.handle.by_user_info == null
            || TextUtils.isEmpty(mReportInfo.handle.by_user_info.uid)) {
            return;
        }
        ActivityUserHomePage.startActivityByUid(mContext, mReportInfo.handle.by_user_info.uid);
    }

    /**
     * Same as the handler click, but for the reporter stored directly on the report.
     */
    @OnClick({2131231547, 2131232793})
    void clickReportUser() {
        if (mReportInfo == null || mReportInfo.by_user_info == null
                || TextUtils.isEmpty(mReportInfo.by_user_info.uid)) {
            return;
        }
        ActivityUserHomePage.startActivityByUid(mContext, mReportInfo.by_user_info.uid);
    }

    /**
     * Opens the violating item itself by handle.fid, with the screen chosen by fid_type; a type
     * not listed here does nothing.
     */
    @OnClick({2131232125, 2131231832, 2131232332})
    void clickViolationContent() {
        if (mReportInfo == null || mReportInfo.handle == null) {
            return;
        }
        switch (mReportInfo.handle.fid_type) {
            case "thread":
                ActivityThemeDetail.startActivity(mContext, mReportInfo.handle.fid);
                break;
            case "checkinlog":
                ActivityCheckInLogDetail.startActivity(mContext, mReportInfo.handle.fid);
                break;
            case "user":
                // For "user" the fid goes to startActivity, not startActivityByUid as in the
                // avatar clicks above.
                ActivityUserHomePage.startActivity(mContext, mReportInfo.handle.fid);
                break;
            case "motto":
                ActivityMottoDetail.startActivity(mContext, mReportInfo.handle.fid);
                break;
            case "comment":
                ActivityComment.startActivity(mContext, mReportInfo.handle.fid, true);
                break;
            case "checkincase":
                ActivityGoalCheckInList.startActivity(mContext, mReportInfo.handle.fid);
                break;
            case "ccomment":
                ActivityComment.startActivityByCCid(mContext, mReportInfo.handle.fid);
                break;
        }
    }

    @OnClick(R.id.tv_approve)
    void clickApprove() {
        if (mReportInfo == null) {
            return;
        }
        // Approve and oppose both pass the report's own id, not the handle's id or vid.
        ViolationDialogUtil.showApproveMisjudgmentDialog(mContext, mReportInfo.id);
    }

    @OnClick(R.id.tv_oppose)
    void clickOppose() {
        if (mReportInfo == null) {
            return;
        }
        ViolationDialogUtil.showOpposeMisjudgmentDialog(mContext, mReportInfo.id);
    }

    /**
     * Starts from defaults (generic title, placeholder text, no author row, no images). Each
     * fid_type case overwrites only the values it finds, and the shared tail then sets every
     * view's visibility from those locals, so an unknown type still resets the whole block.
     */
    private void updateViolationDetail(ViolationHandle handle) {
        if (handle == null) {
            return;
        }
        String title = "违规详情";
        boolean showUserInfo = false;
        String userAvatar = "";
        String userName = "";
        String date = "";
        String violationAvatar = null;
        String violationImg = null;
        String[] violationImages = null;
        // The placeholder is set before the switch so that a case whose sub-object is null shows
        // it instead of text left from an earlier bind.
        mTvViolationContent.setText("暂无详细信息");
        switch (handle.fid_type) {
            case "thread": {
                title = "违规主题 id:" + handle.id;
                if (handle.thread_info != null) {
                    showUserInfo = true;
                    ThemeListInfo.ThemeInfo threadInfo = handle.thread_info;
                    userAvatar = threadInfo.getUserAvatar();
                    userName = threadInfo.getUserNickname();
                    date = threadInfo.ctime;
                    String content = threadInfo.sub_content;
                    // A non-empty title goes on its own line above the summary, e.g. title "A"
                    // with sub_content "B" gives "A\nB".
                    if (!TextUtils.isEmpty(threadInfo.title)) {
                        content = threadInfo.title + "\n" + content;
                    }
                    mTvViolationContent.setText(content);
                    ForumLabelsHelper.addForumStatusLabel(mTvViolationContent, threadInfo);
                    violationImages = threadInfo.images;
                }
                break;
            }
            case "checkinlog": {
                title = "违规日志 id:" + handle.id;
                if (handle.checkInLog != null) {
                    showUserInfo = true;
                    CheckInLog checkInLog = handle.checkInLog;
                    if (checkInLog.user != null) {
                        userAvatar = checkInLog.user.avatar;
                        userName = checkInLog.user.nickname;
                    }
                    date = checkInLog.created_at;
                    String violationContent = checkInLog.getViolationContent();
                    mTvViolationContent.setText(violationContent);
                    ForumLabelsHelper.addForumStatusLabel(mTvViolationContent, checkInLog);
                    violationImages = checkInLog.images;
                }
                break;
            }
            case "comment": {
                title = "违规评论 id:" + handle.id;
                if (handle.comment_info != null) {
                    showUserInfo = true;
                    CommentListInfo.CommentInfo commentInfo = handle.comment_info;
                    userAvatar = commentInfo.getUserAvatar();
                    userName = commentInfo.getUserNickname();
                    date = commentInfo.ctime;
                    String content = commentInfo.content;
                    mTvViolationContent.setText(content);
                    ForumLabelsHelper.addForumStatusLabel(mTvViolationContent, commentInfo);
                    violationImages = commentInfo.images;
                }
                break;
            }
            case "motto": {
                title = "违规良言 id:" + handle.id;
                if (handle.motto != null) {
                    showUserInfo = true;
                    MottoInfo mottoInfo = handle.motto;
                    if (mottoInfo.user != null) {
                        userAvatar = mottoInfo.user.avatar;
                        userName = mottoInfo.user.nickname;
                    }
                    date = mottoInfo.updated_at;
                    String violationContent = mottoInfo.content;
                    mTvViolationContent.setText(violationContent);
                    ForumLabelsHelper.addForumStatusLabel(mTvViolationContent, mottoInfo);
                    // The single motto thumb is wrapped in a one-element array so it goes through
                    // the same image grid as the other types.
                    if (!TextUtils.isEmpty(mottoInfo.thumb)) {
                        violationImages = new String[]{ mottoInfo.thumb };
                    }
                }
                break;
            }
            case "user": {
                title = "违规账号 id:" + handle.id;
                // Both content and handle_type must be non-empty. Otherwise the "id" title and
                // placeholder remain. For this type, content is the offending value itself: text
                // for name and sign, an image source for avatar and thumb.
                if (!TextUtils.isEmpty(handle.content) && !TextUtils.isEmpty(handle.handle_type)) {
                    String type = handle.handle_type;
                    String content = handle.content;
                    // Any handle_type other than these four keeps the "id" title and the
                    // placeholder text. showUserInfo stays false in every branch, so the author
                    // row is hidden for account violations.
                    if (type.equals("ban_name")) {
                        title = "违规昵称";
                        mTvViolationContent.setText("昵称：" + content);
                    } else if (type.equals("ban_sign")) {
                        title = "违规签名";
                        mTvViolationContent.setText("签名：" + content);
                    }else if (type.equals("ban_avator")) {
                        title = "违规头像";
                        mTvViolationContent.setText("头像：");
                        // Routed to the separate avatar view below, not to the image grid.
                        violationAvatar = content;
                    } else if (type.equals("ban_thumb")) {
                        title = "违规封面";
                        mTvViolationContent.setText("封面：");
                        // Routed to the single thumbnail view below, loaded as a theme-detail
                        // picture.
                        violationImg = content;
                    }
                }
                break;
            }
            // No images are collected for this type, so the grid is always hidden here.
            case "checkincase": {
                title = "违规目标 id:" + handle.id;
                if (handle.checkincase != null) {
                    showUserInfo = true;
                    ChallengeGoal checkinCase = handle.checkincase;
                    if (checkinCase.user != null) {
                        userAvatar = checkinCase.user.avatar;
                        userName = checkinCase.user.nickname;
                    }
                    date = checkinCase.created_at;
                    String violationContent = checkinCase.getViolationContent();
                    mTvViolationContent.setText(violationContent);
                    ForumLabelsHelper.addForumStatusLabel(mTvViolationContent, checkinCase);
                }
                break;
            }
            case "ccomment": {
                title = "违规评论 id:" + handle.id;
                if (handle.ccomment_info != null) {
                    showUserInfo = true;
                    CommentListInfo.CCommentInfo commentInfo = handle.ccomment_info;
                    userAvatar = commentInfo.getUserAvatar();
                    userName = commentInfo.getUserNickname();
                    date = commentInfo.ctime;
                    String content = commentInfo.content;
                    mTvViolationContent.setText(content);
                    ForumLabelsHelper.addForumStatusLabel(mTvViolationContent, commentInfo);
                    violationImages = commentInfo.images;
                }
                break;
            }
        }
        mTvViolationTitle.setText(title);
        // The author row is shown only when the matching case found its sub-object. When a user
        // sub-object is missing, the avatar and name stay as empty strings while the row is still
        // visible.
        if (showUserInfo) {
            mImgAuthorAvatar.setAvatar(userAvatar);
            mImgAuthorAvatar.setDecoration(null);
            mTvAuthorName.setText(userName);
            mTvCreateTime.setText(date);
            mLayoutUserInfo.setVisibility(VISIBLE);
        } else {
            mLayoutUserInfo.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(violationAvatar)) {
            mImgViolationAvatar.setAvatar(violationAvatar);
            mImgViolationAvatar.setDecoration(null);
            mImgViolationAvatar.setVisibility(VISIBLE);
        } else {
            mImgViolationAvatar.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(violationImg)) {
            mImgViolationThumb.displayImg(violationImg, GetPicHelper.PIC_TYPE_THEME_DETAIL);
            mImgViolationThumb.setVisibility(VISIBLE);
        } else {
            mImgViolationThumb.setVisibility(GONE);
        }
        // Both a null array and an empty array hide the grid.
        if (violationImages != null && violationImages.length > 0) {
            mViolationImages.showPic(violationImages, false);
            mViolationImages.setVisibility(VISIBLE);
        } else {
            mViolationImages.setVisibility(GONE);
        }
    }

    /**
     * Fills the handler block. When by_user_info is null, the avatar and name are not cleared and
     * keep whatever an earlier bind set.
     */
    private void updateHandleInfo(ViolationHandle handle) {
        if (handle == null) {
            return;
        }
        // 处理人信息
        UserShowInfo userShowInfo = handle.by_user_info;
        if (userShowInfo != null) {
            // 处理人头像
            mImgProcessorAvatar.setAvatar(userShowInfo.avatar);
            mImgProcessorAvatar.setDecoration(null);
            // 处理人昵称
            mTvProcessorName.setText(userShowInfo.nickname);
        }
        // 处理意见
        mTvHandleSuggest.setText(handle.getAdvice());
        // 处理原因
        String reason = handle.getReason();
        // An empty reason hides the line completely; otherwise the line gets the label prefix.
        if (TextUtils.isEmpty(reason)) {
            mTvHandleReason.setVisibility(GONE);
        } else {
            mTvHandleReason.setVisibility(VISIBLE);
            mTvHandleReason.setText("理由：" + reason);
        }
        // 处理时间
        String timeText = CalendarHelper.getTimeAgo(handle.ctime);
        mTvHandleTime.setText(timeText);
    }

    /**
     * A null handle hides the vote control. Otherwise it is reconfigured on every bind:
     * banVoting(null) runs first, and then update(handle) runs.
     */
    private void updateHandleVotingResults(ViolationHandle handle) {
        if (handle == null) {
            mVotingStatus.setVisibility(GONE);
            return;
        }
        mVotingStatus.banVoting(null);
        mVotingStatus.setVisibility(VISIBLE);
        mVotingStatus.update(handle);
    }

    /**
     * Fills the reporter block. It has the same null behaviour as the handler block: a missing
     * by_user_info leaves the earlier avatar and name in place.
     */
    private void updateReportInfo(MisjudgmentReport reportInfo) {
        if (reportInfo == null) {
            return;
        }
        // 举报人信息
        UserShowInfo userShowInfo = reportInfo.by_user_info;
        if (userShowInfo != null) {
            // 举报人头像
            mImgWhistleblowerAvatar.setAvatar(userShowInfo.avatar);
            mImgWhistleblowerAvatar.setDecoration(null);
            // 举报人昵称
            mTvWhistleblowerName.setText(userShowInfo.nickname);
        }
        // 举报时间
        mTvReportTime.setText(reportInfo.created_at);
        // 举报理由
        if (TextUtils.isEmpty(reportInfo.reason)) {
            mTvReportReason.setVisibility(GONE);
        } else {
            mTvReportReason.setVisibility(VISIBLE);
            mTvReportReason.setText("理由：" + reportInfo.reason);
        }
    }

    /**
     * The badge is hidden while the status is empty or "voting". "yes" gives the misjudgment
     * badge, and any other non-empty status gives the gray oppose badge.
     */
    private void updateAdminOpinion(MisjudgmentReport reportInfo) {
        if (reportInfo == null || TextUtils.isEmpty(reportInfo.status)
                || reportInfo.status.equals("voting")) {
            mTvAdminOpinion.setVisibility(GONE);
            return;
        }
        mTvAdminOpinion.setVisibility(VISIBLE);
        // 24 is set on every call so that an item previously shrunk to 20 for a two-line badge
        // returns to full size.
        mTvAdminOpinion.setTextSize(24);
        // The severity variants apply only for error "low" or "high", which switch to a two-line
        // text at size 20. For example, error "medium" or null keeps the one-line misjudgment text
        // at 24.
        if (reportInfo.status.equals("yes")) {
            mTvAdminOpinion.setText("误判");
            if (reportInfo.handle != null && reportInfo.handle.error != null) {
                if (reportInfo.handle.error.equals("low")) {
                    mTvAdminOpinion.setTextSize(20);
                    mTvAdminOpinion.setText("轻微\n误判");
                } else if (reportInfo.handle.error.equals("high")) {
                    mTvAdminOpinion.setTextSize(20);
                    mTvAdminOpinion.setText("严重\n误判");
                }
            }
            mTvAdminOpinion.setTextColor(Color.parseColor("#55ff0000"));
            mTvAdminOpinion.setBackgroundResource(R.drawable.shape_violation_red_circle);
        } else {
            mTvAdminOpinion.setText("反对");
            mTvAdminOpinion.setTextColor(Color.parseColor("#88222222"));
            mTvAdminOpinion.setBackgroundResource(
                    R.drawable.shape_violation_gray_circle);
        }
    }
}
