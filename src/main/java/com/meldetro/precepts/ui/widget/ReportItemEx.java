/*
 * A report-list row that shows one reported user: avatar, name, last report reason, time since it
 * was made, mute or ban status, a same-device count for admins and a voting tip. update fills
 * every child from a FragmentReportList.ReportUser and installs the row's click handler, which
 * opens ActivityUserReportList for that user. Rows whose report has deal equal to 1 are shown
 * masked, and only admins can open them.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.ActivityUserReportList;
import com.meldetro.precepts.fjwy.view.ViolationVotingTipView;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.fragment.FragmentReportList;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ReportItemEx extends FrameLayout {

    @BindView(R.id.img_user_head)
    UserAvatarDecorationView mImgAvatar;

    @BindView(R.id.tv_name)
    TextView mTvName;

    @BindView(R.id.tv_mute_info)
    TextView mTvMuteInfo;

    @BindView(R.id.tv_report_reason)
    TextView mTvReason;

    @BindView(R.id.tv_report_time)
    TextView mTvTime;

    @BindView(R.id.tv_same_device_mark)
    TextView mTvDeviceMark;

    @BindView(R.id.voting_tip)
    ViolationVotingTipView mVotingTipView;

    private Context mContext;
    /**
     * The entry last passed to update; the click handler and the voting tip read it.
     */
    private FragmentReportList.ReportUser mReportInfo;


    public ReportItemEx(Context context) {
        this(context, null);
    }

    public ReportItemEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportItemEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(context, R.layout.view_report_item_ex, this);
        // Binding must follow inflate so the @BindView fields find the inflated children.
        ButterKnife.bind(this);
    }

    /**
     * A null entry returns early and leaves the row showing its previous data. count feeds the
     * device badge, which is shown only when count is positive and the login is an admin.
     */
    public void update(FragmentReportList.ReportUser reportInfo, int count) {
        if (reportInfo == null) {
            return;
        }
        mReportInfo = reportInfo;
        if (count > 0 && LoginManager.getInstance().isAdmin()) {
            mTvDeviceMark.setVisibility(View.VISIBLE);
            mTvDeviceMark.setText("" + count);
        } else {
            mTvDeviceMark.setVisibility(View.GONE);
        }
        mImgAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(reportInfo.user_info));
        // Entries with deal equal to 1 get a nearly transparent avatar.
        mImgAvatar.setAlpha(mReportInfo.deal == 1 ? 0.02f : 1f);
        mTvReason.setText(reportInfo.last_report_reason);
        // last_time is in seconds and is multiplied by 1000L to give milliseconds.
        mTvTime.setText(CalendarHelper.getTimeAgo(reportInfo.last_time * 1000L));
        String muteText = "";
        if (reportInfo.user_info == null) {
            mTvMuteInfo.setVisibility(View.GONE);
        } else if (reportInfo.user_info.mute_time == 1) {
            mTvMuteInfo.setVisibility(View.VISIBLE);
            mTvMuteInfo.setText("已封禁：" + reportInfo.user_info.mute_reason);
            muteText = "(永久封禁)";
        } else if (reportInfo.user_info.mute_time > System.currentTimeMillis() / 1000L) {
            mTvMuteInfo.setVisibility(View.VISIBLE);
            mTvMuteInfo.setText("禁言中：" + reportInfo.user_info.mute_reason);
            muteText = "(禁言中)";
        } else {
            mTvMuteInfo.setVisibility(View.GONE);
        }
        if (reportInfo.user_info != null) {
            String displayName = reportInfo.user_info.nickname;
            // When deal is 1, the name is cut to its first two characters plus ***, with the mute
            // marker in front. Example: nickname abcdef while muted gives (禁言中)ab***; a nickname
            // of two or fewer characters stays whole.
            if (reportInfo.deal == 1) {
                if (displayName.length() > 2) {
                    displayName = displayName.substring(0, 2) + "***";
                }
                displayName = muteText + displayName;
            }
            mTvName.setText(displayName);
        } else {
            mTvName.setText("*****");
        }
        // The listener is replaced on each update, so it matches the entry last bound; the checks
        // read mReportInfo and the launch uses the captured reportInfo, which are the same object.
        setOnClickListener(new OnClickListener() {
            @Override 
            public void onClick(View view) {
                if (mReportInfo == null || mReportInfo.user_info == null) {
                    return;
                } else {
                    if (mReportInfo.deal == 1 && !LoginManager.getInstance().isAdmin()) {
                        ToastHelper.showToast("已处理举报无法查看");
                        return;
                    }
                    ActivityUserReportList.startActivity(mContext, reportInfo.unid);
                }
            }
        });
        mVotingTipView.update(mReportInfo);
    }
}
