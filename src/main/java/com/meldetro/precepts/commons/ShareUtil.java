/*
 * Shares a rendered view image, the app's download page, a caller-supplied web page or an invite
 * link through the Umeng share SDK. Each public entry point first needs check2AgreePolicy to pass.
 * It then hands a storage-permission request to PermissionExplainDialogUtil as a callback, and
 * only on grant calls its private _perms twin. Each _perms method checks that the target client is
 * installed, builds a UMImage or UMWeb, and fires a ShareAction for the chosen platform. A refused
 * permission leads to a two-button dialog whose OK button opens the app's settings page, and the
 * share is not retried from there.
 */
package com.meldetro.precepts.commons;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

import io.reactivex.functions.Consumer;

public class ShareUtil {

    /**
     * Maps the platform to the client it needs: WEIXIN and WEIXIN_CIRCLE share one check, QQ and
     * QZONE another, SINA a third. Only these groups can return true; for any other platform
     * control falls through to the alert and false is returned.
     */
    private static boolean checkInstall(Context context, SHARE_MEDIA shareMedia) {
        String appName = "";
        if (shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (AppUtil.isHasWx()) {
                return true;
            } else {
                appName = "微信";
            }
        } else if (shareMedia == SHARE_MEDIA.QQ || shareMedia == SHARE_MEDIA.QZONE) {
            if (AppUtil.isHasQQ() ) {
                return true;
            } else {
                appName = "QQ";
            }
        } else if (shareMedia == SHARE_MEDIA.SINA) {
            if (AppUtil.isHasWeibo()) {
                return true;
            } else {
                appName = "新浪";
            }
        }

        // Reached only when the needed client is missing or the platform is outside the three
        // groups; every caller aborts its share on false.
        alertAppUninstalled(context, appName);
        return false;
    }

