/*
 * Decides whether the main interstitial ad may be preloaded or shown, and hands the actual loading
 * and display to AdPuller. The decision combines server limits from ZqAdConfig, the local show
 * history in AdShowTimeRecord, how long ago the app was installed, and the user's VIP and ad-block
 * flags. initSdk must run first: it sets isSdkValid, and until then startPreload and
 * check2ShowMainAd return at once. While an ad is on screen, the add*Button methods find the ad
 * SDK's window by reflection and lay extra controls over it. Each of those controls sends a
 * ReportGdtAd event before acting.
 */
package com.meldetro.precepts.advert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.zq.AdExplainThreadInfo;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.report.ReportGdtAd;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.WordImageButton;
import com.meldetro.precepts.vip.ActivityVIP;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertManager {
    /**
     * Set to true only by initSdk, once a non-empty app id is found and GDTAdSdk.init has been
     * called; nothing here sets it back to false.
     */
    private boolean isSdkValid;
    /**
     * Loaded from local storage once, when the singleton is built. check2ShowMainAd updates it
     * after a successful show, and resetShowRecord clears it.
     */
    private AdShowTimeRecord mAdShowTimeRecord = AdShowTimeRecord.getFromLocal();
    /**
     * Server-driven ad limits, read when the singleton is built. Later ServCfg changes take effect
     * only after updateServCfg replaces this object.
     */
    private ZqAdConfig mZqAdConfig = ZqAdConfig.getFromServCfg();

    public static final String ACTION_AD_PULLED = "com.meldetro.precepts.ACTION_AD_PULLED";
    public static final String ACTION_AD_SHOWED = "com.meldetro.precepts.ACTION_AD_SHOWED";

    public static AdvertManager getInstance() {
        return AdvertManager.Holder.mInstance;
    }

    /**
     * Holder idiom: the JVM initialises Holder, and so builds the single instance, on the first
     * getInstance call, and class initialisation makes that thread-safe.
     */
    private static class Holder {
        private static final AdvertManager mInstance = new AdvertManager();
    }

    private AdvertManager() {}

    /**
     * 检查下载天数，判断是否在指定天数后才能显示广告
     *
     * @return false：还不能显示广告
     */
    public boolean checkInstallDaysCanShowAd() {
        // A setting of zero means no waiting period. Example with a setting of 3: if
        // getBetweenDays returns 2, then 2 >= 3 fails and ads stay off; once it returns 3, ads are
        // allowed.
        if (mZqAdConfig.show_ad_after_install_days == 0) {
            return true;
        }

        int interval = CalendarHelper.getBetweenDays(CommonPreferences.getInstance().getAdVerFirstInstallDate(),
                CalendarHelper.getTodayCalendarNum());
        return interval >= mZqAdConfig.show_ad_after_install_days;
    }

    public void startPreload() {
        startPreload(false);
    }

    /**
     * force skips the block and frequency checks but never the SDK check. Any exception goes to
     * the crash reporter rather than up to the caller.
     */
    public void startPreload(boolean force) {
        try {
            if (!isSdkValid()) {
                return;
            }

            if (!force) {
                if (isBloacMainAd()) {
                    return;
                }

                long lastTime = mAdShowTimeRecord.getLastMainShowTime();
                int showTimes = mAdShowTimeRecord.getTodayShowMainAdTimes();
                // Preloading is judged on the same last-show time and daily count as showing, but
                // through ZqAdConfig's separate preload rule.
                if (!mZqAdConfig.canPreloadAd(lastTime, showTimes)) {
                    return;
                }
            }

            AdPuller.getInstance().startPreload();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * While the install-age wait is still running, this returns before any SDK setup and
     * isSdkValid stays false. Ads then stay off for the process even after the days pass, unless
     * initSdk is called again.
     */
    public void initSdk() {
        if (!checkInstallDaysCanShowAd()) {
            return;
        }

        // Tells the SDK not to read the MAC address, Android ID or device id. This is set before
        // GDTAdSdk.init below.
        Map<String, Boolean> map = new HashMap<>();
        map.put("mac_address", false);
        map.put("android_id", false);
        map.put("device_id", false);
        GlobalSetting.setAgreeReadPrivacyInfo(map);

        // Server config can replace the bundled GDTConfig.APP_ID. An empty result leaves the SDK
        // uninitialised and isSdkValid false.
        String appId = ServCfg.getText("gdt_android_app_id", GDTConfig.APP_ID);
        if (!TextUtils.isEmpty(appId)) {
            GDTAdSdk.init(PreceptsApplication.getInstance(), appId);
            isSdkValid = true;
        }
    }

    public boolean isSdkValid() {
        return isSdkValid;
    }

    public void updateServCfg() {
        mZqAdConfig = ZqAdConfig.getFromServCfg();
    }

    public void check2ShowMainAd(Activity activity, int triggerScene) {
        try {
            if (!isSdkValid) {
                return;
            }

            // mgr is the same singleton as this; both paths read the same config and record.
            AdvertManager mgr = AdvertManager.getInstance();
            if (mgr.canShowMainAd(triggerScene)) {
                boolean success = AdPuller.getInstance().showAd(true);
                // The show is recorded only when AdPuller reports success. A failed attempt
                // therefore neither counts toward today's total nor resets the interval clock.
                if (success) {
                    mAdShowTimeRecord.onMainAdShow();
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    public void resetShowRecord() {
        mAdShowTimeRecord.reset();
    }

    /**
     * Drops the ads AdPuller holds in its cache, so a later show needs a new preload.
     */
    public void onMainDestory() {
        AdPuller.getInstance().destroyCache();
    }

    /**
     * Returns false whenever isBloacMainAd blocks the ad. Otherwise ZqAdConfig decides from the
     * last show time, today's count and the scene that triggered the request.
     */
    public boolean canShowMainAd(int triggerScene) {
        if (isBloacMainAd()) {
            return false;
        }

        long lastTime = mAdShowTimeRecord.getLastMainShowTime();
        int showTimes = mAdShowTimeRecord.getTodayShowMainAdTimes();
        return mZqAdConfig.canShowMainAd(lastTime, showTimes, triggerScene);
    }

    /**
     * Returns true, meaning blocked, as soon as any one check hits: the server switch is off, the
     * install wait is not over, the user is VIP, or the ad-block flag is set.
     */
    public boolean isBloacMainAd() {
        if (!mZqAdConfig.show_main_ad) {
            return true;
        }

        if (!checkInstallDaysCanShowAd()) {
            return true;
        }

        if (LoginManager.getInstance().isVIP()) {
            return true;
        }

        if (LoginManager.getInstance().isAdBlock()) {
            return true;
        }

        return false;
    }

    /**
     * Reads the server switch alone; unlike isBloacMainAd it ignores install age, VIP and ad
     * block.
     */
    public boolean isShowAd() {
        return mZqAdConfig.show_main_ad;
    }

    public int getPullRetryTimes() {
        return mZqAdConfig.pull_retry_times;
    }

    /**
     * The five core fields are always sent, with an empty string in place of null. The optional
     * fields are added only when non-empty. If an exception occurs, it is reported and the request
     * keeps the fields added before it.
     */
    public static void addAdRequestParams(Http.Request request, AdInfoBase adInfo) {
        try {
            request.add("title", adInfo.getTitle() != null ? adInfo.getTitle() : "");
            request.add("btn_text", adInfo.getBtnText() != null ? adInfo.getBtnText() : "");
            request.add("img_url", adInfo.getImgUrl() != null ? adInfo.getImgUrl() : "");
            request.add("icon_url", adInfo.getAppIconUrl() != null ? adInfo.getAppIconUrl() : "");
            request.add("describe", adInfo.getDesc() != null ? adInfo.getDesc() : "");
            if (!TextUtils.isEmpty(adInfo.getAppName())) {
                request.add("app_name", adInfo.getAppName());
            }
            if (!TextUtils.isEmpty(adInfo.getPackageName())) {
                request.add("package_name", adInfo.getPackageName());
            }
            if (!TextUtils.isEmpty(adInfo.getPackageUrl())) {
                request.add("package_url", adInfo.getPackageUrl());
            }
            if (!TextUtils.isEmpty(adInfo.getClickUrl())) {
                request.add("click_url", adInfo.getClickUrl());
            }
            if (!TextUtils.isEmpty(adInfo.getCorporationName())) {
                request.add("corporation_name", adInfo.getCorporationName());
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Places a 44dp close button at bottom centre, 80dp above the bottom of the ad window. A click
     * reports "no", then closes the interstitial. Nothing is added if no window holding SDK views
     * is found.
     */
    public void addAdCloseButton(Activity activity, UnifiedInterstitialAD interstitialAD, ReportGdtAd report) {
        if (activity == null || interstitialAD == null) {
            return;
        }

        try {
            ViewGroup targetView = getAdContainer(activity);
            if (targetView == null) {
                return;
            }

            ImageButton closeButton = new WordImageButton(activity);
            closeButton.setContentDescription("关闭");
            closeButton.setOnClickListener(v -> {
                report.setClickType("no");
                report.report();
                interstitialAD.close();
            });
            closeButton.setBackgroundColor(Color.TRANSPARENT);
            closeButton.setImageResource(R.drawable.gdt_ic_video_detail_close);
            closeButton.setPadding(UIutil.dip2px(5), UIutil.dip2px(5), UIutil.dip2px(5), UIutil.dip2px(5));

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
            layoutParams.bottomMargin = UIutil.dip2px(80);
            layoutParams.width = UIutil.dip2px(44);
            layoutParams.height = UIutil.dip2px(44);
            targetView.addView(closeButton, layoutParams);
            // Added last and brought to front so it draws above the SDK's own views in the same
            // container.
            closeButton.bringToFront();
        } catch (Exception ex) {
        }
    }

    /**
     * Places a 105 by 26dp button at the top right, 80dp down and 10dp from the edge. A click
     * reports "no_ad", closes the ad, then opens the VIP page.
     */
    public void addAdFreeButton(Activity activity, UnifiedInterstitialAD interstitialAD, ReportGdtAd report) {
        if (activity == null || interstitialAD == null) {
            return;
        }

        try {
            ViewGroup targetView = getAdContainer(activity);
            if (targetView == null) {
                return;
            }

            Button button = new Button(activity);
            button.setOnClickListener(v -> {
                report.setClickType("no_ad");
                report.report();
                interstitialAD.close();

                ActivityVIP.startActivity(activity);
            });

            button.setText("会员免广告 >");
            button.setTextColor(Commons.getColor(R.color.orienge));
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundResource(R.drawable.shape_report_ad_btn_bg);
            button.setPadding(UIutil.dip2px(6), UIutil.dip2px(4), UIutil.dip2px(6), UIutil.dip2px(4));

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.topMargin = UIutil.dip2px(80);
            layoutParams.rightMargin = UIutil.dip2px(10);
            layoutParams.width = UIutil.dip2px(105);
            layoutParams.height = UIutil.dip2px(26);
            targetView.addView(button, layoutParams);
            button.bringToFront();
        } catch (Exception ex) {
            CrashReport.postCatchedException(ex);
        }
    }

    /**
     * 在广告窗口中添加举报按钮
     */
    public void addAdReportButton(Activity activity, ReportGdtAd report, String adid) {
        // There is no interstitial parameter here, so a click leaves the ad open while the report
        // request runs and its dialog appears.
        if (activity == null) {
            return;
        }

        try {
            ViewGroup targetView = getAdContainer(activity);
            if (targetView == null) {
                return;
            }

            TextView view = new TextView(activity);
            view.setOnClickListener(v -> {
                report.setClickType("report");
                report.report();

                // With an empty adid, report returns at once, so only the ReportGdtAd event is
                // sent.
                report(adid, activity);
            });

            view.setText("如发现不适当广告内容，请点此举报");
            view.setTextColor(Commons.getColor(R.color.color_text_white));
            view.setTextSize(14);

            Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_ad_report);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size here. Without this the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(drawable, null, null, null);

            view.setGravity(Gravity.CENTER);
            view.setBackgroundResource(R.drawable.ad_explain_bkg);
            view.setPadding(UIutil.dip2px(6), UIutil.dip2px(4), UIutil.dip2px(6), UIutil.dip2px(4));

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
            layoutParams.bottomMargin = UIutil.dip2px(150);
            layoutParams.width = UIutil.dip2px(260);
            layoutParams.height = UIutil.dip2px(31);
            targetView.addView(view, layoutParams);
            view.bringToFront();
        } catch (Exception ex) {
            CrashReport.postCatchedException(ex);
        }
    }

    /**
     * 在广告窗口中添加广告说明按钮，点击打开说明帖子
     */
    public void addAdReminderButton(Activity activity, UnifiedInterstitialAD interstitialAD, ReportGdtAd report) {
        if (activity == null || interstitialAD == null) {
            return;
        }

        try {
            ViewGroup targetView = getAdContainer(activity);
            if (targetView == null) {
                return;
            }

            AdExplainThreadInfo adExplainInfo = null;
            // The explanation thread comes from server JSON. It is discarded when its title is
            // empty or its tid is not positive.
            String str = ServCfg.getText("advert_explain_thread_info", null);
            try {
                if (!TextUtils.isEmpty(str)) {
                    adExplainInfo = JSON.parseObject(str, AdExplainThreadInfo.class);
                    if (TextUtils.isEmpty(adExplainInfo.title) || adExplainInfo.getTid() <= 0) {
                        adExplainInfo = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }

            Button view = new Button(activity);
            String title = ServCfg.getString(R.string.advert_reminder);
            // Without valid info the button shows only the reminder text and has no click
            // listener. With it, the text becomes two lines: the reminder, a newline, then the
            // thread title.
            if (adExplainInfo != null) {
                title += "\n" + adExplainInfo.title;

                // The tid is copied into a final local so the click lambda can capture it.
                final int tid = adExplainInfo.getTid();
                view.setOnClickListener(v -> {
                    report.setClickType("explain");
                    report.report();
                    interstitialAD.close();

                    ActivityThemeDetail.startActivity(activity, tid);
                });
            }

            view.setText(title);
            view.setTextColor(Commons.getColor(R.color.color_text_white));
            view.setTextSize(12);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundResource(R.drawable.ad_explain_bkg);
            view.setPadding(UIutil.dip2px(15), UIutil.dip2px(2), UIutil.dip2px(15), UIutil.dip2px(2));

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Sits at top centre, 10dp from the top of the ad window.
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = UIutil.dip2px(10);
            targetView.addView(view, layoutParams);
            view.bringToFront();
        } catch (Exception ex) {
            CrashReport.postCatchedException(ex);
        }
    }

    /**
     * Does nothing for an empty adid. The thank-you dialog appears only when the server reports
     * success; a failed request shows nothing.
     */
    public void report(String adid, Context context) {
        if (TextUtils.isEmpty(adid)) {
            return;
        }

        Http.url("https://api.app.example/ad/ad/report")
                .add("adid", adid).enqueue(result -> {
            if (result.isSuccess()) {
                DialogOneButton dialog = new DialogOneButton(context);
                dialog.setTitle("已成功提交，感谢举报");
                dialog.setMsg("该广告由腾讯提供，腾讯广告每天会产生海量素材，无法依靠人力审核，所以平台通过图文识别、场景智能识别等多种技术方案，过滤掉各种网贷、交友、擦边诱惑等广告内容，但难免存在个别内容无法准确识别的情况，举报之后我们会对广告内容进行人工审核，及时屏蔽不适当的内容。");
                dialog.show();
            }
        });
    }

    /**
     * getDeclaredField searches only the object's own class, not its superclasses. Any failure
     * returns null, including a null obj, whose getClass throws inside the try. That lets
     * getAdContainer chain two lookups without null checks.
     */
    private Object getPrivateValue(Object obj, String field) {
        Object retValue = null;

        try {
            Class<?> c = obj.getClass();
            Field filed = c.getDeclaredField(field);
            filed.setAccessible(true);
            retValue = filed.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return retValue;
    }

    /**
     * Reads the window manager's private mGlobal object, then its mViews list of root views of
     * windows added in this process. It returns the first root that holds an SDK view, or null if
     * either reflective lookup fails.
     */
    private ViewGroup getAdContainer(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Object mGlobal = getPrivateValue(wm, "mGlobal");
        List mViews = (List) getPrivateValue(mGlobal, "mViews");

        if (mViews != null) {
            for (Object obj : mViews) {
                if (obj instanceof ViewGroup) {
                    ViewGroup view = (ViewGroup) obj;
                    if (containAdSourceView(view)) {
                        return view;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Depth-first search. A view whose class name contains the app's package ends its branch with
     * false. That test runs before the SDK plugin test, so an app-packaged view never counts even
     * if it wraps SDK views.
     */
    private boolean containAdSourceView(View v) {
        if (v == null) {
            return false;
        }

        if (v.getClass().getName().contains("com.meldetro.precepts")) {
            return false;
        }

        if (v.getClass().getName().contains("com.qq.e.comm.plugin")) {
            return true;
        }

        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View ad = ((ViewGroup) v).getChildAt(i);
                if (containAdSourceView(ad)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Depth-first search that returns the first ViewGroup whose class name equals the given string
     * and that has at least three children, or null if none does.
     */
    private ViewGroup getRealAdContainer(View v) {
        if (v == null) {
            return null;
        }

        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            final int count = group.getChildCount();
            if (v.getClass().getName().equals("com.qq.e.dl.i.k.e.c") && count >= 3) {
                return group;
            }

            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                ViewGroup g = getRealAdContainer(child);
                if (g != null) {
                    return g;
                }
            }
        }

        return null;
    }

    public interface CheckAdsCallBack {
        void onPassed();

        void onNotPass();
    }
}
