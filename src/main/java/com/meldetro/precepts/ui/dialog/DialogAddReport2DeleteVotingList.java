/*
 * Confirms deletion of reported content, optionally with a reason taken from the report itself.
 * The constructor sets the layout, binds views, stores the report and runs initUI. initUI asks
 * getDefaultReason for the most frequent reason in the report's params, which counts only if it
 * exactly matches an entry of ReportUserActivity.getReasonList(), and then passes it through
 * convertReason. When a reason results, its row is shown with the checkbox ticked. On OK the
 * reason is sent only while ticked, to the first of thread, comment, ccomment or motto present in
 * the report.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.FjwyController;
import com.meldetro.precepts.im.ReportUserActivity;
import com.meldetro.precepts.manager.community.report.ReportInfo;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DialogAddReport2DeleteVotingList extends BasicDialog {
    @BindView(R.id.btn_cancel) TextView mBtnCancel;
    @BindView(R.id.btn_ok) TextView mBtnOk;
    @BindView(R.id.ll_reason) View mLayoutReason;
    @BindView(R.id.checkbox) CheckBox mCheckReason;
    @BindView(R.id.tv_reason) TextView mTvReason;
    private ReportInfo mReportInfo;
    private String mDefaultReason;

    public DialogAddReport2DeleteVotingList(Context context, ReportInfo report) {
        super(context, R.style.dialog_fullscreen);
        setContentView(R.layout.dlg_add_report_to_delete_voting_list);
        ButterKnife.bind(this);
        // The report must be stored before initUI, because getDefaultReason reads it.
        mReportInfo = report;
        initUI();
    }

    public void initUI() {
        setCancelable(true);
        mDefaultReason = getDefaultReason();
        // With no usable reason the whole row is hidden, so the user cannot attach one.
        if (TextUtils.isEmpty(mDefaultReason)) {
            mLayoutReason.setVisibility(View.GONE);
        } else {
            mLayoutReason.setVisibility(View.VISIBLE);
            mCheckReason.setChecked(true);
            mTvReason.setText("可选理由：" + mDefaultReason);
        }
    }

    private String getDefaultReason() {
        if (mReportInfo == null || mReportInfo.params == null) {
            return null;
        }
        // Sorts the report's own params list in place, oldest first, by time parsed with this
        // pattern; equal times compare as 0 and keep their order, since List sort is stable.
        Collections.sort(mReportInfo.params, (ReportInfo.ReportParam o1, ReportInfo.ReportParam o2) ->
                CalendarHelper.date2Timestamp(o1.time, "yyyy-MM-dd HH:mm:ss")
                > CalendarHelper.date2Timestamp(o2.time, "yyyy-MM-dd HH:mm:ss") ? 1
                : CalendarHelper.date2Timestamp(o1.time, "yyyy-MM-dd HH:mm:ss")
                < CalendarHelper.date2Timestamp(o2.time, "yyyy-MM-dd HH:mm:ss") ? -1 : 0);
        Map<String, Integer> countMap = new HashMap<>();
        String maxReason = null;
        int maxCount = 0;
        for (ReportInfo.ReportParam p : mReportInfo.params) {
            // Entries with a null or empty reason are skipped, so a report where every reason is
            // empty leaves maxReason null.
            if (TextUtils.isEmpty(p.reason)) {
                continue;
            }
            String reason = p.reason;
            int count = 1;
            if (countMap.containsKey(reason)) {
                count = countMap.get(reason) + 1;
                countMap.put(reason, count);
            } else {
                countMap.put(reason, 1);
            }
            // With >= a tie goes to the reason that reached the top count last in time order. For
            // reasons A, B, A, B the leader goes A, B, A, B, so B is chosen. This is why the sort
            // above matters.
            if (count >= maxCount) {
                maxCount = count;
                maxReason = reason;
            }
        }
        // The raw reason is checked against the list before conversion, so the rewritten text is
        // never compared with it.
        if (!checkIsDefaultReportReason(maxReason)) {
            return null;
        }
        return convertReason(maxReason);
    }

    /**
     * Returns fixed wording for reasons containing certain keywords, checking them in this order
     * so the first match wins; any other reason is returned unchanged.
     */
    private String convertReason(String reason) {
        if (reason.contains("适度无害")) {
            return "自慰有高度成瘾性，禁止发布适度自慰言论";
        }
        if (reason.contains("婚前性")) {
            return "禁止宣扬婚前性行为";
        }
        if (reason.contains("QQ群") || reason.contains("微信群")) {
            return "禁止宣传群";
        }
        return reason;
    }

    /**
     * Null or empty input returns false; otherwise the reason must equal a list entry exactly, not
     * just contain one.
     */
    private boolean checkIsDefaultReportReason(String reason) {
        if (TextUtils.isEmpty(reason)) {
            return false;
        }
        for (String r : ReportUserActivity.getReasonList()) {
            if (reason.equals(r)) {
                return true;
            }
        }
        return false;
    }

    @OnClick(R.id.btn_cancel)
    void clickCancel() {
        dismiss();
    }

    /**
     * With no report this only dismisses. Otherwise one delete call goes to the first non-null
     * target in the order thread, comment, ccomment, motto, and the dialog closes right after.
     */
    @OnClick(R.id.btn_ok)
    void clickOk() {
        if (mReportInfo != null) {
            String reason = null;
            // An unticked box sends a null reason even when a default reason exists.
            if (mCheckReason.isChecked()) {
                reason = mDefaultReason;
            }
            if (mReportInfo.thread_info != null) {
                FjwyController.delThread(mReportInfo.thread_info.tid, reason);
            } else if (mReportInfo.comment_info != null) {
                FjwyController.delComment(mReportInfo.comment_info.cid, reason);
            } else if (mReportInfo.ccomment_info != null) {
                FjwyController.delCComment(mReportInfo.ccomment_info.ccid, reason);
            } else if (mReportInfo.motto != null) {
                FjwyController.delMotto(mReportInfo.motto.id, reason);
            }
        }
        dismiss();
    }
}
