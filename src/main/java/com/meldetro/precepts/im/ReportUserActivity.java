/*
 * Collects a report about a user or a piece of community content, lets the reporter pick a preset
 * reason or type one, and lets them attach up to three images before sending it through
 * ForumReqUtil. Each static launcher checks login and packs a type code, a target id and sometimes
 * display extras into the Intent. In onCreate, initReportInfo reads these back to fill the header,
 * and the reason radio list is built from server config or a built-in list. clickCommit resolves
 * the reason, uploads any selected pictures through ForumImageUtil, and then report() sends the
 * request that matches the type. mSubmitting blocks repeated taps until a failure callback clears
 * it, and a successful report finishes the activity.
 */
package com.meldetro.precepts.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.CheckInDataManager;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.checkin.bean.CheckInLog;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.community.CCommentManager;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.user.ForumReqUtil;
import com.meldetro.precepts.motto.MottoDataManager;
import com.meldetro.precepts.motto.MottoInfo;
import com.meldetro.precepts.notice.SoftKeyBoardUtil;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.SelectedImageView;
import com.meldetro.precepts.ui.widget.UserAvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the RadioGroup listener for the reason choice, as the ReportCB that receives the
 * report result, and as the ForumImageUtil CallBack for picked and uploaded images.
 */
public class ReportUserActivity extends BasicActivity
        implements RadioGroup.OnCheckedChangeListener, ForumReqUtil.ReportCB,
        ForumImageUtil.CallBack {
    /**
     * Intent extra keys shared by the launchers and initReportInfo; each launcher writes only the
     * extras its own type reads back.
     */
    private static final String REPORT_TYPE = "report_type";
    private static final String REPORT_FROM_IM = "report_from_im";
    private static final String REPORT_FORUM_CONTENT_ID = "report_forum_content_id";
    private static final String REPORT_USER_NICKNAME = "report_user_nickname";
    private static final String REPORT_USER_AVATAR = "report_user_avatar";
    private static final String REPORT_CONTENT = "report_content";

    /**
     * Type codes stored in REPORT_TYPE. The two *_MSG codes differ from COMMENT and CCOMMENT only
     * in where the header data comes from (Intent extras instead of a manager lookup); report()
     * sends them with the same request as their plain counterparts.
     */
    private static final int REPORT_TYPE_USER = 1;
    private static final int REPORT_TYPE_THEME = 2;
    private static final int REPORT_TYPE_COMMENT = 3;
    private static final int REPORT_TYPE_CCOMMENT = 4;
    private static final int REPORT_TYPE_COMMENT_MSG = 5;
    private static final int REPORT_TYPE_CCOMMENT_MSG = 6;
    private static final int REPORT_TYPE_CHECK_IN_CASE = 7;
    private static final int REPORT_TYPE_CHECK_IN_LOG = 8;
    private static final int REPORT_TYPE_MOTTO = 9;

    /**
     * Defaults to 0 when the extra is absent, which matches no switch case, so the title stays as
     * laid out and the header shows no avatar or content.
     */
    private int mReportType;
    private boolean mReportFromIM;
    /**
     * Stays 0 when no id extra was read; report() sends nothing for ids of 0 or below.
     */
    private int mReportId = 0;
    /**
     * Text of the checked preset radio button, or null while the typed-reason option is active;
     * clickCommit prefers it over the typed text whenever it is non-empty.
     */
    private String mReportReason = null;

    /**
     * Returns without launching when check2Login reports the user is not logged in; the nickname
     * and avatar travel as extras, so no lookup is needed on open.
     */
    public static void reportUser(Context context, int userId, String nickname, String avatarUrl) {
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }

        Intent intent = new Intent(context, ReportUserActivity.class);
        intent.putExtra(REPORT_TYPE, REPORT_TYPE_USER);
        intent.putExtra(REPORT_FORUM_CONTENT_ID, userId);
        intent.putExtra(REPORT_USER_NICKNAME, nickname);
        intent.putExtra(REPORT_USER_AVATAR, avatarUrl);

        context.startActivity(intent);
    }

    /**
     * Same extras as reportUser plus REPORT_FROM_IM set to true, which report() forwards to
     * ForumReqUtil.reportUser.
     */
    public static void reportUserFromIM(Context context, int userId, String nickname,
                                        String avatarUrl) {
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }

        Intent intent = new Intent(context, ReportUserActivity.class);
        intent.putExtra(REPORT_TYPE, REPORT_TYPE_USER);
        intent.putExtra(REPORT_FORUM_CONTENT_ID, userId);
        intent.putExtra(REPORT_USER_NICKNAME, nickname);
        intent.putExtra(REPORT_USER_AVATAR, avatarUrl);
        intent.putExtra(REPORT_FROM_IM, true);

        context.startActivity(intent);
    }

    /**
     * Only the type and id are sent; initReportInfo looks the theme up in ThemeManager to build
     * the header.
     */
    public static void reportTheme(Context context, int themeId) {
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }

        Intent intent = new Intent(context, ReportUserActivity.class);
        intent.putExtra(REPORT_TYPE, REPORT_TYPE_THEME);
        intent.putExtra(REPORT_FORUM_CONTENT_ID, themeId);

        context.startActivity(intent);
    }

    public static void reportComment(Context context, int commentId) {
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }

        Intent intent = new Intent(context, ReportUserActivity.class);
        intent.putExtra(REPORT_TYPE, REPORT_TYPE_COMMENT);
        intent.putExtra(REPORT_FORUM_CONTENT_ID, commentId);

        context.startActivity(intent);
    }

    public static void reportCComment(Context context, int commentId) {
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }

        Intent intent = new Intent(context, ReportUserActivity.class);
        intent.putExtra(REPORT_TYPE, REPORT_TYPE_CCOMMENT);
        intent.putExtra(REPORT_FORUM_CONTENT_ID, commentId);

        context.startActivity(intent);
    }

    /**
     * Carries nickname, avatar and content itself, so the header can be shown without the comment
     * being in CommentManager.
     */
    public static void reportCommentMsg(Context context, int commentId, String nickname,
                                        String avatarUrl, String content) {
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }

        Intent intent = new Intent(context, ReportUserActivity.class);
        intent.putExtra(REPORT_TYPE, REPORT_TYPE_COMMENT_MSG);
        intent.putExtra(REPORT_FORUM_CONTENT_ID, commentId);
        intent.putExtra(REPORT_USER_NICKNAME, nickname);
        intent.putExtra(REPORT_USER_AVATAR, avatarUrl);
        intent.putExtra(REPORT_CONTENT, content);

        context.startActivity(intent);
    }

    public static void reportCCommentMsg(Context context, int commentId, String nickname,
                                         String avatarUrl, String content) {
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }

        Intent intent = new Intent(context, ReportUserActivity.class);
        intent.putExtra(REPORT_TYPE, REPORT_TYPE_CCOMMENT_MSG);
        intent.putExtra(REPORT_FORUM_CONTENT_ID, commentId);
        intent.putExtra(REPORT_USER_NICKNAME, nickname);
        intent.putExtra(REPORT_USER_AVATAR, avatarUrl);
        intent.putExtra(REPORT_CONTENT, content);

        context.startActivity(intent);
    }

    /**
     * The check-in case, check-in log and motto launchers send only type and id; the header comes
     * from CheckInDataManager or MottoDataManager.
     */
    public static void reportCheckInCase(Context context, int id) {
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }

        Intent intent = new Intent(context, ReportUserActivity.class);
        intent.putExtra(REPORT_TYPE, REPORT_TYPE_CHECK_IN_CASE);
        intent.putExtra(REPORT_FORUM_CONTENT_ID, id);

        context.startActivity(intent);
    }

    public static void reportCheckInLog(Context context, int id) {
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }

        Intent intent = new Intent(context, ReportUserActivity.class);
        intent.putExtra(REPORT_TYPE, REPORT_TYPE_CHECK_IN_LOG);
        intent.putExtra(REPORT_FORUM_CONTENT_ID, id);

        context.startActivity(intent);
    }

    public static void reportMotto(Context context, int id) {
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }

        Intent intent = new Intent(context, ReportUserActivity.class);
        intent.putExtra(REPORT_TYPE, REPORT_TYPE_MOTTO);
        intent.putExtra(REPORT_FORUM_CONTENT_ID, id);

        context.startActivity(intent);
    }

    /**
     * These views are filled by ButterKnife.bind in onCreate and cannot be used before that call.
     */
    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_user_avatar)
    UserAvatarView mImgUserAvatar;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_report_content)
    TextView mTvReportContent;
    @BindView(R.id.group_report_reason)
    RadioGroup mGroupReportReason;
    @BindView(R.id.edit_reason)
    EditText mEditReason;

    @BindView(R.id.btn_add_pic)
    ImageButton mBtnAdd;
    @BindView(R.id.ll_img_selection_list)
    LinearLayout mLineImgList;

    @BindView(R.id.btn_commit_report)
    TextView mBtnCommit;

    /**
     * Per-submission values, reset on each clickCommit; mImgUrls stays null when no picture was
     * selected.
     */
    private String mReason;
    private String[] mImgUrls;

    /**
     * True from a validated commit until onUpLoaderFailed or onReportFail; while it is set, adding
     * pictures and committing again only show a toast.
     */
    private boolean mSubmitting;
    private ForumImageUtil mSelectImageUtil;

    @BindView(R.id.ll_other_reason)
    LinearLayout mLayoutOtherReason;
    @BindView(R.id.radio_edit)
    RadioButton mRadioEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_user);
        // Binding has to precede initReportInfo and initReportReason, which write to the bound
        // title, header and radio group views.
        ButterKnife.bind(this);
        initReportInfo();
        initReportReason();
        // The listener is attached after initReportReason has checked radio_edit, so that initial
        // check does not store the button's text into mReportReason.
        mGroupReportReason.setOnCheckedChangeListener(this);

        mSelectImageUtil = new ForumImageUtil(this, this);

        // In night mode the back button is dimmed with an alpha parsed as a float from a string
        // resource.
        if (PreceptsApplication.getNightMode()) {
            String alpha = getResources().getString(R.string.control_alpha);
            mBtnBack.setAlpha(Float.parseFloat(alpha));
        }
    }

    /**
     * Built-in reason list, used by getReasonList when the server config gives no usable list.
     */
    private static List<String> getLocalReasonList() {
        List<String> list = new ArrayList<>();

        String[] reasons = {"低俗不文明言论", "适度无害论", "攻击辱骂，抬杠引战", "大量复制粘贴、重复发帖",
                "宣传QQ群、微信群", "色情擦边、过度描述性行为等敏感内容", "暴力血腥、不净观图片等恐怖恶心内容",
                "宣扬婚前性行为", "极端的万病论、恶报论、地狱论等言论及图片", "昵称，头像、签名等信息包含敏感不适当内容",
                "负面、消极、偏激、无意义等言论", "性能力、性行为时长等不适当话题", "广告宣传、商业推广、售卖药品",
                "虚假信息，传播谣言", "泄漏他人隐私、侵犯他人权利", "地域攻击，煽动仇恨、言论反动"};

        for (String reason : reasons) {
            list.add(reason);
        }

        return list;
    }

    /**
     * Appends one radio button per reason after whatever children the layout already has, then
     * checks radio_edit so the typed reason is the default mode.
     */
    private void initReportReason() {
        for (String reason : getReasonList()) {
            addReasonItem(reason);
        }

        mGroupReportReason.check(R.id.radio_edit);
    }

    /**
     * Reads report_reason_array from ServCfg as a JSON array of strings. A missing value, a parse
     * exception or an empty array all fall back to the local list; for example "[]" parses to an
     * empty list and yields the built-in reasons.
     */
    public static List<String> getReasonList() {
        List<String> reasonList = null;

        String reasonArray = ServCfg.getText("report_reason_array", null);
        if (!TextUtils.isEmpty(reasonArray)) {
            try {
                reasonList = JSONArray.parseArray(reasonArray, String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (reasonList == null || reasonList.size() == 0) {
            reasonList = getLocalReasonList();
        }

        return reasonList;
    }

    /**
     * 8 dp is converted to pixels for top and bottom padding; the text colour follows night mode,
     * matching the rest of the screen.
     */
    private void addReasonItem(String reason) {
        RadioButton button = new RadioButton(this);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);

        int top_bottom_padding_size = UIutil.dip2px(8);
        button.setPadding(0, top_bottom_padding_size, 0, top_bottom_padding_size);
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setTextSize(14);

        if (PreceptsApplication.getNightMode()) {
            button.setTextColor(Commons.getColor(R.color.color_night_text));
        } else {
            button.setTextColor(Commons.getColor(R.color.color_text_black));
        }

        button.setText(reason);

        mGroupReportReason.addView(button, params);
    }

    /**
     * Reads the type and the IM flag, then, per type, takes the id and collects nickname, avatar
     * and content either from extras or from the cached object for that id; the three values may
     * stay null and are rendered by updateReportInfo.
     */
    private void initReportInfo() {
        mReportType = getIntent().getIntExtra(REPORT_TYPE, 0);
        mReportFromIM = getIntent().getBooleanExtra(REPORT_FROM_IM, false);

        String userNickname = null;
        String userAvatarUrl = null;
        String content = null;

        switch (mReportType) {
            case REPORT_TYPE_USER:
                mTvTitle.setText("举报用户");
                mReportId = getIntent().getIntExtra(REPORT_FORUM_CONTENT_ID, 0);
                userNickname = getIntent().getStringExtra(REPORT_USER_NICKNAME);
                userAvatarUrl = getIntent().getStringExtra(REPORT_USER_AVATAR);
                break;
            case REPORT_TYPE_THEME:
                mTvTitle.setText("举报话题");
                mReportId = getIntent().getIntExtra(REPORT_FORUM_CONTENT_ID, 0);
                // The theme header uses the title, or sub_content when the title is empty, after a
                // fixed prefix.
                ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(mReportId);
                content = "话题：" + (TextUtils.isEmpty(themeInfo.title)
                        ? themeInfo.sub_content : themeInfo.title);
                userNickname = themeInfo.getUserNickname();
                userAvatarUrl = themeInfo.getUserAvatar();
                break;
            case REPORT_TYPE_COMMENT:
                mTvTitle.setText("举报评论");
                mReportId = getIntent().getIntExtra(REPORT_FORUM_CONTENT_ID, 0);
                CommentListInfo.CommentInfo commentInfo = CommentManager.getInstance().getCommentInfo(mReportId);
                // When the comment is not cached, the method returns before updateReportInfo, so
                // the header keeps its layout defaults; mReportId is already set, so reporting
                // still works.
                if (commentInfo == null) {
                    return;
                }

                content = "评论：" + commentInfo.content;
                userNickname = commentInfo.getUserNickname();
                userAvatarUrl = commentInfo.getUserAvatar();
                break;
            case REPORT_TYPE_CCOMMENT:
                mTvTitle.setText("举报评论");
                mReportId = getIntent().getIntExtra(REPORT_FORUM_CONTENT_ID, 0);
                CommentListInfo.CCommentInfo cCommentInfo = CCommentManager.getInstance().getCCommentInfo(mReportId);
                userNickname = cCommentInfo.getUserNickname();
                userAvatarUrl = cCommentInfo.getUserAvatar();
                content = cCommentInfo.content;
                break;
            case REPORT_TYPE_COMMENT_MSG:
            case REPORT_TYPE_CCOMMENT_MSG:
                mTvTitle.setText("举报评论");
                mReportId = getIntent().getIntExtra(REPORT_FORUM_CONTENT_ID, 0);
                userNickname = getIntent().getStringExtra(REPORT_USER_NICKNAME);
                userAvatarUrl = getIntent().getStringExtra(REPORT_USER_AVATAR);
                content = "评论：" + getIntent().getStringExtra(REPORT_CONTENT);
                break;
            case REPORT_TYPE_CHECK_IN_CASE:
                mTvTitle.setText("举报目标");
                mReportId = getIntent().getIntExtra(REPORT_FORUM_CONTENT_ID, 0);
                ChallengeGoal challengeGoal = CheckInDataManager.getInstance().getChallengeGoal(mReportId);
                // The goal line is shown only when a goal with a non-empty title is found; user
                // details are added only when the goal has a user.
                if (challengeGoal != null && !TextUtils.isEmpty(challengeGoal.title)) {
                    content = "目标：" + challengeGoal.title;

                    if (challengeGoal.user != null) {
                        userNickname = challengeGoal.user.nickname;
                        userAvatarUrl = challengeGoal.user.avatar;
                    }
                }
                break;
            case REPORT_TYPE_CHECK_IN_LOG:
                mTvTitle.setText("举报日志");
                mReportId = getIntent().getIntExtra(REPORT_FORUM_CONTENT_ID, 0);
                CheckInLog checkInLog = CheckInDataManager.getInstance().getCheckInLog(mReportId);
                // An uncached log or motto leaves all three header values null, which hides the
                // avatar and content.
                if (checkInLog != null) {
                    content = "日志：" + checkInLog.sub_content;

                    if (checkInLog.user != null) {
                        userNickname = checkInLog.user.nickname;
                        userAvatarUrl = checkInLog.user.avatar;
                    }
                }
                break;
            case REPORT_TYPE_MOTTO:
                mTvTitle.setText("举报良言");
                mReportId = getIntent().getIntExtra(REPORT_FORUM_CONTENT_ID, 0);
                MottoInfo mottoInfo = MottoDataManager.getInstance().getMotto(mReportId);
                if (mottoInfo != null) {
                    content = "良言：" + mottoInfo.content;

                    if (mottoInfo.user != null) {
                        userNickname = mottoInfo.user.nickname;
                        userAvatarUrl = mottoInfo.user.avatar;
                    }
                }
                break;
            default:
                break;
        }

        updateReportInfo(userNickname, userAvatarUrl, content);
    }

    /**
     * Hides the avatar when the URL is empty and the content row when the content is empty.
     * Content longer than 50 characters is cut: a 60-character text shows its first 50 characters
     * plus "...", 53 in all.
     */
    private void updateReportInfo(String userNickname, String userAvatar, String content) {
        mTvUserName.setText(userNickname);

        if (TextUtils.isEmpty(userAvatar)) {
            mImgUserAvatar.setVisibility(View.GONE);
        } else {
            mImgUserAvatar.setVisibility(View.VISIBLE);
            mImgUserAvatar.displayAvatar(userAvatar);
        }

        if (TextUtils.isEmpty(content)) {
            mTvReportContent.setVisibility(View.GONE);
        } else {
            String showStr = content;
            if (content.length() > 50) {
                showStr = content.substring(0, 50) + "...";
            }
            mTvReportContent.setText(showStr);
            mTvReportContent.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    /**
     * Reads the checked button's text as the reason and hides the keyboard. findViewById can
     * return null when the group is cleared (id -1), so the null and type check guards that.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View view = group.findViewById(group.getCheckedRadioButtonId());

        if (view != null && view instanceof RadioButton) {
            mReportReason = ((RadioButton) view).getText().toString();
            SoftKeyBoardUtil.hide(mEditReason);
        }
    }

    /**
     * Checks radio_edit, then shows the cursor, focuses the field and moves the caret to the end
     * of the existing text.
     */
    private void selectEditReasonStatus() {
        mGroupReportReason.check(R.id.radio_edit);
        mEditReason.setCursorVisible(true);
        mEditReason.requestFocus();
        mEditReason.setSelection(mEditReason.getText().length());
    }

    /**
     * Leaving the typed-reason option hides the cursor and drops focus, so the field looks
     * inactive while a preset is chosen.
     */
    @OnCheckedChanged(R.id.radio_edit)
    void onRadioCheckChange(boolean isChecked) {
        if (!isChecked) {
            mEditReason.setCursorVisible(false);
            mEditReason.clearFocus();
        }
    }

    /**
     * Triggered by the row, the radio and the field itself. mReportReason is cleared after
     * selectEditReasonStatus, so any text that onCheckedChanged stored while radio_edit was being
     * checked cannot override the typed reason in clickCommit.
     */
    @OnClick({R.id.ll_other_reason, R.id.radio_edit, R.id.edit_reason})
    void clickEditReason() {
        selectEditReasonStatus();
        SoftKeyBoardUtil.show(mEditReason);
        mReportReason = null;
    }

    @OnClick(R.id.btn_add_pic)
    void clickAddPic() {
        if (mSubmitting) {
            ToastHelper.showToast("正在提交，请稍后...");
            return;
        }

        // Asks for at most the number of remaining slots out of three; with one picture already
        // added, up to 2 more can be chosen.
        mSelectImageUtil.checkPermissionsAndChooseImg(3 - getSelPicsCount(), 5);
    }

    /**
     * Resolves the reason in order: a non-empty preset reason wins; otherwise, if radio_edit is
     * checked, the typed text is used and must not be empty; otherwise the user is asked to
     * choose. For example, with radio_edit checked and an empty field, the method toasts and
     * returns without setting mSubmitting.
     */
    @OnClick(R.id.btn_commit_report)
    void clickCommit() {
        if (mSubmitting) {
            ToastHelper.showToast("正在提交，请稍后...");
            return;
        }

        mReason = null;
        mImgUrls = null;

        if (!TextUtils.isEmpty(mReportReason)) {
            mReason = mReportReason;
        } else if (mRadioEdit.isChecked()){
            String reason = mEditReason.getText().toString();
            if (TextUtils.isEmpty(reason)) {
                ToastHelper.showToast("请输入举报原因");
                return;
            }

            mReason = reason;
        } else {
            ToastHelper.showToast("请先选择举报原因");
            return;
        }

        // Set before the upload starts, so taps made while the upload or the request is in flight
        // are rejected.
        mSubmitting = true;

        // With pictures, report() runs only from onUpLoaderSuccess; without them, the request is
        // sent right away with mImgUrls null.
        if (getSelPicsCount() > 0) {
            mSelectImageUtil.upLoaderPic(getSelectedImgList());
        } else {
            report();
        }
    }

    /**
     * Each image returned by the picker becomes a thumbnail in the selection row.
     */
    @Override
    public void onAddSel(List<SelectedImg> imgList) {
        for (SelectedImg img : imgList) {
            addPic(img);
        }
    }

    /**
     * Inserts the thumbnail before the row's current last child, so whatever view ends the row
     * stays last. On an empty row the index is -1, which ViewGroup.addView treats as append.
     */
    private void addPic(SelectedImg bitmap) {
        SelectedImageView imageView = new SelectedImageView(this);
        imageView.setSideLength(60);
        imageView.setImageBitmap(bitmap);

        int index = mLineImgList.getChildCount();
        mLineImgList.addView(imageView, index - 1);

        imageView.setOnClick(new SelectedImageView.OnClickCallBack() {
            @Override
            public void onDelete(SelectedImageView imageView) {
                mLineImgList.removeView(imageView);

                int selPicCount = getSelPicsCount();

                // Deleting a thumbnail shows the add button again once fewer than three remain.
                mBtnAdd.setVisibility(selPicCount < 3 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onSelected(SelectedImageView imageView) {

            }
        });

        // The add button is hidden when the third picture is added, which caps the selection at
        // three together with the count passed to the picker.
        if (getSelPicsCount() >= 3) {
            mBtnAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Counts only SelectedImageView children, so any other view in the row is ignored.
     * getSelectedImgList and getSelPicUrls walk the row the same way.
     */
    private int getSelPicsCount() {
        int selectCount = 0;

        int count = mLineImgList.getChildCount();
        for (int index = 0; index < count; index++) {
            View childView = mLineImgList.getChildAt(index);

            if (childView instanceof SelectedImageView) {
                selectCount++;
            }
        }

        return selectCount;
    }

    /**
     * Thumbnails without a SelectedImg are skipped, so the upload list can be shorter than
     * getSelPicsCount.
     */
    private List<SelectedImg> getSelectedImgList() {
        int count = mLineImgList.getChildCount();
        List<SelectedImg> imgList = new ArrayList<>();

        for (int index = 0; index < count; index++) {
            View childView = mLineImgList.getChildAt(index);

            if (childView instanceof SelectedImageView) {
                SelectedImg selectedImg = ((SelectedImageView) childView).getSelectedImg();
                if (selectedImg != null) {
                    imgList.add(selectedImg);
                }
            }
        }

        return imgList;
    }

    /**
     * Run after a successful upload; collects each image's getZqUrl and skips empty ones, so the
     * array may have fewer entries than thumbnails.
     */
    private String[] getSelPicUrls() {
        List<String> urlList = new ArrayList<>();

        int count = mLineImgList.getChildCount();
        for (int index = 0; index < count; index++) {
            View childView = mLineImgList.getChildAt(index);

            if (childView instanceof SelectedImageView) {
                String zqUrl = ((SelectedImageView) childView).getSelectedImg().getZqUrl();
                if (!TextUtils.isEmpty(zqUrl)) {
                    urlList.add(zqUrl);
                }
            }
        }

        return urlList.toArray(new String[0]);
    }

    /**
     * Upload progress is not shown.
     */
    @Override
    public void onUpLoaderProgress(int current, int total) {

    }

    /**
     * The uploaded URLs are gathered first, so report() sends them in mImgUrls.
     */
    @Override
    public void onUpLoaderSuccess() {
        mImgUrls = getSelPicUrls();
        report();
    }

    /**
     * Clears mSubmitting so the user can retry. The thumbnails stay in place, so a retry uploads
     * them again.
     */
    @Override
    public void onUpLoaderFailed() {
        ToastHelper.showToast("举报失败，请重试");
        mSubmitting = false;
    }

    /**
     * Sends nothing when the id is 0 or below or the reason is empty. Otherwise it picks the
     * ForumReqUtil call by type, with this activity receiving the result. The id goes as a decimal
     * string, for example 42 becomes "42".
     */
    private void report() {
        if (mReportId <= 0 || TextUtils.isEmpty(mReason)) {
            return;
        }

        if (mReportType == REPORT_TYPE_USER) {
            // Only user reports pass the IM flag.
            ForumReqUtil.reportUser("" + mReportId, mReportFromIM, mReason, mImgUrls, this);
        } else if (mReportType == REPORT_TYPE_THEME) {
            ForumReqUtil.reportTheme("" + mReportId, mReason, mImgUrls, this);
        } else if (mReportType == REPORT_TYPE_COMMENT || mReportType == REPORT_TYPE_COMMENT_MSG) {
            ForumReqUtil.reportComment("" + mReportId, mReason, mImgUrls, this);
        } else if (mReportType == REPORT_TYPE_CCOMMENT || mReportType == REPORT_TYPE_CCOMMENT_MSG) {
            ForumReqUtil.reportCComment("" + mReportId, mReason, mImgUrls, this);
        } else if (mReportType == REPORT_TYPE_CHECK_IN_CASE) {
            ForumReqUtil.reportCheckInCase("" + mReportId, mReason, mImgUrls, this);
        } else if (mReportType == REPORT_TYPE_CHECK_IN_LOG) {
            ForumReqUtil.reportCheckInLog("" + mReportId, mReason, mImgUrls, this);
        } else if (mReportType == REPORT_TYPE_MOTTO) {
            ForumReqUtil.reportMotto("" + mReportId, mReason, mImgUrls, this);
        }
    }

    /**
     * A successful report closes the screen; mSubmitting is not cleared because the activity ends.
     */
    @Override
    public void onReportSuccess() {
        finish();
    }

    /**
     * Shows a retry message and clears mSubmitting; the chosen reason and pictures are kept for
     * another commit.
     */
    @Override
    public void onReportFail() {
        ToastHelper.showToast("举报失败，请重试");
        mSubmitting = false;
    }
}
