/*
 * Drives one interstitial ad from the ad SDK through loading, a server check, a single show and
 * release. loadAd starts the SDK load; on a valid render the listener extracts an AdInfo and hands
 * the ad to AdChecker, whose approval marks it valid and fires onLoadSuccess. Every failure goes
 * through onLoadFail, which destroys the SDK object, fires the owner's onLoadFail and reports.
 * adStatus gates the steps: loading starts only from STATUS_LOAD_NO and showing needs
 * STATUS_VALID. The reporter collects pull, check, show and click details along the way.
 */
package com.meldetro.precepts.advert;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.advert.downloadConfirm.DownloadConfirmHelper;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.report.ReportGdtAd;
import com.meldetro.precepts.ui.manager.UIManager;

import java.util.HashMap;
import java.util.Map;

public class AdInfoBase{
    private static final int STATUS_LOAD_NO = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_CHECKING = 3;
    private static final int STATUS_VALID = 4;
    private static final int STATUS_INVALID = 5;

    /**
     * Goes from LOAD_NO to LOADING in loadAd, then to VALID or INVALID; nothing sets it back, so
     * one instance loads at most once and shows at most once.
     */
    private int adStatus = STATUS_LOAD_NO;
    private UnifiedInterstitialAD iad;
    private String adId = null;
    private AdInfo adInfo;
    private CallBack callBack = null;
    private boolean showAdFreeBtn;
    protected final ReportGdtAd reporter;

    /**
     * The callback is called without null checks in onCheckSuccess and onLoadFail, so it must be
     * non-null.
     */
    public AdInfoBase(AdInfoBase.CallBack callBack){
        this.callBack = callBack;
        this.reporter = new ReportGdtAd();
    }

    /**
     * Also copies the id into the reporter so later reports carry it; AdChecker calls this with
     * the adid returned by the server.
     */
    public void setAdid(String adid){
        this.adId = adid;
        reporter.setAdId(adid);
    }

    public String getAdId(){
        return adId;
    }

    /**
     * Keeps the SDK object and extracts its fields; a null result from AdInfoFinder becomes a
     * parse_info failure in onRenderSuccess.
     */
    private boolean parseAdInfo(UnifiedInterstitialAD iad){
        this.iad = iad;
        adInfo = AdInfoFinder.findAdInfo(iad);
        return adInfo != null;
    }

    /**
     * Does nothing when ServCfg yields no placement id, when there is no top activity, or when
     * this instance has already left STATUS_LOAD_NO; none of these early returns call the
     * callback.
     */
    public void loadAd(){
        String posId = ServCfg.getText(
                "gdt_android_interstitial_pos", "YOUR_GDT_INTERSTITIAL_POS_ID");
        if (TextUtils.isEmpty(posId)){
            return;
        }
        Activity activity = UIManager.getInstance().getTopActivity();
        if (activity == null){
            return;
        }
        if (adStatus != STATUS_LOAD_NO){
            return;
        }
        // The status changes before the SDK call, so a repeated loadAd while this load is pending
        // returns early.
        adStatus = STATUS_LOADING;
        iad = new UnifiedInterstitialAD(activity, posId, new AdListener());
        addOption(iad);
        iad.loadAD();

        reporter.recordPullTime();
    }

    public boolean isLoading(){
        return adStatus == STATUS_LOADING;
    }

    /**
     * Leaves the show decision to AdChecker: true records the check time and marks the ad valid,
     * false goes through onLoadFail with the reason check_showable.
     */
    public void startCheck(){
        AdChecker.getInstance().check(this, new AdChecker.CallBack(){
            @Override
            public void onCheckResult(boolean showable){
                if (showable){
                    reporter.recordCheckShowableTime(null);
                    onCheckSuccess();
                } else{
                    onLoadFail("check_showable");
                }
            }
        });
    }

    private void onCheckSuccess(){
        adStatus = STATUS_VALID;
        callBack.onLoadSuccess(this);
        reporter.setLoadResult(true);
    }

    /**
     * The SDK object is destroyed and the status set to invalid before the owner hears of the
     * failure, and the reason is set on the reporter before report sends it.
     */
    private void onLoadFail(String reason){
        adStatus = STATUS_INVALID;
        destroy();
        callBack.onLoadFail(reason);
        reporter.setLoadFailReason(reason);
        reporter.setLoadResult(false);
        reporter.report();
    }

    /**
     * Returns false without showing unless checkValid holds and a top activity exists; the flag is
     * stored first so onADOpened can decide on the ad-free button.
     */
    public boolean showAd(boolean showAdFreeBtn){
        this.showAdFreeBtn = showAdFreeBtn;
        if (!checkValid()){
            return false;
        }
        Activity activity = UIManager.getInstance().getTopActivity();
        if (activity == null){
            return false;
        }
        iad.show(activity);
        // Marking the ad invalid right after show makes checkValid false, so a second showAd
        // returns false.
        adStatus = STATUS_INVALID;

        reporter.setShowPage(activity.getClass().getSimpleName());
        return true;
    }

    /**
     * Repeat calls do nothing because iad is nulled; onNoAD depends on this, since it destroys and
     * then calls onLoadFail, which destroys again.
     */
    public void destroy(){
        if (iad == null) return;
        iad.destroy();
        iad = null;
    }

