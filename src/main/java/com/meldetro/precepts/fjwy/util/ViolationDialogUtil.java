package com.meldetro.precepts.fjwy.util;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.FjwyController;
import com.meldetro.precepts.fjwy.bean.ViolationDetailInfo;
import com.meldetro.precepts.fjwy.view.DialogApproveMisjudgment;
import com.meldetro.precepts.fjwy.view.DialogEditMsg;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.report.ReportInfo;
import com.meldetro.precepts.ui.dialog.DialogAddDeleteVoting;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.dialog.DialogViolationStartVote;
import com.meldetro.precepts.ui.helper.CalendarHelper;

/**
 * Static builders for moderation dialogs. Network calls start only from the OK button, and results
 * come back as toasts or broadcasts.
 */
public class ViolationDialogUtil {

    /**
     * “限流”说明
     */
    public static void showAdviceDissIntroduceDlg(Context context) {
        DialogOneButton dialog = new DialogOneButton(context);
        String text = context.getString(R.string.advice_diss_replace_delete_dlg_msg);
        dialog.setTitle("\"限流\"说明");
        dialog.setMsg(Html.fromHtml(text));
        dialog.show();
    }

    /**
     * 删除评论
     */
    public static void showDeleteCommentDlg(Context context, int commentId) {
        DialogTwoButton dialog = new DialogTwoButton(context);
        dialog.setTitle("删除评论");
        dialog.setMsg("是否删除该评论？");
        dialog.setBtnOKText("删除");
        dialog.setOkListener((v) -> {
            Http.url(UrlConstants.getViolationCommentDeleteUrl())
                .setMethod(Http.POST)
                .add("vcid", commentId)
                .enqueue((result) -> {
                    if (result.isSuccess()) {
                        ToastHelper.showToast("删除评论成功");
                        // The deleted comment's id travels as the "vcid" extra. A failure only
                        // shows a toast and sends no broadcast.
                        Intent intent = new Intent("com.meldetro.precepts.action_delete_violation_comment_success");
                        intent.putExtra("vcid", commentId);
                        PreceptsApplication.getInstance().sendBroadcast(intent);
                    } else {
                        ToastHelper.showToast("删除评论失败");
                    }
                });
        });
        dialog.show();
    }


    public static void showBanNicknameDlg(Context context, ReportInfo reportInfo) {
        if (reportInfo == null) {
            return;
        }
        // userId stays 0 only when user_info is null. Then nickname is empty and the method
        // returns first, so banNickname always gets the id from user_info.
        int userId = 0;
        String nickname = "";
        if (reportInfo.user_info != null) {
            userId = reportInfo.user_info.id;
            nickname = reportInfo.user_info.nickname;
        }
        if (TextUtils.isEmpty(nickname)) {
            ToastHelper.showToast("昵称数据异常或不存在，请重试");
            return;
        }

        DialogTwoButton dialog = new DialogTwoButton(context);
        dialog.setMsg("确定将\"昵称违规\"加入投票列表？");
        // Copies into effectively final locals, because Java lambdas cannot capture the reassigned
        // nickname and userId.
        String finalNickName = nickname;
        int finalUserId = userId;
        dialog.setOkListener((v) -> {
            FjwyController.banNickname(finalUserId, finalNickName);
        });
        dialog.show();
    }

    public static void showBanAvatarDlg(Context context, ReportInfo reportInfo) {
        if (reportInfo == null) {
            return;
        }
        // As with the nickname dialog, an empty or missing avatar returns before any dialog, so
        // the id 0 is never sent.
        int userId = 0;
        String avatar = "";
        if (reportInfo.user_info != null) {
            userId = reportInfo.user_info.id;
            avatar = reportInfo.user_info.avatar;
        }
        if (TextUtils.isEmpty(avatar)) {
            ToastHelper.showToast("头像数据异常或不存在，请重试");
            return;
        }

        DialogTwoButton dialog = new DialogTwoButton(context);
        dialog.setMsg("确定将\"头像违规\"加入投票列表？");
        String finalAvatar = avatar;
        int finalUserId = userId;
        dialog.setOkListener((v) -> {
            FjwyController.banAvator(finalUserId, finalAvatar);
        });
        dialog.show();
    }

    public static void showBanSignDlg(Context context, ReportInfo reportInfo) {
        if (reportInfo == null) {
            return;
        }
        // An empty or missing sign stops here with a toast, so banSign is only reached with data
        // from user_info.
        int userId = 0;
        String sign = "";
        if (reportInfo.user_info != null) {
            userId = reportInfo.user_info.id;
            sign = reportInfo.user_info.sign;
        }
        if (TextUtils.isEmpty(sign)) {
            ToastHelper.showToast("签名数据异常或不存在，请重试");
            return;
        }

        DialogTwoButton dialog = new DialogTwoButton(context);
        dialog.setMsg("确定将\"签名违规\"加入投票列表？");
        String finalSign = sign;
        int finalUserId = userId;
        dialog.setOkListener((v) -> {
            FjwyController.banSign(finalUserId, finalSign);
        });
        dialog.show();
    }

