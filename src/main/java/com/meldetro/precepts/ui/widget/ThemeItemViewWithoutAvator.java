/*
 * Renders one theme row in a list: each update(tid) call looks the theme up by id in ThemeManager
 * and refills the title and labels, author, summary, time, pictures, delete and sign-in info, the
 * selection checkbox and the like control from that record. The mFrom mode chosen at construction
 * and the show flags decide which parts appear. The flags are read only inside update, so they
 * must be set before it is called. Tapping the row opens the theme detail and long-pressing opens
 * a post menu, both for the tid stored by the last update. When a selection set is passed in, the
 * checkbox edits that shared set and posts an event.
 */
package com.meldetro.precepts.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ban.BanDialogUtil;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.fjwy.view.MatchDeleteCheckTipView;
import com.meldetro.precepts.fjwy.view.QuickDeleteButton;
import com.meldetro.precepts.fjwy.view.ViolationVotingTipView;
import com.meldetro.precepts.manager.community.ForumCommons;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.community.SignInInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo.ThemeInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;

/**
 * Theme 列表中的 item View
 */
public class ThemeItemViewWithoutAvator extends LinearLayout implements View.OnClickListener {
    private Context mContext = null;
    /**
     * Fixed at construction. FROM_APP_HOME hides the time and skips the home and top labels, and
     * FROM_USER_HOME hides the author name and passes false to the picture view.
     */
    private int mFrom = FROM_OTHER;
    public static final int FROM_OTHER = 0; // 其他来源
    public static final int FROM_APP_HOME = 1; // 来自app首页
    public static final int FROM_USER_HOME = 2; // 来自某个用户的主页
    /**
     * Marker for the from parameter, kept at source level only; it carries no list of allowed
     * values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FROM { }

    private boolean mbShowUserTop = false; // 是否显示用户置顶
    private boolean mShowSubContent = false; // 是否显示简介
    private boolean mShowStatusLabel = false; // 是否显示状态标签

    /**
     * Id of the theme currently shown; clicks, lookups and selection changes all read it, so it is
     * only meaningful after update has run.
     */
    private int mTid;
    private TextView mTvThemeName;
    private LikeControlView mLikeControl;
    private CheckBox checkBox;
    private TextView mtvThemeContent;
    private TextView mTvUserName, mTvUpDateTime, mTvDeleteInfo;
    private ThreePicView mThreePic;
    /**
     * Selection set owned by the list and shared by all rows; null means selection mode is off.
     */
    private HashSet<Integer> mSelectItemIds;
    private QuickDeleteButton mBtnDelete;
    private MatchDeleteCheckTipView mCheckTip;
    private TextView mTvDeleteNum; // 只对管理员显示
    private TextView mTvSignin; // 打卡信息
    private ViolationVotingTipView mVotingTip; // 是否投票中

    private boolean mShowDeleteButton = false;

    public ThemeItemViewWithoutAvator(Context context) {
        // 0 equals FROM_OTHER.
        this(context, 0);
    }

    public ThemeItemViewWithoutAvator(Context context, @FROM int from) {
        super(context);
        mFrom = from;
        init(context);
    }

    /**
     * One-way switch with no way to clear it; it only affects rows drawn by a later update.
     */
    public void setShowUserTop() {
        mbShowUserTop = true;
    }

    public void setShowSubContent() {
        mShowSubContent = true;
    }

    public void setShowStatusLabel(boolean showStatusLabel) {
        mShowStatusLabel = showStatusLabel;
    }

    public void setShowDeleteButton(boolean show) {
        mShowDeleteButton = show;
    }

    // 禁用匹配删除检查提示
    public void disableCheck() {
        if (mCheckTip != null) {
            mCheckTip.disable();
        }
    }

