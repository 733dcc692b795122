/*
 * Renders one forum theme as a list item: title with labels, author and avatar, flattened content,
 * time, pictures and like count, plus optional ban, check-in, circle and deletion lines.
 * update(tid) stores the id, and each helper reads the theme again from ThemeManager's cache, so
 * the item reflects what that cache held at the last update. Three flags choose the optional parts
 * and are read only during update, so they must be set before it is called. A tap opens the theme
 * detail page and a long press opens the post menu. The avatar, user info, ban button and circle
 * label are handled in onClick.
 */
package com.meldetro.precepts.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ban.BanDialogUtil;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.fjwy.view.ViolationVotingTipView;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.community.ForumCommons;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.community.SignInInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.activity.ActivityCircleThemeList;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ThemeItemViewWithAvator extends LinearLayout implements View.OnClickListener {
    private Context mContext = null;
    private UserAvatarDecorationView mImgAvater;
    private TextView mTvThemeName, mtvThemeContent, mTvUpDateTime, mTvDeleteInfo;
    private TextView mTvUserName;
    private ThreePicView mThreePic;
    private LikeControlView mLikeControl;
    /**
     * Flags set through the three methods below; showCircleInfo and showBtnBan can only switch
     * theirs on.
     */
    private boolean mShowCircleInfo = false;
    private boolean mbShowBtnBan = false;
    private boolean mShowStatusLabel = false;
    private ViolationVotingTipView mVotingTip;
    //打卡
    private TextView mTvSignin;
    private ImageButton mBtnBan;
    private TextView mTvCircleInfo;
    /**
     * Theme id used by every lookup; it is 0 until update is first called, so a tap before then
     * opens the detail page with id 0.
     */
    private int mTid;

    public void showCircleInfo() {
        mShowCircleInfo = true;
    }

    public void showBtnBan() {
        mbShowBtnBan = true;
    }

    public void setShowStatusLabel(boolean showStatusLabel) {
        mShowStatusLabel = showStatusLabel;
    }

    public ThemeItemViewWithAvator(Context context) {
        super(context);
        init(context);
    }

    public ThemeItemViewWithAvator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Looks up each child once after inflating; the whole-item click and long click are set on
     * this layout, while the avatar, user info row, ban button and circle label route to onClick.
     */
    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.layout_theme_item_free, this);

        mVotingTip = findViewById(R.id.voting_tip);
        mImgAvater = (UserAvatarDecorationView) findViewById(R.id.img_user_head);
        findViewById(R.id.layout_user_info).setOnClickListener(this);
        mImgAvater.setOnClickListener(this);
        mTvThemeName = (TextView) findViewById(R.id.tv_theme_title);
        mLikeControl = findViewById(R.id.like_control);
        mLikeControl.disableClick();
        mtvThemeContent = (TextView) findViewById(R.id.tv_theme_content);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvUpDateTime = (TextView) findViewById(R.id.tv_update_time);
        mTvDeleteInfo = (TextView) findViewById(R.id.tv_delete_info);
        mThreePic = (ThreePicView) findViewById(R.id.three_pic);
        mTvSignin = findViewById(R.id.tv_signin_info);
        mBtnBan = findViewById(R.id.btn_ban);
        mBtnBan.setOnClickListener(this);
        mTvCircleInfo = findViewById(R.id.tv_circle_info);
        mTvCircleInfo.setOnClickListener(this);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityThemeDetail.startActivity(mContext, mTid);
            }
        });

        // Casts the context to Activity, so this item needs an Activity context; returning true
        // consumes the long press.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Activity activity = (Activity) mContext;
                DialogForumPostMenu.showMenu(activity, getThemeInfo());
                return true;
            }
        });
    }

    private ThemeListInfo.ThemeInfo getThemeInfo() {
        return ThemeManager.getInstance().getThemeDetails(mTid);
    }

    /**
     * Expects ThemeManager to hold details for tid; theme's fields are read without a null check,
     * both here and in the helpers called at the end.
     */
    public void update(int tid) {
        mTid = tid;

        ThemeListInfo.ThemeInfo theme = getThemeInfo();

        mVotingTip.update(theme);

        String themeName = theme.getTitle();
        mTvThemeName.setText(themeName);
        ForumLabelsHelper.addLabelsStart(
                mTvThemeName, true, false, theme.isHome(), false);
        if (mShowStatusLabel) {
            ForumLabelsHelper.addForumStatusLabel(mTvThemeName, theme);
        }

        // An empty or null nickname hides the name row instead of showing a blank one.
        if (TextUtils.isEmpty(theme.getUserNickname())) {
            mTvUserName.setVisibility(GONE);
        } else {
            mTvUserName.setText(theme.getUserNickname());
            mTvUserName.setVisibility(VISIBLE);
        }

        // Shown only when showBtnBan was called and the theme reports isSupportShield.
        mBtnBan.setVisibility(
                mbShowBtnBan && theme.isSupportShield() ?
                VISIBLE : GONE);

        // Null content becomes empty; each newline is then replaced by a space and the ends are
        // trimmed, so "a\nb " shows as "a b".
        String content = theme.getSub_content();
        if (content == null) {
            content = "";
        }
        content = content.replaceAll("\n", " ").trim();

        // Admins see the deletion reason after a blank line; it is added after the flattening, so
        // its own line breaks survive.
        if (LoginManager.getInstance().isAdmin() && theme.delete > 0) {
            content += "\n\n" + theme.del_reason;

        }
        mtvThemeContent.setText(content);
        String upDateTime = CalendarHelper.getTimeAgoOld(theme.ctime);
        mTvUpDateTime.setText(upDateTime);

        String[] listImgs = theme.images;
        mThreePic.showPic(listImgs, false);

        if (mImgAvater != null) {
            mImgAvater.setAdapter(UserAvatarDecorationView.Adapter.wrapper(theme));
        }

        // Title visibility is decided from the plain title returned by getTitle, not from the
        // view's text after labels were added.
        if (TextUtils.isEmpty(themeName)) {
            mTvThemeName.setVisibility(GONE);
        } else {
            mTvThemeName.setVisibility(VISIBLE);
        }
        mtvThemeContent.setVisibility(VISIBLE);

        // Keyed by theme.tid, taken from the cached details rather than the tid argument.
        mLikeControl.updateByFid(theme.tid);

        updateDeleteInfo();
        updateSignin();
        updateCircleInfo();
    }

    /**
     * Starts hidden and is shown only when showCircleInfo was called and CircleManager returns a
     * non-empty name for the theme's gid.
     */
    private void updateCircleInfo() {
        mTvCircleInfo.setVisibility(GONE);
        if (!mShowCircleInfo) {
            return;
        }

        ThemeListInfo.ThemeInfo theme = getThemeInfo();
        CircleManager circleManager = CircleManager.getInstance();
        String circleName = circleManager.getCircleName(theme.gid);
        if (TextUtils.isEmpty(circleName)) {
            return;
        }

        mTvCircleInfo.setVisibility(VISIBLE);
        mTvCircleInfo.setText("# " + circleName);
    }

    /**
     * Hidden unless the theme supports check-in, carries signin data, and that data's credibility
     * passes ForumCommons; otherwise the day count is shown.
     */
    private void updateSignin() {
        ThemeListInfo.ThemeInfo theme = getThemeInfo();
        SignInInfo signInInfo = theme.signin;

        if (!theme.isSuppprtSignin()
                || signInInfo == null
                || !ForumCommons.isCredibilityValid(signInInfo.credibility)
        ) {
            mTvSignin.setVisibility(GONE);
            return;
        }

        mTvSignin.setVisibility(VISIBLE);
        mTvSignin.setText(String.format("打卡第%d天", signInInfo.day));

        // A valid time uses the top bar color with one background, and any other time uses gray
        // text with the other.
        if (ForumCommons.isSigninTimeValid(signInInfo.time)) {
            mTvSignin.setTextColor(Commons.getColor(R.color.top_bar_bg));
            mTvSignin.setBackground(getResources().getDrawable(R.drawable.btn_unfollow_bkg));
        } else {
            mTvSignin.setTextColor(Commons.getColor(R.color.text_gray_color));
            mTvSignin.setBackground(getResources().getDrawable(R.drawable.btn_follow_bkg));
        }
    }

    /**
     * Shown only for deleted themes; the reason is appended when non-empty, so a deleted theme
     * without one shows just 已删除.
     */
    private void updateDeleteInfo() {
        ThemeListInfo.ThemeInfo theme = getThemeInfo();
        if (theme.isDelete()) {
            mTvDeleteInfo.setVisibility(VISIBLE);
            StringBuffer sb = new StringBuffer();
            sb.append("已删除");
            if (!TextUtils.isEmpty(theme.del_reason)) {
                sb.append("，理由：" + theme.del_reason);
            }
            mTvDeleteInfo.setText(sb.toString());
        } else {
            mTvDeleteInfo.setVisibility(GONE);
        }
    }

    /**
     * The user info row and the avatar share one case; the ban case reads uid and tid from the
     * cached theme.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_user_info:
            case R.id.img_user_head:
                showUserDetail();
                break;
            case R.id.btn_ban:
                ThemeListInfo.ThemeInfo themeInfo = getThemeInfo();
                BanDialogUtil.showSelect2BanMenu(view, themeInfo.uid, themeInfo.tid);
                break;
            case R.id.tv_circle_info:
                // A gid of 0 is treated as no circle, so nothing opens.
                int circleId = ThemeManager.getInstance().getGid(mTid);
                if (circleId == 0) {
                    return;
                }
                ActivityCircleThemeList.startActivity(mContext, circleId);
                break;
            default:
                break;
        }
    }

    /**
     * Passes both unid and uid from the cached theme to the profile page.
     */
    private void showUserDetail() {
        ThemeListInfo.ThemeInfo themeInfo = getThemeInfo();

        ActivityUserHomePage.startActivity(mContext, themeInfo.unid, themeInfo.uid);
    }
}
