/*
 * Shows the reasons others gave when reporting this account, one row per reason, together with
 * either a "no violation" action or a tip that this user has already dealt with the report. Two
 * inputs arrive separately: the pending report id and whether this user dealt with it. Each one
 * calls updateDealUI, so they can come in either order. Only the reason list decides whether the
 * whole content block is shown. The action opens an edit dialog whose confirm passes the id and
 * the optional text to ForumAdminController.setDealReport.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.ForumAdminController;
import com.meldetro.precepts.manager.community.report.ReportInfo;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.List;

/**
 * List header for the reports against the account itself: every reporter's reason, and while a
 * report is pending (id > 0) a "no violation" button, or a tip once this user has dealt with it.
 * The section is hidden when there are no such reports.
 */
public class UserReportHeadView extends LinearLayout {
    /**
     * Kept to build the reason rows and the confirm dialog after construction.
     */
    private final Context mContext;
    private final View mLayoutContent;
    private final LinearLayout mLayoutReportReason;
    private final TextView mTvNoViolation;
    private final TextView mTvDealTip;

    /**
     * Starting at -1 keeps both the action and the tip hidden until a positive id arrives.
     */
    private int mReportId = -1;
    private boolean mIsMyDeal;

    public UserReportHeadView(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_user_report_head, this);
        mLayoutContent = findViewById(R.id.layout_content);
        mLayoutReportReason = findViewById(R.id.layout_report_reason);
        mTvNoViolation = findViewById(R.id.tv_no_violation);
        mTvDealTip = findViewById(R.id.tv_deal_tip);
        mTvNoViolation.setOnClickListener(v -> clickNoViolation());
        // The block stays hidden until a non-empty reason list arrives.
        mLayoutContent.setVisibility(GONE);
    }

    /**
     * -1 means no pending account report.
     */
    public void updateUserReportId(int reportId) {
        mReportId = reportId;
        updateDealUI();
    }

    public void updateDeal(boolean isMyDeal) {
        mIsMyDeal = isMyDeal;
        updateDealUI();
    }

    private void updateDealUI() {
        // At most one of the two shows, and only for a positive id. For id 5 with mIsMyDeal false,
        // the button shows and the tip is hidden. For id -1, both are hidden whatever the flag.
        mTvNoViolation.setVisibility(mReportId > 0 && !mIsMyDeal ? VISIBLE : GONE);
        mTvDealTip.setVisibility(mReportId > 0 && mIsMyDeal ? VISIBLE : GONE);
    }

    public void updateUserReportList(List<ReportInfo.ReportParam> reasons) {
        // Clearing first makes each call replace the rows rather than append to them, and leaves
        // no stale rows behind when the list is null or empty.
        mLayoutReportReason.removeAllViews();
        if (reasons == null || reasons.isEmpty()) {
            mLayoutContent.setVisibility(GONE);
            return;
        }
        for (ReportInfo.ReportParam reason : reasons) {
            UserReportReasonItem item = new UserReportReasonItem(mContext);
            item.update(reason);
            mLayoutReportReason.addView(item);
        }
        mLayoutContent.setVisibility(VISIBLE);
    }

    /**
     * Admins and volunteers only; the reason may be left empty.
     */
    private void clickNoViolation() {
        if (mReportId <= 0) {
            return;
        }
        // Other users get no feedback; the tap is simply ignored.
        if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
            return;
        }
        // The lambda captures this copy, so OK sends the id that was current at tap time even if
        // updateUserReportId changes mReportId while the dialog is open.
        int reportId = mReportId;
        DialogEditMsg dialog = new DialogEditMsg(mContext);
        dialog.setMsg("确认账号问题已处理或不违规？");
        dialog.setEditMsgHint("理由（可为空）");
        dialog.setCallback(msg -> ForumAdminController.setDealReport(reportId, msg));
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("确定");
        dialog.show();
    }
}
