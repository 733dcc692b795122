/*
 * Wraps requests to the user custom-setting endpoints. One call reads a user's settings; the
 * others change the thumb, add or remove a top tid, and set the zq flower display flags.
 * getUserCustomSettingInfo returns the locally saved settings at once and delivers the server copy
 * later through its callback, saving it when the uid is the signed-in user's. The update calls
 * share postCallback to turn a request result into onSuccess or onFailure.
 */
package com.meldetro.precepts.manager.user;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.prefs.CommonPreferences;

public class CustomReqUtil {

    /**
     * The return value comes from preferences and is returned only when its uid equals the
     * requested one, so a cached entry for another user yields null; uid must not be null.
     */
    public static UserCustomSettingInfo getUserCustomSettingInfo(String uid, IGetInfoCB cb) {
        Http.url("https://api.backend.example/app/user-custom-setting/public?")
                .add("uid", uid)
                .enqueue(result -> {
                    // A network failure shows the standard error toast and skips the callback.
                    if (!result.isSuccess()) {
                        ToastHelper.showNetErrToast();
                        return;
                    }
                    String data = result.data;
                    UserCustomSettingInfo info = null;
                    try {
                        info = JSON.parseObject(data, UserCustomSettingInfo.class);
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                    }
                    // Parsed info is saved and delivered only when a callback was passed and
                    // parsing succeeded; a parse error goes to the crash reporter instead.
                    if (cb != null && info != null) {
                        check2SaveCustomSettingInfo(uid, info);
                        cb.onSuccess(info);
                    }
                });

        UserCustomSettingInfo info = CommonPreferences.getInstance().getCustomSettingInfo();
        if (info != null && uid.equals(info.uid)) {
            return info;
        } else {
            return null;
        }
    }


    public interface IGetInfoCB {
        void onSuccess(UserCustomSettingInfo info);
    }

    /**
     * 检查个人定制信息，自己的定制信息进行保存
     */
    private static void check2SaveCustomSettingInfo(String tUid, UserCustomSettingInfo info) {
        // Stores only the signed-in user's own settings, stamped with the current unid and the
        // requested uid so the uid match in getUserCustomSettingInfo succeeds on later reads.
        if (info != null && LoginManager.getInstance().isMyUid(tUid)) {
            info.unid = LoginManager.getInstance().getUnid();
            info.uid = tUid;
            CommonPreferences.getInstance().saveCustomSettingInfo(info);
        }
    }

    public interface IUpdateCB {
        void onSuccess();
        void onFailure();
    }

    private static void postCallback(IUpdateCB cb, boolean success) {
        // A null callback makes the update fire-and-forget.
        if (cb == null) {
            return;
        }
        if (success) {
            cb.onSuccess();
        } else {
            cb.onFailure();
        }
    }

    /**
     * 更新用户定制头像
     */
    public static void updateCustomThumb(String thumb, IUpdateCB cb) {
        Http.url("https://api.backend.example/app/user-custom-setting/set-thumb").setMethod(Http.POST)
                .add("thumb", thumb)
                .enqueue(result -> postCallback(cb, result.isSuccess()));
    }

    public static void addTopTid(int tid, IUpdateCB cb) {
        Http.url("https://api.backend.example/app/user-custom-setting/add-top-tid").setMethod(Http.POST)
                .add("tid", tid)
                .enqueue(result -> postCallback(cb, result.isSuccess()));
    }

    public static void delTopTid(int tid, IUpdateCB cb) {
        Http.url("https://api.backend.example/app/user-custom-setting/del-top-tid").setMethod(Http.POST)
                .add("tid", tid)
                .enqueue(result -> postCallback(cb, result.isSuccess()));
    }

    public static void setSetZqFlower(boolean show, boolean zqValue, boolean quitZwDays, IUpdateCB cb) {
        // Each flag is sent as "on" or "off", the same encoding ZqFlower reads back.
        Http.url("https://api.backend.example/app/user-custom-setting/set-zq-flower?").setMethod(Http.POST)
                .add("show", show ? "on" : "off")
                .add("zq_value", zqValue ? "on" : "off")
                .add("quit_zw_days", quitZwDays ? "on" : "off")
                .enqueue(result -> postCallback(cb, result.isSuccess()));
    }
}
