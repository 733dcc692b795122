/*
 * Renders one handling record of a violation case as a card: the offending content, the
 * volunteer's suggestion and vote widget, and any misjudgment mark with who found it and why.
 * Callers set the violating user with updateUserInfo before calling update, because update redraws
 * the user row from mViolationUser at that moment. update fills the content block, then the
 * volunteer block, then the vote control, then the misjudgment block. The two stored fields are
 * also read by the click handlers, which route by fid_type to the content's own screen, open the
 * case by vid, open a user's home page, or show a misjudgment dialog chosen by the logged-in role.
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
import com.meldetro.precepts.fjwy.ActivityViolationContent;
import com.meldetro.precepts.fjwy.bean.ViolationHandle;
import com.meldetro.precepts.fjwy.util.ViolationDialogUtil;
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
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.ThreePicView;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;
import com.meldetro.precepts.helper.GetPicHelper;

/**
 * Each instance inflates its own layout and binds the views below once, in the constructor.
 */
public class ViolationAllHandleItem extends FrameLayout{

    @BindView(R.id.root)
    View mRootView;

    @BindView(R.id.img_user_avatar)
    UserAvatarDecorationView mImgUserAvatar;

    @BindView(R.id.tv_user_name)
    TextView mTvUserName;

    @BindView(R.id.tv_req_misjudgment)
    TextView mTvReqMisjudgment;

    @BindView(R.id.tv_error_status)
    TextView mTvErrorStatus;

    @BindView(R.id.rl_error_info)
    RelativeLayout mLayoutErrorInfo;

    @BindView(R.id.img_error_found_user_avatar)
    UserAvatarDecorationView mImgErrorFoundUserAvatar;

    @BindView(R.id.tv_error_found_user_name)
    TextView mTvErrorFoundUserName;

    @BindView(R.id.tv_error_reason)
    TextView mTvErrorReason;

    @BindView(R.id.tv_title)
    TextView mTvViolationTitle;

    @BindView(R.id.tv_create_time)
    TextView mTvCreateTime;

    @BindView(R.id.tv_content)
    TextView mTvViolationContent;

    @BindView(R.id.img_thumb)
    ZqDraweeView mImgViolationThumb;

    @BindView(R.id.three_pic)
    ThreePicView mViolationImages;

    @BindView(R.id.img_violation_avatar)
    UserAvatarDecorationView mImgViolationAvatar;

    @BindView(R.id.tv_view_case)
    TextView mTvViewCase;

    @BindView(R.id.rl_user_info)
    RelativeLayout mLayoutUserInfo;

    @BindView(R.id.volunteer_vote_control)
    VolunteerVoteControl mVoteControl;

    @BindView(R.id.img_volunteer_avatar)
    UserAvatarDecorationView mImgVolunteerAvatar;

    @BindView(R.id.tv_volunteer_name)
    TextView mTvVolunteerName;

    @BindView(R.id.tv_handle)
    TextView mTvHandleSuggest;

    @BindView(R.id.tv_reason)
    TextView mTvReason;

    @BindView(R.id.tv_time)
    TextView mTvSuggestTime;

    /**
     * Kept for starting activities and showing dialogs from the click handlers.
     */
    private Context mContext;

    /**
     * Record last passed to update; null until then, and each click handler that reads it returns
     * early while it is null.
     */
    private ViolationHandle mViolationHandle;
    /**
     * Account shown in the user row; it is drawn only when the content case also found its nested
     * info.
     */
    private UserShowInfo mViolationUser;

    public ViolationAllHandleItem(Context context) {
        this(context, null);
    }

    public ViolationAllHandleItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Views exist only after inflate adds the layout to this frame, so ButterKnife.bind must come
     * after it.
     */
    public ViolationAllHandleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        View.inflate(mContext, R.layout.layout_violation_all_handle_item, this);
        ButterKnife.bind(this);

