/*
 * Header for a reported user, showing the nickname, signature, decorated avatar and a voting tip.
 * updateUserInfo fills these from a UserShowInfo, and tapping the header opens that user's home
 * page after a login check.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ReportUserHeader extends RelativeLayout {

    @BindView(R.id.rl_user_info)
    RelativeLayout mUserHeader;

    @BindView(R.id.img_portrait)
    UserAvatarDecorationView mImgUserAvatar;

    @BindView(R.id.tv_user_name)
    TextView mTvUserName;

    @BindView(R.id.tv_sign)
    TextView mTvUserSign;

    @BindView(R.id.voting_tip)
    ViolationVotingTipView mVotingTipView;

    private UserShowInfo mReportUserInfo;

    private Context mContext;

    public ReportUserHeader(Context context) {
        this(context, null);
    }

    public ReportUserHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportUserHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        View.inflate(context, R.layout.layout_report_user_header, this);

        ButterKnife.bind(this);
    }

    /**
     * The argument is stored before the null check. Passing null therefore leaves the shown views
     * unchanged but makes later header taps do nothing.
     */
    public void updateUserInfo(UserShowInfo infoRes) {
        mReportUserInfo = infoRes;

        if (mReportUserInfo == null) {
            return;
        }

        mTvUserName.setText(infoRes.getNickname());
        // An empty or null signature shows the fixed placeholder 无签名 instead of a blank line.
        mTvUserSign.setText(TextUtils.isEmpty(mReportUserInfo.getSign()) ? "无签名" : mReportUserInfo.getSign());
        mImgUserAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(mReportUserInfo));
        mVotingTipView.update(infoRes);
    }

    @OnClick(R.id.rl_user_info)
    void clickUserHeader() {
        if (mReportUserInfo == null) {
            return;
        }

        // When check2Login returns false, navigation stops; the user page opens only when it
        // returns true.
        if (!AppModeManager.getInstance().check2Login(mContext)) {
            return;
        }

        // Navigates by the id field of the stored info.
        ActivityUserHomePage.startActivity(mContext, mReportUserInfo.id);
    }

}
