/*
 * Builds and shows the IM module's prompt dialogs: mute or ban notices for the current user or for
 * another user, a follow confirmation, and confirmations for sending a greeting or a sign-in
 * message. Each call creates a new dialog. The confirm buttons hand the action to IMDataManager or
 * to a follow POST request, and cancel buttons only close.
 */
package com.meldetro.precepts.im.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.im.IMDataManager;
import com.meldetro.precepts.manager.community.SignInInfo;
import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.dialog.DialogSendSignInMsg;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.helper.CalendarHelper;

public class TipsDialogUtil {

    /**
     * A permanent ban takes precedence over a timed mute. If the user is neither, the method
     * returns without showing any dialog.
     */
    public static void showMyMutedReason(Context context, LoginInfo info) {
        StringBuffer muteReason = new StringBuffer();
        if (info.isMuteLong()) {
            muteReason.append("你已被永久封禁");
        } else if (info.isMuting()) {
            muteReason.append("你已被禁言");
            // mute_time is treated as seconds and scaled to milliseconds for stampToDate; for
            // example, 60 becomes 60000.
            muteReason.append("\n禁言结束时间：" + CalendarHelper.stampToDate(info.getMute_time() * 1000L));
        } else {
            return;
        }
        // The reason line is added only when the reason is non-empty, in both the ban case and the
        // timed case.
        if (!TextUtils.isEmpty(info.getMute_reason())) {
            muteReason.append("\n原因：" + info.getMute_reason());
        }
        // A blank line separates the notice from the support contact, and the OK button copies
        // that same contact ID to the clipboard and confirms it with a toast.
        muteReason.append("\n\n");
        muteReason.append("如需要申诉请联系客服微信：" + "service_wx01");

        DialogTwoButton twoButton = new DialogTwoButton(context);
        twoButton.setMsg(muteReason.toString());
        twoButton.setTitle("提示");
        twoButton.setBtnCancelText("取消");
        twoButton.setBtnOKText("复制微信号");
        twoButton.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Commons.copy2clipboard("service_wx01");
                ToastHelper.showToast("已复制：" + "service_wx01");
            }
        });
        twoButton.show();
    }

    /**
     * Mirrors showMyMutedReason for another user, quoting their nickname. It uses a one-button
     * dialog with no appeal contact and no copy action.
     */
    public static void showOtherMutedReason(Context context, UserShowInfo info) {
        StringBuffer muteReason = new StringBuffer();
        if (info.isMuteLong()) {
            muteReason.append("\"" + info.nickname + "\"" + "已被永久封禁");
        } else if (info.isMuting()) {
            muteReason.append("\"" + info.nickname + "\"" + "已被禁言");
            muteReason.append("\n禁言结束时间：" + CalendarHelper.stampToDate(info.getMute_time() * 1000L));
        } else {
            return;
        }
        if (!TextUtils.isEmpty(info.getMute_reason())) {
            muteReason.append("\n原因：" + info.getMute_reason());
        }
        DialogOneButton dlg = new DialogOneButton(context);
        dlg.setMsg(muteReason.toString());
        dlg.show();
    }

    /**
     * The pronoun in the question comes from the logged-in user's isWoman, not from the target
     * user. Only the OK button sends the follow request, and cb is passed through so it runs only
     * after that request succeeds.
     */
    public static void showFollowTips(final Context context, final String uid, final CallBack cb) {
        DialogTwoButton nameDlg = new DialogTwoButton(context);
        nameDlg.setMsg("是否关注" + (LoginManager.getInstance().isWoman()? "她" : "他") + "?");
        nameDlg.setTitle("关注");
        nameDlg.setBtnCancelText("取消");
        nameDlg.setBtnOKText("确定");
        nameDlg.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow(uid, cb);
            }
        });
        nameDlg.show();
    }

    /**
     * The greeting is sent only if the user presses the confirm button; cancel sends nothing.
     */
    public static void showSendHelloTips(Context context, String targetUid) {
        DialogTwoButton dialogTwoButton = new DialogTwoButton(context);
        dialogTwoButton.setMsg(context.getString(R.string.send_hello_dlg_msg));
        dialogTwoButton.setTitle("提示");

        dialogTwoButton.setBtnCancelText("取消");
        dialogTwoButton.setBtnOKText("打招呼");
        dialogTwoButton.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMDataManager.getInstance().sendHello(targetUid);
            }
        });
        dialogTwoButton.show();
    }

    /**
     * DialogSendSignInMsg passes the chosen SignInInfo to its callback, which forwards it together
     * with targetUid to IMDataManager.sendSignIn.
     */
    public static void showSendSignInDlg(Context context, String targetUid) {
        DialogSendSignInMsg dialog = new DialogSendSignInMsg(context);
        dialog.setOkListener(new DialogSendSignInMsg.ClickSendSignInCB() {
            @Override
            public void onClickSend(SignInInfo info) {
                IMDataManager.getInstance().sendSignIn(targetUid, info);
            }
        });
        dialog.show();
    }

    /**
     * setMethod(Http.POST) is passed to Http as is. cb runs only on a successful result; a failed request
     * shows nothing.
     */
    private static void follow(String uid, final CallBack cb) {
        // enqueue returns at once, and the lambda runs when the response arrives. cb may be null,
        // in which case a success is silently ignored.
        Http.url(UrlConstants.getFollowUrl())
                .setMethod(Http.POST)
                .add("uid", uid)
                .enqueue(result -> {
                    if (!result.isSuccess()) {
                        return;
                    }
                    if (cb != null) cb.onSuccess();
                });
    }

    /**
     * Completion hook for showFollowTips, called once after a successful follow request.
     */
    public interface CallBack {
        void onSuccess();
    }
}
