/*
 * Maps an SDK NativeUnifiedADData into the app's AdInfo. It copies the display texts and, when
 * present, the MIIT app name and author, and extracts a package name from the APK info URL with a
 * regex.
 */
package com.meldetro.precepts.advert.express;

import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.meldetro.precepts.advert.AdInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ExpressAdUtil {

    /**
     * Captures a pkgName value that follows a literal &, and group 1 stops at the next & or at the
     * end. For a URL ending in ...&pkgName=a.b.c&v=2 it yields a.b.c, while a pkgName that comes
     * straight after ? does not match.
     */
    private static final Pattern PATTERN = Pattern.compile("^https?://.*?&pkgName=(.*?)(&.*)?$");

    protected static AdInfo parseAd(NativeUnifiedADData adData) {
        if (null == adData) {
            return null;
        }
        AdInfo ai = new AdInfo();
        ai.imgUrl = adData.getImgUrl();
        ai.title = adData.getTitle();
        ai.appIconUrl = adData.getIconUrl();
        ai.desc = adData.getDesc();
        ai.btnText = adData.getButtonText();
        NativeUnifiedADAppMiitInfo appMiitInfo = adData.getAppMiitInfo();
        if (null != appMiitInfo) {
            ai.appName = appMiitInfo.getAppName();
            ai.corporationName = appMiitInfo.getAuthorName();
        }
        String apkUrl = adData.getApkInfoUrl();
        if (!TextUtils.isEmpty(apkUrl)) {
            Matcher matcher = PATTERN.matcher(apkUrl);
            if (matcher.find()) {
                ai.packageName = matcher.group(1);
            }
        }
        // Image URL and title are both required; if either is empty the whole result is discarded
        // as null, the same as for a null input.
        if (!TextUtils.isEmpty(ai.imgUrl) && !TextUtils.isEmpty(ai.title)) {
            return ai;
        }
        return null;
    }
}