    public static void showAdd2DeleteListDlg(Context context, ReportInfo reportInfo) {
        if (reportInfo == null) {
            return;
        }
        // The first non-null target wins, in this order: thread, comment, ccomment, checkincase,
        // checkinlog, motto. If all are null, no dialog is shown.
        if (reportInfo.thread_info != null) {
            new DialogAddDeleteVoting(context, reportInfo.thread_info).show();
        } else if (reportInfo.comment_info != null) {
            new DialogAddDeleteVoting(context, reportInfo.comment_info).show();
        } else if (reportInfo.ccomment_info != null) {
            new DialogAddDeleteVoting(context, reportInfo.ccomment_info).show();
        } else if (reportInfo.checkincase != null) {
            new DialogAddDeleteVoting(context, reportInfo.checkincase).show();
        } else if (reportInfo.checkinlog != null) {
            new DialogAddDeleteVoting(context, reportInfo.checkinlog).show();
        } else if (reportInfo.motto != null) {
            new DialogAddDeleteVoting(context, reportInfo.motto).show();
        }
    }

    public static void showCaseProgressDlg(Context context, ViolationDetailInfo item) {
        if (item == null) {
            return;
        }
        DialogOneButton dialog = new DialogOneButton(context);
        String msg = "";
        // A finished case takes precedence over an expired one, so finished cases never show an
        // expiry time.
        if (item.isFinish()) {
            msg = "案件已结束\n所有投票已完成";
        } else if (item.isExpired()) {
            msg = "案件已过期\n过期时间：";
            // expire_ts is in seconds. The long literal keeps the product from overflowing int.
            // Example: 2,000,000,000 s becomes 2,000,000,000,000 ms, far above 2,147,483,647.
            msg += CalendarHelper.stampToDate(item.expire_ts * 1000L);
        } else {
            msg = "案件进行中\n过期时间：";
            msg += CalendarHelper.stampToDate(item.expire_ts * 1000L);
        }
        dialog.setMsg(msg);
        dialog.show();
    }

    public static void showConfirmForDetailsDialog(Context context) {
        new DialogViolationStartVote(context).show();
    }

    public static void showApplyReviewDialog(Context context, int handleId) {
        DialogEditMsg conformDlg = new DialogEditMsg(context);
        conformDlg.setTitle("提交误判");
        conformDlg.setMsg("是否存在误判，提交给管理员审核？");
        conformDlg.setEditMsgHint("理由");
        conformDlg.setCallback((msg) -> {
            Http.url(UrlConstants.getViolationReportHandleErrorUrl())
                .setMethod(Http.POST)
                .add("hid", handleId)
                .add("reason", msg)
                .enqueue((r) -> {
                    // A failed submission is silent. Only success gives feedback.
                    if (!r.isSuccess()) {
                        return;
                    }
                    ToastHelper.showToast("提交成功");
                });
        });
        conformDlg.show();
    }

    /**
     * Same dialog as showSetHandleErrorDlg, built from a handle id.
     */
    public static void showSetMisjudgmentDialog(Context context, int handleId) {
        showSetHandleErrorDlg(context, handleId);
    }

    public static void showOpposeMisjudgmentDialog(Context context, int id) {
        DialogTwoButton dialog = new DialogTwoButton(context);
        dialog.setMsg("确定否决？");
        dialog.setOkListener((v) -> {
            Http.url(UrlConstants.getViolationHandleErrorReportFailUrl())
                .setMethod(Http.POST)
                .add("id", id)
                .enqueue((r) -> {
                    if (!r.isSuccess()) {
                        return;
                    }
                    // Sent only on success, carrying the rejected item's id as the "id" extra.
                    Intent intent = new Intent("com.meldetro.precepts.action_violation_oppose_misjudgment");
                    intent.putExtra("id", id);
                    PreceptsApplication.getInstance().sendBroadcast(intent);
                });
        });
        dialog.show();
    }

    /**
     * Built from a report id, unlike showSetHandleErrorDlg, which takes a handle id.
     */
    public static void showApproveMisjudgmentDialog(Context context, int reportId) {
        DialogApproveMisjudgment.newByReportId(context, reportId).show();
    }

    public static void showSetHandleErrorDlg(Context context, int handleId) {
        DialogApproveMisjudgment.newByHandleId(context, handleId).show();
    }
}
