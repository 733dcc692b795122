/*
 * Dialog for picking a reason and then deleting or limiting one piece of content through
 * FjwyController. Each typed constructor maps its item to an id, a type string and a unid. The
 * main constructor then binds the views and passes a unid of 0 or more to the reason list. OK
 * sends the selected reason to the delete call for that type. The limit button sends it to the
 * matching limit call. Both buttons refuse to act without a reason, and both close the dialog
 * after acting.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.checkin.bean.CheckInLog;
import com.meldetro.precepts.fjwy.FjwyController;
import com.meldetro.precepts.fjwy.util.ViolationDialogUtil;
import com.meldetro.precepts.fjwy.view.ViolationReasonListView;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.motto.MottoInfo;

public class DialogAddDeleteVoting extends BasicDialog {
    @BindView(R.id.btn_ok)
    TextView mBtnOk;
    @BindView(R.id.btn_limit_show)
    TextView mBtnLimit;
    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;
    @BindView(R.id.reason_list)
    ViolationReasonListView mReasonListView;
    @BindView(R.id.tv_advice_diss)
    TextView mTvAdviceDiss;
    private Context mContext;
    private int mFid;
    /**
     * One of ccomment, comment, thread, motto, checkinlog or checkincase; the value selects which
     * controller call runs.
     */
    private String mFidType;
    private int mUnid;

    public DialogAddDeleteVoting(Context context, CommentListInfo.CCommentInfo ccommentinfo) {
        this(context, ccommentinfo.ccid, "ccomment", ccommentinfo.unid);
    }

    public DialogAddDeleteVoting(Context context, CommentListInfo.CommentInfo commentinfo) {
        this(context, commentinfo.cid, "comment", commentinfo.unid);
    }

    public DialogAddDeleteVoting(Context context, ThemeListInfo.ThemeInfo thread) {
        this(context, thread.tid, "thread", thread.unid);
    }

    public DialogAddDeleteVoting(Context context, MottoInfo motto) {
        this(context, motto.id, "motto", motto.unid);
    }

    public DialogAddDeleteVoting(Context context, CheckInLog checkInLog) {
        // Check-in logs and check-in cases pass -1 as unid, which skips setUnid on the reason
        // list.
        this(context, checkInLog.cilid, "checkinlog", -1);
    }

    public DialogAddDeleteVoting(Context context, ChallengeGoal goal) {
        this(context, goal.cicid, "checkincase", -1);
    }

    public DialogAddDeleteVoting(Context context, int id, String idType, int unid) {
        super(context, R.style.dialog_fullscreen);

        mContext = context;
        mUnid = unid;
        setContentView(R.layout.dlg_add_delete_voting);

        ButterKnife.bind(this);

        mFid = id;
        mFidType = idType;
        initUI();

        // Only a unid of 0 or more reaches the reason list; -1 leaves the list as it is.
        if (mUnid >= 0) {
            mReasonListView.setUnid(mUnid);
        }

        // Only these four types make the advice entry and the limit button visible here. For
        // ccomment and checkincase, both views keep the state set by the layout.
        if (mFidType.equals("thread") || mFidType.equals("checkinlog") || mFidType.equals("motto") || mFidType.equals("comment")) {
            mTvAdviceDiss.setVisibility(View.VISIBLE);
            mBtnLimit.setVisibility(View.VISIBLE);
        }
    }

    public void initUI() {
        setCancelable(true);
    }

    @OnClick(R.id.tv_advice_diss)
    void clickAdviceDiss() {

        // Only thread, checkinlog and motto go on to close this dialog and show the introduction
        // dialog. For any other type the tap is ignored and the dialog stays open.
        if (!mFidType.equals("thread") && !mFidType.equals("checkinlog") && !mFidType.equals("motto"))
            return;
        dismiss();
        ViolationDialogUtil.showAdviceDissIntroduceDlg(mContext);
    }

    @OnClick(R.id.btn_cancel)
    void clickCancel() {
        dismiss();
    }

    @OnClick(R.id.btn_ok)
    void clickOk() {
        final String reason = mReasonListView.getSelReason();
        // A null or empty reason shows a toast and keeps the dialog open, so the user can pick a
        // reason.
        if (TextUtils.isEmpty(reason)) {
            ToastHelper.showToast("请选择准确的理由");
            return;
        }
        // The string switch needs a non-null mFidType, and every constructor passes a literal.
        // Example: type comment with reason r calls delComment(mFid, r). An unknown type sends
        // nothing but still closes the dialog.
        switch (mFidType) {
            case "ccomment":
                FjwyController.delCComment(mFid, reason);
                break;
            case "checkincase":
                FjwyController.delCheckInCase(mFid, reason);
                break;
            case "comment":
                FjwyController.delComment(mFid, reason);
                break;
            case "thread":
                FjwyController.delThread(mFid, reason);
                break;
            case "checkinlog":
                FjwyController.delCheckInLog(mFid, reason);
                break;
            case "motto":
                FjwyController.delMotto(mFid, reason);
                break;
            default:
                break;
        }
        dismiss();
    }

    @OnClick(R.id.btn_limit_show)
    void clickLimit() {
        final String reason = mReasonListView.getSelReason();
        if (TextUtils.isEmpty(reason)) {
            ToastHelper.showToast("请选择准确的理由");
            return;
        }

        // ccomment and checkincase match no branch, so for those types the dialog just closes.
        if (mFidType.equals("thread")) {
            FjwyController.limitThread(mFid, reason);
        } else if (mFidType.equals("checkinlog")) {
            FjwyController.limitCheckInLog(mFid, reason);
        } else if (mFidType.equals("motto")) {
            FjwyController.limitMotto(mFid, reason);
        } else if (mFidType.equals("comment")) {
            FjwyController.limitComment(mFid, reason);
        }

        dismiss();
    }
}