    private void init(Context context) {
        mContext = context;
        // Inflates into this view itself, so the findViewById calls below search this row's own
        // children.
        inflate(context, R.layout.layout_theme_item, this);
        mTvThemeName = findViewById(R.id.tv_theme_title);
        mLikeControl = findViewById(R.id.like_control);
        mLikeControl.disableClick(); // 列表中禁用点赞控件的点击
        mBtnDelete = findViewById(R.id.btn_delete);
        mtvThemeContent = findViewById(R.id.tv_theme_content);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvUpDateTime = findViewById(R.id.tv_update_time);
        mTvDeleteInfo = findViewById(R.id.tv_delete_info);
        mThreePic = findViewById(R.id.three_pic);
        checkBox = findViewById(R.id.checkbox);
        mTvDeleteNum = findViewById(R.id.tv_delete_num);
        mTvSignin = findViewById(R.id.tv_signin_info);
        mVotingTip = findViewById(R.id.voting_tip);
        mCheckTip = findViewById(R.id.match_delete_check_tip);

        // Decided once here, so for home rows the time view stays hidden even though update keeps
        // setting its text.
        if (mFrom == FROM_APP_HOME) {
            mTvUpDateTime.setVisibility(GONE);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mTid at click time, so a recycled row opens the theme it currently shows.
                ActivityThemeDetail.startActivity(mContext, mTid);
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Casts the context to Activity, so the row must be built with an Activity
                // context; returning true consumes the press so the plain click does not also
                // fire.
                DialogForumPostMenu.showMenu((Activity) mContext, getThemeInfo());
                return true;
            }
        });
    }

    private ThemeInfo getThemeInfo() {
        // Fetched from ThemeManager on every call rather than cached, so each helper sees the
        // manager's current record for mTid.
        return ThemeManager.getInstance().getThemeDetails(mTid);
    }

    /**
     * Adds or removes mTid in the shared set, then posts a plain string event on the default
     * EventBus so subscribers can react to the new selection.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
            if (isCheck) {
                mSelectItemIds.add(mTid);
            } else {
                mSelectItemIds.remove(mTid);
            }
            EventBus.getDefault().post("even_click_checkbox");
        }
    };

    /**
     * A non-null set turns selection mode on and null turns it off; update(tid) then hides the box
     * again for themes that are voting.
     */
    public void update(int tid, HashSet<Integer> selectItemIds) {
        mSelectItemIds = selectItemIds;
        if (mSelectItemIds != null) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        update(tid);
    }

    public void setTop(boolean isTop) {
        // Prepends labels with an explicit top flag; update rewrites the title text, so call this
        // after update.
        ForumLabelsHelper.addLabelsStart(mTvThemeName, true, false, false, isTop);
    }

    public void update(int tid) {
        // Stored before the lookup because getThemeInfo and every helper below read mTid.
        mTid = tid;
        ThemeInfo themeInfo = getThemeInfo();
        mVotingTip.update(themeInfo);
        mCheckTip.setForumData(themeInfo);
        mBtnDelete.update(themeInfo);

        // ThemeManager must already hold a record for tid, since the result is used without a null
        // check.
        String title = themeInfo.getTitle();
        mTvThemeName.setText(title);
        if (mFrom != FROM_APP_HOME) {
            // The user-top label needs both setShowUserTop and the theme's own user-top flag.
            ForumLabelsHelper.addLabelsStart(mTvThemeName, true, false, themeInfo.isHome(),
                    mbShowUserTop && themeInfo.isUserTop());
        }
        if (mShowStatusLabel) {
            ForumLabelsHelper.addForumStatusLabel(mTvThemeName, themeInfo);
        }

        // Hidden first so a recycled row never keeps an old name; shown again only outside a
        // user's home page and when the nickname is non-empty.
        mTvUserName.setVisibility(GONE);
        if (mFrom != FROM_USER_HOME && !TextUtils.isEmpty(themeInfo.getUserNickname())) {
            mTvUserName.setText(themeInfo.getUserNickname());
            mTvUserName.setVisibility(VISIBLE);
        }
        String sub_content = themeInfo.getSub_content();
        // A null summary becomes empty, newlines become spaces and the ends are trimmed, e.g.
        // "a\nb \n" becomes "a b  " and then "a b".
        if (sub_content == null) {
            sub_content = "";
        }
        sub_content = sub_content.replaceAll("\n", " ").trim();
        mtvThemeContent.setText(sub_content);
        String time = CalendarHelper.getTimeAgoOld(themeInfo.ctime);
        mTvUpDateTime.setText(time);

        String[] pics = themeInfo.images;
        mThreePic.showPic(pics, mFrom == FROM_USER_HOME ? false : true);

        if (TextUtils.isEmpty(title)) {
            mTvThemeName.setVisibility(GONE);
        } else {
            mTvThemeName.setVisibility(VISIBLE);
        }
        // With no title the summary is always shown so the row is never blank; otherwise it shows
        // only after setShowSubContent.
        if (mShowSubContent || TextUtils.isEmpty(title)) {
            mtvThemeContent.setVisibility(VISIBLE);
        } else {
            mtvThemeContent.setVisibility(GONE);
        }

        if (mSelectItemIds != null) {
            // Voting themes cannot be selected. The listener is removed before setChecked so
            // restoring a recycled row's state neither edits the set nor posts an event, then
            // reattached.
            checkBox.setVisibility(themeInfo.isVoting() ? GONE : VISIBLE);
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(mSelectItemIds.contains(mTid));
            checkBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
        }

        mBtnDelete.setEnable(mShowDeleteButton);
        mLikeControl.updateByFid(themeInfo.tid);
        updateDeleteInfo();
        updateSignin();
        // Admins see the delete count; for other users this code leaves the view's visibility
        // untouched.
        if (LoginManager.getInstance().isAdmin()) {
            mTvDeleteNum.setVisibility(VISIBLE);
            mTvDeleteNum.setText(themeInfo.delete + "");
        }

        if (LoginManager.getInstance().isWoman()) {
            mLikeControl.setVisibility(INVISIBLE);
        }
    }

    private void updateSignin() {
        ThemeInfo info = getThemeInfo();
        SignInInfo signInInfo = info.signin;
        // Shown only when the theme supports sign-in, has a sign-in record and its credibility
        // passes ForumCommons; any failure hides the view and skips the rest.
        if (!info.isSuppprtSignin() || signInInfo == null || !ForumCommons.isCredibilityValid(signInInfo.credibility)) {
            mTvSignin.setVisibility(GONE);
            return;
        }
        mTvSignin.setVisibility(View.VISIBLE);
        mTvSignin.setText(String.format("打卡第%d天", signInInfo.day));
        // A sign-in time still valid by ForumCommons gets the highlighted color and background,
        // otherwise the gray ones.
        if (ForumCommons.isSigninTimeValid(signInInfo.time)) {
            mTvSignin.setTextColor(Commons.getColor(R.color.top_bar_bg));
            mTvSignin.setBackground(getResources().getDrawable(R.drawable.btn_unfollow_bkg));
        } else {
            mTvSignin.setTextColor(Commons.getColor(R.color.text_gray_color));
            mTvSignin.setBackground(getResources().getDrawable(R.drawable.btn_follow_bkg));
        }
    }

    private void updateDeleteInfo() {
        ThemeInfo themeInfo = getThemeInfo();
        // Deleted themes show a deleted label, with the reason appended after a comma only when
        // del_reason is non-empty.
        if (themeInfo.isDelete()) {
            mTvDeleteInfo.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            sb.append("已删除");
            if (!TextUtils.isEmpty(themeInfo.del_reason)) {
                sb.append("，理由：" + themeInfo.del_reason);
            }
            mTvDeleteInfo.setText(sb.toString());
        } else {
            mTvDeleteInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes by view id: the user info area or head opens the home page, the ban button opens
        // the ban menu for this theme's uid and tid.
        switch (v.getId()) {
            case R.id.layout_user_info:
            case R.id.img_user_head:
                showUserDetail();
                break;
            case R.id.btn_ban:
                ThemeInfo themeInfo = getThemeInfo();
                BanDialogUtil.showSelect2BanMenu(v, themeInfo.uid, themeInfo.tid);
                break;
        }
    }

    private void showUserDetail() {
        // Uses the current theme's unid and uid.
        ActivityUserHomePage.startActivity(mContext, getThemeInfo().unid, getThemeInfo().uid);
    }
}
