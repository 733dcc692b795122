package com.meldetro.precepts.advert;

import android.content.Intent;

import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.ui.manager.UIManager;

/**
 * Process-wide singleton holding at most one cached ad at a time.
 */
public class AdPuller {

    private static class Holder {
        private static final AdPuller mInstance = new AdPuller();
    }

    private AdInfoBase adCache;
    private int retryPullTimes = 0;

    public static AdPuller getInstance() {
        return Holder.mInstance;
    }

    public boolean showAd(boolean isShowMain) {
        if (adCache == null) {
            return false;
        }
        if (adCache.showAd(isShowMain)) {
            postDisplayAd(adCache);
            // Dropped after a successful show, so the same ad is never shown twice and the next
            // preload fetches a new one.
            this.adCache = null;
            return true;
        }
        return false;
    }


    public void postDisplayAd(AdInfoBase adInfoBase) {
        if (adInfoBase == null) {
            return;
        }
        try {
            // The response is ignored; failures while building the request go to the crash
            // reporter instead of propagating.
            Http.Request request = Http.url("https://api.app.example/charity/v1/display?")
                    .setMethod(Http.POST);
            AdvertManager.addAdRequestParams(request, adInfoBase);
            request.enqueue((ReqResult result) -> {
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }


    public void destroyCache() {
        if (adCache == null) {
            return;
        }
        adCache.destroy();
    }

    private boolean checkCacheValid() {
        return adCache != null && adCache.checkValid();
    }

    private boolean isAdLoading() {
        return adCache != null && adCache.isLoading();
    }

    /**
     * Skips when a valid or loading ad exists or no activity is on top; each fresh preload resets
     * the retry count.
     */
    public void startPreload() {
        if (checkCacheValid()) {
            return;
        }
        if (isAdLoading()) {
            return;
        }
        if (UIManager.getInstance().getTopActivity() == null) {
            return;
        }
        retryPullTimes = 0;
        preLoad();
    }


    private void preLoad() {
        if (adCache != null) {
            adCache.destroy();
        }
        adCache = new AdInfoBase(new AdInfoBase.CallBack() {
            @Override
            public void onLoadSuccess(AdInfoBase adInfoBase) {
                adCache = adInfoBase;
                Intent intent = new Intent("com.meldetro.precepts.ACTION_AD_PULLED");
                PreceptsApplication.getInstance().sendBroadcast(intent);
            }

            @Override
            public void onLoadFail(String msg) {
                // With a limit of 3, a failing ad is loaded 3 times in total: the first attempt
                // plus 2 retries.
                retryPullTimes++;
                if (retryPullTimes < AdvertManager.getInstance().getPullRetryTimes()) {
                    preLoad();
                }
            }
        });
        adCache.loadAd();
    }
}
