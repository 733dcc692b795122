/*
 * Maps server status and code values from responses to account actions. An expired or unknown user
 * is sent to re-login, but only after the privacy policy is accepted. A disabled or muted user
 * triggers a refresh of the user's own info. checkStatus and checkCode handle two separate
 * response fields, and any value not matched here is ignored.
 */
package com.meldetro.precepts.helper;

import com.meldetro.precepts.login.ActivityLoginNew;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;

public class ReqStatusChecker {

    private static final int STATUS_NORMAL = 10000; //成功
    private static final int STATUS_BAD_REQUEST = 10401; //请求参数格式错误
    private static final int STATUS_USER_NOT_FOUND = 10008; //用户未找到
    private static final int STATUS_SYNC_DATA_FORMAT_ERROR = 11001; //数据有误 重新下载

    private static final int STATUS_LOGIN_EXPIRE = 11007; //登录过期
    private static final int STATUS_USER_DISABLE = 12315; //用户被弃用
    private static final int STATUS_USER_MUTE = 12316; //用户被禁言

    private static final int CODE_LOGIN_LOST = 5001; //登录异常
    private static final int CODE_LOGIN_EXPIRE = 5005; //登录过期

    /**
     * Only the two expiry-type statuses and the two disable/mute statuses lead to any action;
     * every other status returns without effect.
     */
    public static void checkStatus(int status) {
        if (status == STATUS_USER_NOT_FOUND || status == STATUS_LOGIN_EXPIRE) {
            //用户过期了
            if (AppModeManager.getInstance().isAgreePolicy()) { //同意了隐私政策，才弹提醒
                ActivityLoginNew.startForReLogin("登录异常，请重新登录");
            }
        } else if (status == STATUS_USER_DISABLE || status == STATUS_USER_MUTE) {
            //用户禁用 或者 禁言
            //更新一下用户信息，重置角色
            LoginManager.getInstance().updateMyUserInfo(false);
        }
    }


    /**
     * Covers the code field rather than the status field, and its only reaction is the same
     * guarded re-login prompt used by checkStatus.
     */
    public static void checkCode(int code) {
        if (code == CODE_LOGIN_LOST || code == CODE_LOGIN_EXPIRE) {
            //用户过期了
            if (AppModeManager.getInstance().isAgreePolicy()) { //同意了隐私政策，才弹提醒
                ActivityLoginNew.startForReLogin("登录异常，请重新登录");
            }
        }
    }
}