    /**
     * A plain system alert whose single button only dismisses it; the app name is spliced into the
     * message text.
     */
    private static void alertAppUninstalled(Context context, String app) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("应用未安装提示").setMessage("您还没有安装" + app + "应用，请安装后再次分享！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * Shown after storage access is refused; its OK button passes the activity to
     * Commons.getAppDetailSettingIntent to reach this app's system settings.
     */
    private static void showPermissionDenyDlg(Activity activity) {
        DialogTwoButton dialog = new DialogTwoButton(activity);
        dialog.setTitle("权限被拒绝");
        dialog.setMsg(Commons.getString(R.string.write_external_storage_explain_when_deny));
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("设置");
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Commons.getAppDetailSettingIntent(activity);
            }
        });
        dialog.show();
    }

    public static void sharePic(Activity activity, SHARE_MEDIA shareMedia, View view) {
        // Returns before any permission prompt when check2AgreePolicy reports false.
        if (!AppModeManager.getInstance().check2AgreePolicy(activity)) {
            return;
        }

        // The permission request lives inside this callback, so it starts only when the
        // explain-dialog helper invokes it.
        PermissionExplainDialogUtil.check2ShowExplainDialog(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                () -> {
                    RxPermissions rxPermissions = new RxPermissions(activity);
                    // The Boolean arrives asynchronously from RxPermissions; true leads to the
                    // real share, false to the denial dialog.
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {
                                        sharePic_perms(activity, shareMedia, view);
                                    } else {
                                        showPermissionDenyDlg(activity);
                                    }
                                }
                            });
                });
    }

    /**
     * Runs only after the storage permission was granted, so it can assume that access.
     */
    private static void sharePic_perms(Activity activity, SHARE_MEDIA shareMedia, View view) {
        if (!checkInstall(activity, shareMedia)) {
            return;
        }

        // The capture is passed through zoomBitmapScale with 800, and the thumbnail is made from
        // that scaled result with 200 rather than from the raw capture.
        Bitmap bitmap2Share = PictureUtil.convertViewToBitmap(view);
        bitmap2Share = PictureUtil.zoomBitmapScale(bitmap2Share, 800);

        Bitmap bitmapThumb = PictureUtil.zoomBitmapScale(bitmap2Share, 200);
        UMImage image = new UMImage(activity, bitmap2Share);//bitmap文件
        // The thumbnail is a second UMImage attached to the main one; the action then gets the
        // media and the platform before share() is called.
        image.setThumb(new UMImage(activity, bitmapThumb));
        ShareAction shareAction = new ShareAction(activity);
        shareAction.withMedia(image);
        shareAction.setPlatform(shareMedia);
        shareAction.share();
    }

    public static void shareApp(Activity activity, SHARE_MEDIA shareMedia) {
        if (!AppModeManager.getInstance().check2AgreePolicy(activity)) {
            return;
        }

        PermissionExplainDialogUtil.check2ShowExplainDialog(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                () -> {
                    RxPermissions rxPermissions = new RxPermissions(activity);
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {
                                        shareApp_perms(activity, shareMedia);
                                    } else {
                                        showPermissionDenyDlg(activity);
                                    }
                                }
                            });
                });
    }

    /**
     * Shares a fixed web link to the app's page with a bundled logo as thumbnail; only the
     * platform comes from the caller.
     */
    private static void shareApp_perms(Activity activity, SHARE_MEDIA shareMedia) {
        if (!checkInstall(activity, shareMedia)) {
            return;
        }

        UMWeb web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.meldetro.precepts");
        web.setTitle("正气");//标题
        web.setThumb(new UMImage(activity, R.drawable.logo_flower));  //缩略图
        web.setDescription("持戒修心的正能量社区，回归纯净的自己");//描述

        ShareAction shareAction = new ShareAction(activity);
        shareAction.withMedia(web);
        shareAction.setPlatform(shareMedia);
        shareAction.share();
    }

    /**
     * Same policy and permission gate as the other entry points, ending in shareZfbInvite_perms.
     */
    public static void shareZfbInvite(Activity activity, SHARE_MEDIA shareMedia) {
        if (!AppModeManager.getInstance().check2AgreePolicy(activity)) {
            return;
        }

        PermissionExplainDialogUtil.check2ShowExplainDialog(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                () -> {
                    RxPermissions rxPermissions = new RxPermissions(activity);
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {
                                        shareZfbInvite_perms(activity, shareMedia);
                                    } else {
                                        showPermissionDenyDlg(activity);
                                    }
                                }
                            });
                });
    }

    /**
     * All four strings are captured by the callbacks and used only after the permission is
     * granted; an empty thumb is accepted and handled downstream.
     */
    public static void shareTheme(Activity activity, SHARE_MEDIA shareMedia, String title, String thumb, String description, String shareUrl) {
        if (!AppModeManager.getInstance().check2AgreePolicy(activity)) {
            return;
        }

        PermissionExplainDialogUtil.check2ShowExplainDialog(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                () -> {
                    RxPermissions rxPermissions = new RxPermissions(activity);
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {
                                        shareTheme_perms(activity, shareMedia, title, thumb, description, shareUrl);
                                    } else {
                                        showPermissionDenyDlg(activity);
                                    }
                                }
                            });
                });
    }

    private static void shareTheme_perms(Activity activity, SHARE_MEDIA shareMedia, String title, String thumb, String description, String shareUrl) {
        if (!checkInstall(activity, shareMedia)) {
            return;
        }

        // shareUrl, title and description go into the web media unchecked; only thumb gets a
        // fallback.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);//标题
        web.setDescription(description);//描述

        // A null or empty thumb falls back to the bundled logo; any other value is handed to
        // UMImage as a string source.
        if (TextUtils.isEmpty(thumb)) {
            web.setThumb(new UMImage(activity, R.drawable.logo_flower));  //缩略图
        } else {
            web.setThumb(new UMImage(activity, thumb));  //缩略图
        }

        ShareAction shareAction = new ShareAction(activity);
        shareAction.withMedia(web);
        shareAction.setPlatform(shareMedia);
        shareAction.share();
    }

    private static void shareZfbInvite_perms(Activity activity, SHARE_MEDIA shareMedia) {
        if (!checkInstall(activity, shareMedia)) {
            return;
        }

        // The link is read from ServCfg under the key zfb_invite_url, with the second argument as
        // the default passed to getText.
        String zfbInviteUrl = ServCfg.getText("zfb_invite_url", "https://m.alipay.com/KpEVxna");
        UMWeb web = new UMWeb(zfbInviteUrl);
        // Title and description are resolved through ServCfg.getString from resource ids rather
        // than from the activity's own resources.
        web.setTitle(ServCfg.getString(R.string.zfb_share_invite_title));
        web.setThumb(new UMImage(activity, R.drawable.zfb_invite_redbag));  //缩略图
        web.setDescription(ServCfg.getString(R.string.zfb_share_invite_desc));

        ShareAction shareAction = new ShareAction(activity);
        shareAction.withMedia(web);
        shareAction.setPlatform(shareMedia);
        shareAction.share();
    }
}