        // The request button's label is fixed here from the admin flag at construction, while
        // clickReqMisjudgment re-reads the role on every click.
        mTvReqMisjudgment.setText(LoginManager.getInstance().isAdmin() ? "设置误判" : "申请误判");
    }

    // 设置处理的用户信息
    public void updateUserInfo(UserShowInfo userInfo) {
        // Only stores the user; nothing is redrawn until the next update call reads it.
        mViolationUser = userInfo;
    }

    public void update(ViolationHandle handle) {
        mViolationHandle = handle;

        updateViolationDetail();
        updateVolunteerInfo();

        // Voting is banned before the control is updated, so the card shows votes but sends users
        // to the case screen to vote.
        mVoteControl.banVoting("请到案件中操作");
        mVoteControl.update(mViolationHandle);

        // Runs last so the button and status badge reflect the new record. With a null handle,
        // update still runs the vote control and this method, which then hides the status badge
        // and finder row.
        updateErrorStatus();
    }

    /**
     * Null, empty or "no" error means not misjudged: the request button shows. Otherwise the
     * button hides and the badge reads by level: "low" gives the mild two-line label, "high" the
     * severe one, any other value the plain label.
     */
    private void updateErrorStatus() {
        // 误判情况、操作按钮
        if (mViolationHandle == null || TextUtils.isEmpty(mViolationHandle.error) || mViolationHandle.error.equals("no")) {
            mTvErrorStatus.setVisibility(GONE);
            mTvReqMisjudgment.setVisibility(VISIBLE);

        } else {
            mTvReqMisjudgment.setVisibility(GONE);   // 已误判，不再显示按钮
            mTvErrorStatus.setVisibility(VISIBLE);

            if (mViolationHandle.error.equals("low")) {
                mTvErrorStatus.setText("轻微\n误判");

            } else if (mViolationHandle.error.equals("high")) {
                mTvErrorStatus.setText("严重\n误判");

            } else {
                mTvErrorStatus.setText("误判");
            }
        }

        // 误判用户、理由
        if (mViolationHandle == null || mViolationHandle.error_found_by_user_info == null || TextUtils.isEmpty(mViolationHandle.error_found_by_user_info.nickname)) {
            mLayoutErrorInfo.setVisibility(GONE);

        } else {
            mLayoutErrorInfo.setVisibility(VISIBLE);
            mImgErrorFoundUserAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(mViolationHandle.error_found_by_user_info));
            mTvErrorFoundUserName.setText(mViolationHandle.error_found_by_user_info.nickname);

            if (!TextUtils.isEmpty(mViolationHandle.error_reason)) {
                mTvErrorReason.setVisibility(VISIBLE);
                mTvErrorReason.setText("理由：" + mViolationHandle.error_reason);

            } else {
                mTvErrorReason.setVisibility(GONE);
            }
        }

    }

    /**
     * Each case sets the title and, when its nested info is present, sets haveUserInfo, the create
     * time, the text, a status label and images; the media views below are then shown or hidden
     * from what the case left. For example, "comment" with null comment_info shows the comment
     * title with the id, the placeholder text, and hides the user row and all media.
     */
    private void updateViolationDetail() {
        if (mViolationHandle == null) return;

        String title;
        String createTime = "";
        String content = "暂无详细信息";
        // The placeholder is set first so any case that finds no nested data still leaves readable
        // text.
        mTvViolationContent.setText(content);

        String thumb = null;
        String[] images = null;
        String avatar = null;
        boolean haveUserInfo = false;

        // fid_type must be non-null, since a switch on a null String throws NullPointerException.
        switch (mViolationHandle.fid_type) {
            case "thread": {
                title = "违规主题 id:" + mViolationHandle.id;
                if (mViolationHandle.thread_info != null) {
                    haveUserInfo = true;
                    ThemeListInfo.ThemeInfo themeInfo = mViolationHandle.thread_info;
                    createTime = themeInfo.ctime;
                    // An empty title shows only sub_content; otherwise title and sub_content sit
                    // on two lines.
                    content = TextUtils.isEmpty(themeInfo.title) ? themeInfo.sub_content : themeInfo.title + "\n" + themeInfo.sub_content;
                    mTvViolationContent.setText(content);

                    // Applied after setText, so it acts on the content just placed in the view.
                    ForumLabelsHelper.addForumStatusLabel(mTvViolationContent, themeInfo);

                    images = themeInfo.images;
                }
                break;
            }

            case "comment": {
                title = "违规评论 id:" + mViolationHandle.id;
                if (mViolationHandle.comment_info != null) {
                    haveUserInfo = true;
                    CommentListInfo.CommentInfo commentInfo = mViolationHandle.comment_info;
                    createTime = commentInfo.ctime;
                    content = commentInfo.content;
                    mTvViolationContent.setText(content);

                    ForumLabelsHelper.addForumStatusLabel(mTvViolationContent, commentInfo);

                    images = commentInfo.images;
                }
                break;
            }

            // Shares the comment title but reads ccomment_info.
            case "ccomment": {
                title = "违规评论 id:" + mViolationHandle.id;
                if (mViolationHandle.ccomment_info != null) {
                    haveUserInfo = true;
                    CommentListInfo.CCommentInfo commentInfo = mViolationHandle.ccomment_info;
                    createTime = commentInfo.ctime;
                    content = commentInfo.content;
                    mTvViolationContent.setText(content);

                    ForumLabelsHelper.addForumStatusLabel(mTvViolationContent, commentInfo);

                    images = commentInfo.images;
                }
                break;
            }

            // haveUserInfo stays false, so the user row is hidden for account cases. Both content
            // and handle_type must be non-empty; an unknown handle_type keeps the account title
            // with the id and the placeholder text.
            case "user": {
                title = "违规账号 id:" + mViolationHandle.id;
                if (!TextUtils.isEmpty(mViolationHandle.content) && !TextUtils.isEmpty(mViolationHandle.handle_type)) {
                    String handleType = mViolationHandle.handle_type;
                    String data = mViolationHandle.content;

                    if (handleType.equals("ban_name")) {
                        title = "违规昵称";
                        content = "昵称：" + data;

                    } else if (handleType.equals("ban_sign")) {
                        title = "违规签名";
                        content = "签名：" + data;

                    } else if (handleType.equals("ban_avator")) {
                        title = "违规头像";
                        // The label ends empty because the avatar itself is drawn by
                        // mImgViolationAvatar from the avatar variable.
                        content = "头像：";     // 展示头像
                        avatar = data;

                    } else if (handleType.equals("ban_thumb")) {
                        title = "违规封面";
                        content = "封面：";     // 展示封面
                        // The cover URL goes to the single thumb view, not the multi-image view.
                        thumb = data;
                    }
                    mTvViolationContent.setText(content);
                }
                break;
            }

            case "motto": {
                title = "违规良言 id:" + mViolationHandle.id;
                if (mViolationHandle.motto != null) {
                    haveUserInfo = true;
                    MottoInfo mottoInfo = mViolationHandle.motto;
                    createTime = mottoInfo.updated_at;
                    content = mottoInfo.content;
                    mTvViolationContent.setText(content);

                    ForumLabelsHelper.addForumStatusLabel(mTvViolationContent, mottoInfo);

                    if (!TextUtils.isEmpty(mottoInfo.thumb)) {
                        // The motto's one cover is wrapped into a one-element array so it goes
                        // through the multi-image view like other content images.
                        images = new String[]{mottoInfo.thumb};   // 展示一张封面
                    }
                }
                break;
            }

            // Goals set no images, so the image views are hidden for this type.
            case "checkincase": {
                title = "违规目标 id:" + mViolationHandle.id;
                if (mViolationHandle.checkincase != null) {
                    haveUserInfo = true;
                    ChallengeGoal goalInfo = mViolationHandle.checkincase;
                    createTime = goalInfo.created_at;
                    content = goalInfo.getViolationContent();
                    mTvViolationContent.setText(content);

                    ForumLabelsHelper.addForumStatusLabel(mTvViolationContent, goalInfo);
                }
                break;
            }

            case "checkinlog": {
                title = "违规日志 id:" + mViolationHandle.id;
                if (mViolationHandle.checkInLog != null) {
                    haveUserInfo = true;
                    CheckInLog checkInLog = mViolationHandle.checkInLog;

                    createTime = checkInLog.created_at;
                    content = checkInLog.getViolationContent();
                    mTvViolationContent.setText(content);

                    ForumLabelsHelper.addForumStatusLabel(mTvViolationContent, checkInLog);

                    images = checkInLog.images;
                }
                break;
            }

            // Unknown types get the generic title, keep the placeholder text, and leave every
            // media variable unset, so all optional views hide.
            default:
                title = "违规详情";
        }

        mTvViolationTitle.setText(title);

        // 用户信息
        if (haveUserInfo && mViolationUser != null) {
            mImgUserAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(mViolationUser));
            mTvUserName.setText(mViolationUser.getNickname());
            mTvCreateTime.setText(createTime);
            mLayoutUserInfo.setVisibility(VISIBLE);
        } else {
            mLayoutUserInfo.setVisibility(GONE);
        }

        // 头像
        if (!TextUtils.isEmpty(avatar)) {
            mImgViolationAvatar.setAvatar(avatar);
            // The avatar is set with no decoration.
            mImgViolationAvatar.setDecoration(null);
            mImgViolationAvatar.setVisibility(VISIBLE);

        } else {
            mImgViolationAvatar.setVisibility(GONE);
        }

        // 封面
        if (!TextUtils.isEmpty(thumb)) {
            mImgViolationThumb.setVisibility(VISIBLE);
            mImgViolationThumb.displayImg(thumb, GetPicHelper.PIC_TYPE_THEME_DETAIL);
        } else {
            mImgViolationThumb.setVisibility(GONE);
        }

        // 图片
        if (images != null && images.length > 0) {
            mViolationImages.showPic(images, false);
            mViolationImages.setVisibility(VISIBLE);
        } else {
            mViolationImages.setVisibility(GONE);
        }
    }

    /**
     * The volunteer avatar and name show only when by_user_info exists, while the advice text,
     * reason and relative time are set for every non-null record.
     */
    private void updateVolunteerInfo() {
        if (mViolationHandle == null) return;

        // When by_user_info is null, the volunteer avatar and name are hidden.
        if (mViolationHandle.by_user_info != null) {
            UserShowInfo volunteerInfo = mViolationHandle.by_user_info;
            mImgVolunteerAvatar.setAvatar(volunteerInfo.avatar);
            mImgVolunteerAvatar.setDecoration(null);
            mTvVolunteerName.setText(volunteerInfo.nickname);
            mImgVolunteerAvatar.setVisibility(VISIBLE);
            mTvVolunteerName.setVisibility(VISIBLE);
        } else {
            mImgVolunteerAvatar.setVisibility(GONE);
            mTvVolunteerName.setVisibility(GONE);
        }

        // The advice text comes from getAdvice on the record.
        mTvHandleSuggest.setText(mViolationHandle.getAdvice());

        String reason = mViolationHandle.getReason();
        // An empty reason hides the line rather than showing the bare prefix.
        if (TextUtils.isEmpty(reason)) {
            mTvReason.setVisibility(GONE);
        } else {
            mTvReason.setVisibility(VISIBLE);
            mTvReason.setText("理由："+ reason);
        }

        // ctime is turned into relative text by CalendarHelper.getTimeAgo.
        String timeAgo = CalendarHelper.getTimeAgo(mViolationHandle.ctime);
        mTvSuggestTime.setText(timeAgo);
    }

    /**
     * Admins get the set-misjudgment dialog and volunteers the apply-for-review dialog, both keyed
     * by the record id; any other role gets no response.
     */
    @OnClick(R.id.tv_req_misjudgment)
    void clickReqMisjudgment() {
        if (mViolationHandle == null) return;

        if (LoginManager.getInstance().isAdmin()) {
            ViolationDialogUtil.showSetMisjudgmentDialog(mContext, mViolationHandle.id);

        } else if (LoginManager.getInstance().isVolunteer()) {  // 社区志愿者
            ViolationDialogUtil.showApplyReviewDialog(mContext, mViolationHandle.id);
        }
    }

    /**
     * Opens the case by vid, whereas the root click opens the offending item by fid.
     */
    @OnClick(R.id.tv_view_case)
    void clickViewCase() {
        if (mViolationHandle == null) return;
        ActivityViolationContent.startActivity(mContext, mViolationHandle.vid);
    }

    /**
     * Does nothing until updateUserInfo has supplied a user.
     */
    @OnClick(R.id.rl_user_info)
    void clickUser() {
        if (mViolationUser == null) return;
        ActivityUserHomePage.startActivity(mContext, mViolationUser.id);
    }

    /**
     * Routes on the same fid_type values as updateViolationDetail, passing fid to each type's own
     * screen; unknown types fall through and nothing opens.
     */
    @OnClick(R.id.root)
    void onClick() {
        if (mViolationHandle == null) return;

        switch (mViolationHandle.fid_type) {
            case "thread":
                ActivityThemeDetail.startActivity(mContext, mViolationHandle.fid);
                break;

            case "comment":
                // Comments pass an extra true flag that reply comments do not, and reply comments
                // open by their own id through startActivityByCCid.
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

            case "checkincase":
                ActivityGoalCheckInList.startActivity(mContext, mViolationHandle.fid);
                break;

            case "checkinlog":
                ActivityCheckInLogDetail.startActivity(mContext, mViolationHandle.fid);
                break;
        }
    }
}
