/*
 * Follows or unfollows a user by uid through POST requests and, on success, broadcasts the new
 * status across the app. follow checks its preconditions in order and stops at the first one that
 * fails, while cancelFollow asks for confirmation before sending. Failed requests produce no toast
 * and no broadcast.
 */
package com.meldetro.precepts.creation.detail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

/**
 * 关注相关
 */
public class FollowUtil {

    /**
     * 关注
     */
    public static void follow(Context context, final String uid) {
        // A null context or an empty uid ends the call silently.
        if (context == null || TextUtils.isEmpty(uid)) return;
        // Stops when the policy check fails, and the later checks then never run.
        if (!AppModeManager.getInstance().check2AgreePolicy(context)) return;
        if (!LoginManager.getInstance().hasSetSex()) { // 未设置性别的帐号无法关注
            ToastHelper.showToast("你的账号未设置性别，无法关注");
            return;
        }
        // A true result ends the call before any request is sent.
        if (PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(context)) { // 未绑定手机号的帐号无法关注
            return;
        }

        Http.url(UrlConstants.getFollowUrl())
                .setMethod(Http.POST)
                .add("uid", uid)
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        ToastHelper.showToast("已关注");
                        notifyFollowStatusChanged(uid, true);
                    }
                });
    }

    /**
     * 取消关注
     */
    public static void cancelFollow(Context context, final String uid) {
        // Uses the same input guard as follow, but makes no policy, sex or phone checks before
        // unfollowing.
        if (context == null || TextUtils.isEmpty(uid)) return;

        DialogTwoButton dialog = new DialogTwoButton(context);
        dialog.setBtnCancelText("不取消");
        dialog.setBtnOKText("确定");
        dialog.setMsg("确定取消关注？");
        // The request is sent only from the OK listener, so any other way of leaving the dialog
        // sends nothing.
        dialog.setOkListener(v -> {
            Http.url(UrlConstants.getCancelFollowUrl())
                    .setMethod(Http.POST)
                    .add("uid", uid)
                    .enqueue(result -> {
                        if (result.isSuccess()) {
                            ToastHelper.showToast("已取消关注");
                            notifyFollowStatusChanged(uid, false);
                        }
                    });
        });
        dialog.show();
    }

    /**
     * Receivers registered for this action read the uid string and follow_status boolean extras;
     * the intent names no component, so any matching receiver gets it.
     */
    public static void notifyFollowStatusChanged(String uid, boolean status) {
        Intent intent = new Intent();
        intent.setAction("com.meldetro.precepts.action_follow_changed");
        intent.putExtra("uid", uid);
        intent.putExtra("follow_status", status);
        PreceptsApplication.getInstance().sendBroadcast(intent);
    }
}
