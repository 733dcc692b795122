/*
 * Shows one violation-handling record. The record includes the flagged content chosen by fid_type,
 * the staff member who suggested the handling and their reason, the misjudgement state, and the
 * buttons an admin or volunteer may use. State lives in mViolationHandle and mViolationUser, and
 * updateUserInfo must come before update because the author row reads mViolationUser only while
 * update runs. update refreshes each section in turn, and updateErrorStatus comes after
 * updateOperationBtn so a misjudged record can override the button. Taps route on fid_type to the
 * matching detail screen or open misjudgement and reason dialogs, and a changed reason is posted
 * to the server and patched into the view on success.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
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
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.FjwyController;
import com.meldetro.precepts.fjwy.bean.ViolationHandle;
import com.meldetro.precepts.fjwy.util.ViolationDialogUtil;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.motto.MottoInfo;
import com.meldetro.precepts.motto.detail.ActivityMottoDetail;
import com.meldetro.precepts.ui.activity.ActivityComment;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.dialog.DialogChooseReason;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.ThreePicView;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;
import com.meldetro.precepts.helper.GetPicHelper;

public class ViolationHandleItem extends FrameLayout {
    @BindView(R.id.root)
    View mRootView;
    @BindView(R.id.img_user_avatar)
    UserAvatarDecorationView mImgUserAvatar;
    @BindView(R.id.rl_user_info)
    RelativeLayout mLayoutUserInfo;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @BindView(R.id.tv_misjudgement)
    TextView mTvMisjudgement;
    @BindView(R.id.tv_modify_reason)
    TextView mTvModifyReason;
    @BindView(R.id.tv_error_status)
    TextView mTvErrorStatus;
    @BindView(R.id.tv_title)
    TextView mTvViolationTitle;
    @BindView(R.id.tv_content)
    TextView mTvViolationContent;
    @BindView(R.id.img_violation_avatar)
    UserAvatarDecorationView mImgViolationAvatar;
    @BindView(R.id.img_thumb)
    ZqDraweeView mImgViolationThumb;
    @BindView(R.id.three_pic)
    ThreePicView mViolationImages;
    @BindView(R.id.volunteer_vote_control)
    VolunteerVoteControl mVoteControl;
    @BindView(R.id.img_volunteer_avatar)
    UserAvatarDecorationView mImgVolunteerAvatar;
    @BindView(R.id.tv_volunteer_name)
    TextView mTvVolunteerName;
    @BindView(R.id.tv_reason)
    TextView mTvReason;
    @BindView(R.id.tv_handle)
    TextView mTvHandleSuggest;
    @BindView(R.id.tv_time)
    TextView mTvSuggestTime;
    @BindView(R.id.rl_error_info)
    RelativeLayout mLayoutErrorInfo;
    @BindView(R.id.img_error_found_user_avatar)
    UserAvatarDecorationView mImgErrorFoundUserAvatar;
    @BindView(R.id.tv_error_found_user_name)
    TextView mTvErrorFoundUserName;
    @BindView(R.id.tv_error_reason)
    TextView mTvErrorReason;

    private Context mContext;
    /**
     * Author of the flagged content, supplied separately through updateUserInfo; it is read when
     * update builds the author row and by the author-row click.
     */
    private UserShowInfo mViolationUser;
    /**
     * Current record; it is null until the first update, and every refresher and click handler
     * returns early while it is null.
     */
    private ViolationHandle mViolationHandle;

    public ViolationHandleItem(Context context) {
        this(context, null);
    }

    public ViolationHandleItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViolationHandleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(context, R.layout.layout_violation_handle_item, this);
        ButterKnife.bind(this);

        // Runs while mViolationHandle is still null, so the misjudgement button starts hidden.
        updateOperationBtn();
    }

    /**
     * Only stores the user; nothing is redrawn until the next update.
     */
    public void updateUserInfo(UserShowInfo userShowInfo) {
        mViolationUser = userShowInfo;
    }

    public void update(ViolationHandle handleInfo) {
        mViolationHandle = handleInfo;
        updateOperationBtn();
        updateViolationDetail();
        updateVolunteerInfo();
        mVoteControl.update(mViolationHandle);

        // Must run after updateOperationBtn: a record already marked as misjudged hides the button
        // that was shown just before, and an unmarked one recomputes it.
        updateErrorStatus();
        updateModifyReasonBtn();
    }

    private void updateOperationBtn() {
        // Hidden first, so a missing record or a user who is neither admin nor volunteer leaves it
        // gone.
        mTvMisjudgement.setVisibility(GONE);
        if (mViolationHandle == null || !LoginManager.getInstance().isAdminOrVolunteer()) {
            return;
        }
        // Label precedence: a staff member who submitted this handling while voting is still open
        // gets the undo-vote label even if they are also admin; otherwise admins get the
        // set-misjudgement label, then volunteers the apply-misjudgement label.
        if (mViolationHandle.canVote() && LoginManager.getInstance().isMyUnid(mViolationHandle.by_unid)) {
            mTvMisjudgement.setText("撤销投票");
        } else if (LoginManager.getInstance().isAdmin()) {
            mTvMisjudgement.setText("设置误判");
        } else if (LoginManager.getInstance().isVolunteer()) {
            mTvMisjudgement.setText("申请误判");
        }

        mTvMisjudgement.setVisibility(VISIBLE);
    }

    private void updateModifyReasonBtn() {
        mTvModifyReason.setVisibility(GONE);
        if (mViolationHandle == null) {
            return;
        }

        // The reason-edit button is offered only while canVote is true.
        if (mViolationHandle.canVote()) {
            mTvModifyReason.setVisibility(VISIBLE);
        } else {
            mTvModifyReason.setVisibility(GONE);
        }
    }

    private void updateErrorStatus() {
        // A null, empty or "no" error counts as not misjudged; any other value shows the badge,
        // with "low" and "high" getting two-line labels and unknown values a plain one.
        if (mViolationHandle == null || TextUtils.isEmpty(mViolationHandle.error) || mViolationHandle.error.equals("no")) {
            mTvErrorStatus.setVisibility(GONE);
            updateOperationBtn();
        } else {
            mTvMisjudgement.setVisibility(GONE);
            mTvErrorStatus.setVisibility(VISIBLE);
            if (mViolationHandle.error.equals("low")) {
                mTvErrorStatus.setText("轻微\n误判");
            } else if (mViolationHandle.error.equals("high")) {
                mTvErrorStatus.setText("严重\n误判");
            } else {
                mTvErrorStatus.setText("误判");
            }
        }

        // 误判信息
        if (mViolationHandle == null || mViolationHandle.error_found_by_user_info == null
                || TextUtils.isEmpty(mViolationHandle.error_found_by_user_info.nickname)) {
            // The finder block needs a nickname; without one the whole block is hidden, even if
            // error_reason is set.
            mLayoutErrorInfo.setVisibility(GONE);
        } else {
            mLayoutErrorInfo.setVisibility(VISIBLE);
            mImgErrorFoundUserAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(mViolationHandle.error_found_by_user_info));
            mTvErrorFoundUserName.setText(mViolationHandle.error_found_by_user_info.nickname);
            if (TextUtils.isEmpty(mViolationHandle.error_reason)) {
                mTvErrorReason.setVisibility(GONE);
            } else {
                mTvErrorReason.setVisibility(VISIBLE);
                mTvErrorReason.setText("理由：" + mViolationHandle.error_reason);
            }
        }
    }

    private void updateViolationDetail() {
        if (mViolationHandle == null) {
            return;
        }
        // Defaults apply when the content object is absent or fid_type is unknown: a generic
        // title, an empty time, placeholder text, no author row and no pictures.
        String title = "违规详情";
        String time = "";
        String content = "暂无详细信息";
        boolean clickToSeeDetail = false;
        String violationUserIcon = null;
        String pic = null;
        String[] images = null;
        // The placeholder is written up front so that cases finding no content still replace text
        // left from a previously bound record.
        mTvViolationContent.setText(content);

        switch (mViolationHandle.fid_type) {
            case "motto":
                // 违规良言
                title = "违规良言 id:" + mViolationHandle.id;
                MottoInfo motto = mViolationHandle.motto;
                if (motto != null) {
                    clickToSeeDetail = true;
                    time = motto.updated_at;
                    content = motto.content;
                    mTvViolationContent.setText(content);
                    ForumLabelsHelper.addForumStatusLabel(mTvViolationContent, motto);

                    // A motto contributes at most one picture, its thumb, and only when the thumb
                    // is non-empty.
                    if (!TextUtils.isEmpty(motto.thumb)) {
                        images = new String[]{motto.thumb};
                    }
                }
                break;
            case "thread":
                // 违规主题
                title = "违规主题 id:" + mViolationHandle.id;
                ThemeListInfo.ThemeInfo thread = mViolationHandle.thread_info;
                if (thread != null) {
                    clickToSeeDetail = true;
                    time = thread.ctime;
                    // Title and body are joined by a newline; for example, title "T" with
                    // sub_content "S" gives "T\nS", while an empty title gives just "S".
                    content = TextUtils.isEmpty(thread.title) ? thread.sub_content : thread.title + "\n" + thread.sub_content;
                    mTvViolationContent.setText(content);
                    ForumLabelsHelper.addForumStatusLabel(mTvViolationContent, thread);

                    images = thread.images;
                }
                break;
            case "comment":
                // 违规评论
                title = "违规评论 id:" + mViolationHandle.id;
                CommentListInfo.CommentInfo comment = mViolationHandle.comment_info;
                if (comment != null) {
                    clickToSeeDetail = true;
                    time = comment.ctime;
                    content = comment.content;
                    mTvViolationContent.setText(content);
                    ForumLabelsHelper.addForumStatusLabel(mTvViolationContent, comment);

                    images = comment.images;
                }
                break;
            case "ccomment":
                // 违规二级评论
                title = "违规评论 id:" + mViolationHandle.id;
                CommentListInfo.CCommentInfo ccomment = mViolationHandle.ccomment_info;
                if (ccomment != null) {
                    clickToSeeDetail = true;
                    time = ccomment.ctime;
                    content = ccomment.content;
                    mTvViolationContent.setText(content);
                    ForumLabelsHelper.addForumStatusLabel(mTvViolationContent, ccomment);

                    images = ccomment.images;
                }
                break;
            case "user":
                // 违规账号
                title = "违规账号";
                // For account violations, content holds the flagged nickname, signature or image
                // value depending on handle_type, and both fields must be non-empty; an unknown
                // handle_type keeps the placeholder text.
                if (!TextUtils.isEmpty(mViolationHandle.content) && !TextUtils.isEmpty(mViolationHandle.handle_type)) {
                    switch (mViolationHandle.handle_type) {
                        case "ban_name":
                            title = "违规昵称";
                            content = "昵称：" + mViolationHandle.content;
                            break;

                        case "ban_sign":
                            title = "违规签名";
                            content = "签名：" + mViolationHandle.content;
                            break;

                        case "ban_avator":
                            title = "违规头像";
                            // The avatar value feeds the avatar view below rather than the text.
                            violationUserIcon = mViolationHandle.content;
                            content = "头像：";
                            break;

                        case "ban_thumb":
                            title = "违规封面";
                            // The cover value feeds the thumb view below, which is shown only when
                            // pic is non-empty.
                            pic = mViolationHandle.content;
                            content = "封面：";
                            break;

                        default:
                            break;
                    }
                    mTvViolationContent.setText(content);
                }
                // The id is appended after the inner switch so it follows whichever specific title
                // was chosen, for example the nickname title followed by " id:" and the id.
                title += " id:" + mViolationHandle.id;
                break;
            case "checkinlog":
                // 违规日志
                title = "违规日志 id:" + mViolationHandle.id;
                CheckInLog checkInLog = mViolationHandle.checkInLog;
                if (checkInLog != null) {
                    clickToSeeDetail = true;
                    time = checkInLog.created_at;
                    content = checkInLog.getViolationContent();
                    mTvViolationContent.setText(content);
                    ForumLabelsHelper.addForumStatusLabel(mTvViolationContent, checkInLog);

                    images = checkInLog.images;
                }
                break;
            case "checkincase":
                // 违规目标
                title = "违规目标 id:" + mViolationHandle.id;
                ChallengeGoal goal = mViolationHandle.checkincase;
                if (goal != null) {
                    clickToSeeDetail = true;
                    time = goal.created_at;
                    content = goal.getViolationContent();
                    mTvViolationContent.setText(content);
                    ForumLabelsHelper.addForumStatusLabel(mTvViolationContent, goal);
                }
                break;
            default:
                break;
        }
        mTvViolationTitle.setText(title);

        // The author row needs both a loaded content object and a user from updateUserInfo;
        // account violations never set clickToSeeDetail, so they never show it.
        if (clickToSeeDetail && mViolationUser != null) {
            mImgUserAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(mViolationUser));
            mTvUserName.setText(mViolationUser.getNickname());
            mTvCreateTime.setText(time);
            mLayoutUserInfo.setVisibility(VISIBLE);
        } else {
            mLayoutUserInfo.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(violationUserIcon)) {
            mImgViolationAvatar.setAvatar(violationUserIcon);
            // The decoration is cleared so only the flagged image itself is shown.
            mImgViolationAvatar.setDecoration(null);
            mImgViolationAvatar.setVisibility(VISIBLE);
        } else {
            mImgViolationAvatar.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(pic)) {
            mImgViolationThumb.displayImg(pic, GetPicHelper.PIC_TYPE_THEME_DETAIL);
            mImgViolationThumb.setVisibility(VISIBLE);
        } else {
            mImgViolationThumb.setVisibility(GONE);
        }

        // Pictures are hidden when images is null or empty; the account and goal cases never set
        // images.
        if (images != null && images.length > 0) {
            mViolationImages.showPic(images, false);
            mViolationImages.setVisibility(VISIBLE);
        } else {
            mViolationImages.setVisibility(GONE);
        }
    }

    private void updateVolunteerInfo() {
        if (mViolationHandle == null) {
            return;
        }

        UserShowInfo byUserInfo = mViolationHandle.by_user_info;
        // The suggester's avatar and name come from by_user_info and are left untouched when it is
        // null.
        if (byUserInfo != null) {
            mImgVolunteerAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(byUserInfo));
            mTvVolunteerName.setText(byUserInfo.nickname);
        }

        // 更新 UpdateReason 更改理由按钮
        updateModifyReasonBtn();

        String status = mViolationHandle.getAdvice();
        mTvHandleSuggest.setText(status);

        String reason = mViolationHandle.getReason();
        if (TextUtils.isEmpty(reason)) {
            mTvReason.setVisibility(GONE);
        } else {
            mTvReason.setVisibility(VISIBLE);
            reason = "理由：" + reason;
            mTvReason.setText(reason);
        }

        // ctime is shown as a relative time through CalendarHelper.
        String time = CalendarHelper.getTimeAgo(mViolationHandle.ctime);
        mTvSuggestTime.setText(time);
    }

    @OnClick(R.id.rl_user_info)
    void clickUser() {
        // Taps are ignored until updateUserInfo has supplied a user.
        if (null == mViolationUser) {
            return;
        }
        ActivityUserHomePage.startActivity(mContext, mViolationUser.id);
    }

    @OnClick(R.id.root)
    void onClick() {
        if (mViolationHandle == null) {
            return;
        }
        // Uses the same fid_type values as updateViolationDetail, but opens the target by fid
        // rather than the handle id; unknown types do nothing.
        switch (mViolationHandle.fid_type) {
            case "thread":
                ActivityThemeDetail.startActivity(mContext, mViolationHandle.fid);
                break;
            case "comment":
                ActivityComment.startActivity(mContext, mViolationHandle.fid, true);
                break;
            case "ccomment":
                ActivityComment.startActivityByCCid(mContext, mViolationHandle.fid);
                break;
            case "user":
                ActivityUserHomePage.startActivity(mContext, mViolationHandle.fid);
                break;
            case "motto":
                ActivityMottoDetail.startActivity(mContext, mViolationHandle.fid);
                break;
            case "checkinlog":
                ActivityCheckInLogDetail.startActivity(mContext, mViolationHandle.fid);
                break;
            case "checkincase":
                ActivityGoalCheckInList.startActivity(mContext, mViolationHandle.fid);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.tv_misjudgement)
    void onClickMisjudgement() {
        if (mViolationHandle == null) {
            return;
        }
        // Same branch order as updateOperationBtn, so the action always matches the label the
        // button shows.
        if (mViolationHandle.canVote() && LoginManager.getInstance().isMyUnid(mViolationHandle.by_unid)) {
            // 取消之前自己的投票
            FjwyController.removeHandle(mViolationHandle.id);
        } else if (LoginManager.getInstance().isAdmin()) {
            // 设置误判
            ViolationDialogUtil.showSetMisjudgmentDialog(mContext, mViolationHandle.id);
        } else if (LoginManager.getInstance().isVolunteer()) {
            // 申请误判
            ViolationDialogUtil.showApplyReviewDialog(mContext, mViolationHandle.id);
        }


    }

    @OnClick(R.id.tv_modify_reason)
    void onClickModifyReason() {
        // Captured locally so the request and the later id check refer to the record the dialog
        // was opened for, even if the item is rebound while the dialog or request is pending.
        ViolationHandle handle = mViolationHandle;
        if (handle == null) {
            return;
        }
        DialogChooseReason dialog = new DialogChooseReason(mContext, reason -> {
            // Posts the handle id as "hid" together with the reason chosen in the dialog.
            Http.url(UrlConstants.getViolationUpdateHandleReasonUrl())
                    .setMethod(Http.POST)
                    .add("hid", handle.id)
                    .add("reason", reason)
                    .enqueue(result -> {
                        // 请求期间条目可能已绑定到其他处理记录
                        if (result.isSuccess()
                                && mViolationHandle != null
                                && mViolationHandle.id == handle.id) {
                            // The record itself is updated so a later rebind of the same object
                            // shows the new reason, and the line is made visible because an empty
                            // reason may have hidden it.
                            mViolationHandle.reason = reason;
                            if (mTvReason != null) {
                                mTvReason.setText("理由：" + mViolationHandle.reason);
                                mTvReason.setVisibility(VISIBLE);
                            }
                        }
                    });
        }
        );
        dialog.show();
    }
}
