package com.meldetro.precepts.fjwy.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

public class ViolationUpdateUtil {

    public static void pullUpdateJson(){
        if (!LoginManager.getInstance().isAdminOrVolunteer()) {
            return;
        }

        int unid = LoginManager.getInstance().getUnid();
        Http.url(UrlConstants.getViolationCheckUpdateUrl())
            .add("unid", unid)
            .enqueue((result) -> {
                if (!result.isSuccess()) {
                    return;
                }
                // Only stores the raw reply for check2UpdateByLocal; no dialog is shown here.
                CommonPreferences.getInstance().cacheViolationUpdateJson(result.data);
            });
    }

    public static void check2UpdateByLocal(Activity activity) {
        if (!LoginManager.getInstance().isAdminOrVolunteer()) {
            return;
        }
        String json = CommonPreferences.getInstance().getViolationUpdateJson();
        check2ShowUpdateDlg(activity, json);
    }

    public static void check2UpdateByNet(Activity activity) {
        if (!LoginManager.getInstance().isAdminOrVolunteer()) {
            return;
        }

        int unid = LoginManager.getInstance().getUnid();
        Http.url(UrlConstants.getViolationCheckUpdateUrl())
            .add("unid", unid)
            .enqueue((result) -> {
               if (!result.isSuccess()) {
                   return;
               }
               CommonPreferences.getInstance().cacheViolationUpdateJson(result.data);
               // Caches first, so a later local check sees the same reply that decided this
               // dialog.
               check2ShowUpdateDlg(activity, result.data);
            });
    }

    private static void check2ShowUpdateDlg(Activity activity, String json) {
        // The literal "no update" reply is skipped before parsing, so it is never treated as JSON.
        if (TextUtils.isEmpty(json) || json.equals("no update")) {
            return;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            // A missing version throws on unboxing. The exception is swallowed, so no dialog
            // appears.
            int version = jsonObject.getInteger("version");
            String url = jsonObject.getString("path");
            String msg = jsonObject.getString("msg");
            //如果大于当前本地版本，则提醒更新
            if (version > Commons.getAppVersionCode() && !TextUtils.isEmpty(url)) {
                showUpdateDlg(activity, msg, url);
            }
        } catch (Exception e) {}
    }

    private static void showUpdateDlg(Activity activity, String msg, String downloadUrl) {
        DialogTwoButton dlg = new DialogTwoButton(activity);
        dlg.setTitle("检测到新版本");
        dlg.setMsg((msg == null) ? "点击确定按钮下载新版本进行更新" : msg);
        dlg.setBtnOKText("确定");
        dlg.setBtnCancelText("返回");
        // The dialog cannot be dismissed without a button. Non-admins who press cancel lose the
        // activity, while admins may keep using it.
        dlg.setCancelable(false);
        dlg.setCancelListener((v) -> {
            if (!LoginManager.getInstance().isAdmin()) {
                activity.finish();
            }
        });
        dlg.setOkListener((v) -> {
            try {
                Uri url = Uri.parse(downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                activity.startActivity(intent);
            } catch (Exception e) {}
            // The activity finishes even when the download link fails to parse or open.
            activity.finish();
        });
        dlg.show();
    }
}