    /**
     * All three must hold: the SDK object exists, the SDK still reports it valid, and the server
     * check has passed.
     */
    public boolean checkValid(){
        return iad != null && iad.isValid() && adStatus == STATUS_VALID;
    }

    public String getTitle(){
        return adInfo == null ? null : adInfo.title;
    }

    public String getBtnText(){
        return adInfo == null ? null : adInfo.btnText;
    }

    public String getImgUrl(){
        return adInfo == null ? null : adInfo.imgUrl;
    }

    /**
     * Joins title, button text and description with no separator, skipping empty parts. For
     * example, title "A", empty button text and description "B" give "AB". The result is null only
     * when no AdInfo was parsed, and an empty string when all three parts are empty.
     */
    public String getAllText(){
        if (adInfo == null) return null;
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(adInfo.title)){
            builder.append(adInfo.title);
        }
        if (!TextUtils.isEmpty(adInfo.btnText)){
            builder.append(adInfo.btnText);
        }
        if (!TextUtils.isEmpty(adInfo.desc)){
            builder.append(adInfo.desc);
        }
        return builder.toString();
    }

    public String getAppIconUrl(){
        return adInfo == null ? null : adInfo.appIconUrl;
    }

    public String getDesc(){
        return adInfo == null ? null : adInfo.desc;
    }

    public String getAppName(){
        return adInfo == null ? null : adInfo.appName;
    }

    public String getPackageName(){
        return adInfo == null ? null : adInfo.packageName;
    }

    public String getPackageUrl(){
        return adInfo == null ? null : adInfo.packageUrl;
    }

    public String getClickUrl(){
        return adInfo == null ? null : adInfo.clickUrl;
    }

    public String getCorporationName(){
        return adInfo == null ? null : adInfo.corporationName;
    }

    /**
     * Null input is ignored, and an exception while setting the parameters is only reported, so
     * loading goes on without them.
     */
    public static void addOption(UnifiedInterstitialAD iad){
        if (iad == null) return;
        try{
            iad.setLoadAdParams(getLoadAdParams("interstitial"));
        } catch (Exception e){
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Builds parameters carrying one extra entry, custom_key mapped to the given value, which is
     * "interstitial" in addOption.
     */
    private static LoadAdParams getLoadAdParams(String val){
        Map<String, String> extraInfo = new HashMap<>();
        extraInfo.put("custom_key", val);
        LoadAdParams loadAdParams = new LoadAdParams();
        loadAdParams.setDevExtra(extraInfo);
        return loadAdParams;
    }


    /**
     * Receives SDK events for this ad; its methods read and change the enclosing instance's iad,
     * status and reporter.
     */
    private class AdListener implements UnifiedInterstitialADListener{

        @Override
        public void onADReceive(){
            try{
                if (iad != null){
                    // The download-confirm listener is attached as soon as the ad arrives, before
                    // it is rendered or shown.
                    iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
            } catch (Exception e){
                CrashReport.postCatchedException(e);
            }
        }

        @Override
        public void onVideoCached(){
        }

        @Override
        public void onNoAD(AdError adError){
            try{
                destroy();
                onLoadFail("no_ad");
            } catch (Exception e){
                CrashReport.postCatchedException(e);
            }
        }

        @Override
        public void onADOpened(){
            try{
                Activity activity = UIManager.getInstance().getTopActivity();
                // The ad-free button is added only when showAd was called with true; the report,
                // reminder and close buttons are added every time the ad opens.
                if (showAdFreeBtn){
                    AdvertManager.getInstance().addAdFreeButton(activity, iad, reporter);
                }
                AdvertManager.getInstance().addAdReportButton(activity, reporter, adId);
                AdvertManager.getInstance().addAdReminderButton(activity, iad, reporter);
                AdvertManager.getInstance().addAdCloseButton(activity, iad, reporter);
            } catch (Exception e){
                CrashReport.postCatchedException(e);
            }
        }

        @Override
        public void onADExposure(){
            // Announces the exposure app-wide with a broadcast on the ACTION_AD_SHOWED action.
            PreceptsApplication.getInstance().sendBroadcast(
                    new Intent("com.meldetro.precepts.ACTION_AD_SHOWED"));
        }

        @Override
        public void onADClicked(){
            // A click records "yes" and a close records "no", and each event sends its own report.
            reporter.setClickType("yes");
            reporter.report();
        }

        @Override
        public void onADLeftApplication(){
        }

        @Override
        public void onADClosed(){
            reporter.setClickType("no");
            reporter.report();
        }

        @Override
        public void onRenderSuccess(){
            // Loading goes on from here: a destroyed ad is ignored, an ad the SDK reports invalid
            // or whose info cannot be extracted fails, and otherwise the server check starts while
            // the status stays LOADING until it answers.
            if (iad == null) return;
            try{
                if (!iad.isValid()){
                    onLoadFail("invalid");
                    return;
                }
                if (!parseAdInfo(iad)){
                    onLoadFail("parse_info");
                    return;
                }
                startCheck();
            } catch (Exception e){
                CrashReport.postCatchedException(e);
            }
        }

        @Override
        public void onRenderFail(){
            try{
                onLoadFail("render_fail");
            } catch (Exception e){
                CrashReport.postCatchedException(e);
            }
        }
    }

    public interface CallBack{
        void onLoadSuccess(AdInfoBase ad);
        void onLoadFail(String reason);
    }
}
