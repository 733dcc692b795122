/*
 * Shows one reporter's entry in a report: the reporter's name and reason, any attached images, and
 * the report time. update registers the reporter's unid with ReportUserManager before asking it
 * for the name. For admins it also makes the reason text open that reporter's home page.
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

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.util.ReportUserManager;
import com.meldetro.precepts.manager.community.report.ReportInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.widget.ThreePicView;

public class UserReportReasonItem extends RelativeLayout {

    /**
     * Each constructor chains to the three-argument form, which inflates the layout into this view
     * and binds the fields; UserReportItemVIew uses this one-argument form.
     */
    public UserReportReasonItem(Context context) {
        this(context, null);
    }

    public UserReportReasonItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UserReportReasonItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        inflate(context, R.layout.layout_user_report_reason_item, this);
        ButterKnife.bind(this);
    }

    @BindView(R.id.tv_user_reason)
    TextView mTvUserReason;
    @BindView(R.id.three_pic)
    ThreePicView mThreePic;
    @BindView(R.id.tv_time)
    TextView mTvTime;

    public void update(ReportInfo.ReportParam reportParam) {
        // A null entry leaves the row exactly as inflated.
        if (reportParam == null) {
            return;
        }

        // The unid is registered here, before getUserName is asked for the same unid below.
        ReportUserManager.getInstance().addUser(reportParam.unid);

        // An empty reason is replaced by a placeholder, so the name is always followed by some
        // text.
        if (!TextUtils.isEmpty(reportParam.reason)) {
            mTvUserReason.setText(ReportUserManager.getInstance().getUserName(reportParam.unid)
                    + "：" + reportParam.reason);
        } else {
            mTvUserReason.setText(ReportUserManager.getInstance().getUserName(reportParam.unid)
                    + "：暂无理由");
        }

        mThreePic.setVisibility(GONE);
        // The image list is converted to an array for showPic, and image clicks are turned on
        // before the pictures are shown.
        if (reportParam.images != null && !reportParam.images.isEmpty()) {
            mThreePic.enableImageClick(true);
            mThreePic.setVisibility(VISIBLE);
            mThreePic.showPic(reportParam.images.toArray(new String[0]), false);
        }

        // An empty time clears the field rather than leaving earlier text.
        if (!TextUtils.isEmpty(reportParam.time)) {
            mTvTime.setText(reportParam.time);
        } else {
            mTvTime.setText("");
        }

        // Non-admins get no listener here, so tapping the reason does nothing for them.
        if (LoginManager.getInstance().isAdmin()) {
            mTvUserReason.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUserHomePage.startActivity(getContext(), reportParam.unid);
                }
            });
        }
    }
}
