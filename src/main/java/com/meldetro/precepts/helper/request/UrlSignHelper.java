/*
 * Adds request headers for two HTTP clients, OkHttp and xUtils. Signed identity headers are added
 * when a token and suid exist. Device and installed-app headers are added once the user has agreed
 * to the privacy policy. getSignInfo builds the signature from the request path, suid, token and
 * server time, and both addSignHeaders overloads write the same headers in the same order. The
 * installed-app string is computed once and kept in a static field.
 */
package com.meldetro.precepts.helper.request;

import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.commons.AppUtil;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.Md5Util;
import com.meldetro.precepts.commons.StrJoiner;
import com.meldetro.precepts.commons.UUIDManager;
import com.meldetro.precepts.manager.ServerTimeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.widget.PersonalRecommendSettingItem;

import okhttp3.Request;

import org.xutils.http.RequestParams;

public class UrlSignHelper {

    /**
     * Holds the values one getSignInfo call computes; each field is copied straight into a header.
     */
    private static class SignInfo {
        String suid;
        String deviceuuid;
        String deviceuuid2;
        String ts;
        String sign;

        public SignInfo(String suid,
                        String deviceuuid,
                        String deviceuuid2,
                        String ts,
                        String sign) {
            this.suid = suid;
            this.deviceuuid = deviceuuid;
            this.deviceuuid2 = deviceuuid2;
            this.ts = ts;
            this.sign = sign;
        }

        @Override
        public String toString() {
            return "SignInfo{" +
                    "suid='" + suid + '\'' +
                    ", deviceuuid='" + deviceuuid + '\'' +
                    ", deviceuuid2='" + deviceuuid2 + '\'' +
                    ", ts='" + ts + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }

    /**
     * Returns null for an empty url, or when token or suid is empty, and then no signed headers
     * are added. ts is the server time as text, so signatures follow ServerTimeManager rather than
     * the device clock.
     */
    private static SignInfo getSignInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String token = LoginManager.getInstance().getToken();
        String suid = LoginManager.getInstance().getSuid();

        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(suid)) {
            //没登录，不处理
            return null;
        }

        String ts = ServerTimeManager.getInstance().getServerTime() + "";
        String deviceuuid = Commons.getDeviceId();
        String deviceuuid2 = Commons.getDeviceID2();

        String temp;
        // Removes whichever of the two hosts is present so only the path and query are signed; a
        // url containing neither is signed whole.
        if (url.contains("https://api.app.example")) {
            temp = url.replace("https://api.app.example", "");
        } else {
            temp = url.replace("https://apio.app.example", "");
        }

        // replace removes every '?' in temp, e.g. "/user/editInfo?" is signed as "/user/editInfo".
        if (temp.endsWith("?")) {
            temp = temp.replace("?", "");
        }

        // Two MD5 rounds: md5 of path+suid+token+ts, lowercased and cut to its first 20
        // characters, then md5 of those characters, lowercased. Changing the order, the case or
        // the 20-character cut changes every signature.
        String sign = Md5Util.md5(Md5Util.md5(temp + suid + token + ts).toLowerCase()
                .substring(0, 20)).toLowerCase();

        return new SignInfo(suid, deviceuuid, deviceuuid2, ts, sign);
    }

    /**
     * deviceuuid2 is left out when null, and version carries the app version code. The consent
     * block below runs even when no sign info exists, such as when the user is logged out.
     */
    public static void addSignHeaders(Request.Builder builder, String url) {
        SignInfo info = getSignInfo(url);
        if (info != null) {
            builder.addHeader("suid", info.suid);
            builder.addHeader("deviceuuid", info.deviceuuid);

            if (info.deviceuuid2 != null) {
                builder.addHeader("deviceuuid2", info.deviceuuid2);
            }

            builder.addHeader("ts", info.ts);
            builder.addHeader("sign", info.sign);
            builder.addHeader("os", "android");
            builder.addHeader("version", "" + Commons.getAppVersionCode());
            builder.addHeader("pers_rec", PersonalRecommendSettingItem.ENABLED ? "1" : "0");
        }

        // An empty app string or a null did3 or did4 is left out rather than sent empty.
        if (CommonPreferences.getInstance().isUserAgreePolicy()) {
            // 只在用户同意隐私协议后
            String apps = getInstalledAppsStr();
            if (!TextUtils.isEmpty(apps)) {
                builder.addHeader("insa", apps);
            }

            String did3 = UUIDManager.getInstance().getUUID3();
            if (did3 != null) {
                builder.addHeader("did3", did3);
            }

            String did4 = UUIDManager.getInstance().getUUID4();
            if (did4 != null) {
                builder.addHeader("did4", did4);
            }
        }
    }

    /**
     * Mirrors the OkHttp overload header for header, so a header added to one should be added to
     * the other.
     */
    public static void addSignHeaders(RequestParams params, String url) {
        SignInfo info = getSignInfo(url);
        if (info != null) {
            params.addHeader("suid", info.suid);
            params.addHeader("deviceuuid", info.deviceuuid);

            if (info.deviceuuid2 != null) {
                params.addHeader("deviceuuid2", info.deviceuuid2);
            }

            params.addHeader("ts", info.ts);
            params.addHeader("sign", info.sign);
            params.addHeader("os", "android");
            params.addHeader("version", "" + Commons.getAppVersionCode());
            params.addHeader("pers_rec", PersonalRecommendSettingItem.ENABLED ? "1" : "0");
        }

        if (CommonPreferences.getInstance().isUserAgreePolicy()) {
            // 只在用户同意隐私协议后
            String apps = getInstalledAppsStr();
            if (!TextUtils.isEmpty(apps)) {
                params.addHeader("insa", apps);
            }

            String did3 = UUIDManager.getInstance().getUUID3();
            if (did3 != null) {
                params.addHeader("did3", did3);
            }

            String did4 = UUIDManager.getInstance().getUUID4();
            if (did4 != null) {
                params.addHeader("did4", did4);
            }
        }
    }

    /**
     * Cache for getInstalledAppsStr. It stays null after a failure, so the next call tries again,
     * while an empty result is cached and never sent.
     */
    private static String INSTALLED_APPS_STR = null;

    /**
     * Joins a short tag for each of three detected apps with commas, e.g. two found give
     * "tag1,tag2", then encrypts the result with AESCrypt. If none are found the result is an
     * empty string.
     */
    public static String getInstalledAppsStr() {
        if (INSTALLED_APPS_STR == null) {
            try {
                StrJoiner appJoiner = new StrJoiner(",");

                if (AppUtil.isHasPinDuoDuo()) {
                    appJoiner.add("pdd");
                }
                if (AppUtil.isHasTaoBao()) {
                    appJoiner.add("tb");
                }
                if (AppUtil.isHasJingDong()) {
                    appJoiner.add("jd");
                }

                if (TextUtils.isEmpty(appJoiner.toString())) {
                    INSTALLED_APPS_STR = "";
                } else {
                    INSTALLED_APPS_STR = AESCrypt.getInstance().encrypt(appJoiner.toString());
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
        return INSTALLED_APPS_STR;
    }
}
