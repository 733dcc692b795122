/*
 * Header card for a user under review. update fills the status, name, signature, avatar and record
 * count from a UserShowInfo, and the click handlers open the home page, report list, violation
 * records or violation accounts for that same user. The violation-account count comes from the
 * shared ViolationAccountManager: update asks it to refresh for the user and shows what it
 * currently holds. The manager then calls back through onViolationAccountsUpdated, which this view
 * receives only while attached to a window. Every click handler except the vote tip does nothing
 * until update has stored a non-null user.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.fjwy.ActivityUserReportList;
import com.meldetro.precepts.fjwy.ActivityUserViolationRecords;
import com.meldetro.precepts.fjwy.ActivityViolationAccount;
import com.meldetro.precepts.fjwy.util.ViolationAccountManager;
import com.meldetro.precepts.fjwy.util.ViolationDialogUtil;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

import java.util.List;

public class ViolationUserInfoHeadView extends RelativeLayout
                        implements ViolationAccountManager.OnViolationAccountsUpdatedListener {

    @BindView(R.id.tv_account_status) TextView mTvAccountStatus;
    @BindView(R.id.tv_user_name) TextView mTvUserName;
    @BindView(R.id.tv_sign) TextView mTvUserSign;
    @BindView(R.id.img_portrait) UserAvatarDecorationView mImgPortrait;
    @BindView(R.id.rl_user_info) View mUserInfoView;
    @BindView(R.id.tv_report_record) TextView mTvReportRecord;
    @BindView(R.id.tv_violation_record) TextView mTvViolationRecord;
    @BindView(R.id.tv_violation_account) TextView mTvViolationAccount;
    @BindView(R.id.vote_confirm_tip) View mVoteConfirmTip;

    /**
     * Set by update and null until then, which keeps the click handlers and the account count
     * inert.
     */
    private UserShowInfo mUserShowInfo;
    private int mVid = 0;

    private Context mContext;

    public ViolationUserInfoHeadView(Context context) {
        this(context, null);
    }

    public ViolationUserInfoHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViolationUserInfoHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        inflate(context, R.layout.user_info_head_view, this);
        ButterKnife.bind(this);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps the singleton from holding this
        // view once it leaves the window.
        ViolationAccountManager.getInstance().registerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViolationAccountManager.getInstance().unregisterListener(this);
    }

    public void setVid(int vid) {
        mVid = vid;
    }

    /**
     * A null user clears the stored reference and returns without touching any view, so the
     * previous user's content stays on screen.
     */
    public void update(UserShowInfo userShowInfo, int recordsCount) {
        mUserShowInfo = userShowInfo;
        if (mUserShowInfo == null) {
            return;
        }

        // mute_time is compared in seconds since the epoch. The permanent-ban value 1 is tested
        // first because 1 is also in the past and would otherwise hide the status. A future
        // mute_time shows the muted label, and any other past value hides it.
        long time = System.currentTimeMillis() / 1000;
        // a mute_time of 1 marks a permanently banned account
        if (mUserShowInfo.mute_time == 1L) {
            mTvAccountStatus.setText("已封禁");
            mTvAccountStatus.setTextColor(Color.parseColor("#ffee2222"));
            mTvAccountStatus.setVisibility(View.VISIBLE);
        } else if (mUserShowInfo.mute_time > time) {
            mTvAccountStatus.setText("禁言中");
            mTvAccountStatus.setTextColor(Commons.getColor(R.color.color_text_color_theme));
            mTvAccountStatus.setVisibility(View.VISIBLE);
        } else {
            mTvAccountStatus.setVisibility(View.GONE);
        }

        mTvUserName.setText(mUserShowInfo.getNickname());
        mTvUserSign.setText(TextUtils.isEmpty(mUserShowInfo.getSign()) ? "无签名" : mUserShowInfo.getSign());

        UserAvatarDecorationView.Adapter adapter = UserAvatarDecorationView.Adapter.wrapper(mUserShowInfo);
        mImgPortrait.setAdapter(adapter);

        // A count of 0 or 1 shows the bare label; for example, 3 gives the label followed by a
        // space and 3.
        String recordsCountTip = recordsCount > 1 ? " " + recordsCount : "";
        mTvViolationRecord.setText("违规记录" + recordsCountTip);

        // The count shown here is whatever the manager holds right now; any later result arrives
        // through onViolationAccountsUpdated.
        ViolationAccountManager.getInstance().check2Update(mUserShowInfo.id);
        updateViolationAccountsCount();
    }

    @OnClick(R.id.rl_user_info)
    void clickUserInfo() {
        if (mUserShowInfo == null) {
            return;
        }

        // Opening the home page also requires check2Login to pass, unlike the other handlers.
        if (!AppModeManager.getInstance().check2Login(mContext)) {
            return;
        }

        ActivityUserHomePage.startActivity(mContext, mUserShowInfo.id);
    }

    @OnClick(R.id.tv_report_record)
    void clickReportRecord() {
        if (mUserShowInfo == null) {
            return;
        }

        ActivityUserReportList.startActivity(mContext, mUserShowInfo.id);
    }

    @OnClick(R.id.tv_violation_account)
    void clickViolationAccount() {
        if (mUserShowInfo == null) {
            return;
        }

        ActivityViolationAccount.start(mContext, mUserShowInfo.id);
    }

    @OnClick(R.id.tv_violation_record)
    void clickViolationRecord() {
        if (mUserShowInfo == null) {
            return;
        }

        ActivityUserViolationRecords.startActivity(mContext,
                mUserShowInfo.id, mUserShowInfo.nickname);
    }

    @OnClick(R.id.vote_confirm_tip)
    void clickVoteConfirmTip() {
        ViolationDialogUtil.showConfirmForDetailsDialog(mContext);
    }

    @Override
    public void onViolationAccountsUpdated(int userId, List<ViolationAccountManager.ViolationAccount> accounts) {
        // Updates for other users are ignored, since the singleton manager reports to every
        // registered view.
        if (mUserShowInfo != null && mUserShowInfo.id == userId) {
            updateViolationAccountsCount();
        }
    }

    private void updateViolationAccountsCount() {
        if (mUserShowInfo == null) {
            return;
        }

        List<ViolationAccountManager.ViolationAccount> accounts =
                ViolationAccountManager.getInstance().getAccounts(mUserShowInfo.id);

        // getAccounts is expected to return a list, possibly empty; an empty list shows the plain
        // label.
        int count = accounts.size();
        if (count >= 1) {
            mTvViolationAccount.setText(String.format("违规账号%d", count));
        } else {
            mTvViolationAccount.setText("违规账号");
        }

        // The text shows any count of 1 or more, but the red color starts at 2, so a single
        // account keeps the normal color.
        mTvViolationAccount.setTextColor(Commons.getColor(count > 1 ? R.color.text_red_color : R.color.top_bar_bg));
    }
}
