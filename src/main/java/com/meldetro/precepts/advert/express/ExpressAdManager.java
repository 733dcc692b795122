/*
 * Process-wide singleton that loads one native ad at a time and caches it. Each loaded ad is sent
 * to a single-thread pool for review. get hands out the cached ad only when ads are allowed, and
 * the ad is valid and not yet exposed. update applies audit results and drops the ad once it turns
 * invalid or stays in review too long. Access to cacheAd is guarded by lock, and exposures are
 * counted in ExpressAdConfig.
 */
package com.meldetro.precepts.advert.express;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.meldetro.precepts.advert.AdInfo;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExpressAdManager implements NativeADUnifiedListener {

    private final NativeUnifiedAD unifiedAD;
    private final ExpressAdConfig config;
    private final ExecutorService reviewPool;

    private ExpressAdInfo cacheAd = null;
    private boolean isLoading = false;
    private final Object lock = new Object();

    /**
     * The holder class creates the instance on first use, and class loading makes that creation
     * thread-safe.
     */
    public static ExpressAdManager getInstance() {
        return Holder.instance;
    }

    private ExpressAdManager() {
        config = new ExpressAdConfig();
        unifiedAD = new NativeUnifiedAD(
                PreceptsApplication.getInstance(),
                config.getPosId(),
                this
        );
        unifiedAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        // One thread with an unbounded queue, so review tasks run one at a time in the order they
        // were submitted.
        reviewPool = new ThreadPoolExecutor(1, 1, 5L, TimeUnit.MINUTES, new LinkedBlockingQueue<>());
    }

    public void updateConfig() {
        config.update();
    }

    public boolean needShowAd() {
        // VIP or ad-block users never get ads, whatever the config says.
        if (LoginManager.getInstance().isVIP() || LoginManager.getInstance().isAdBlock()) {
            return false;
        }
        return config.needShow();
    }

    public void preload() {
        if (!needShowAd()) {
            return;
        }
        check2Load();
    }

    /**
     * Unlike get, this does not check needShowAd, so it can be true while get returns null.
     */
    public boolean hasCached() {
        synchronized (lock) {
            return cacheAd != null && cacheAd.isValid() && !cacheAd.isExposed();
        }
    }

    public ExpressAdInfo get() {
        if (!needShowAd()) {
            return null;
        }
        synchronized (lock) {
            return (cacheAd != null && cacheAd.isValid() && !cacheAd.isExposed()) ? cacheAd : null;
        }
    }

    public void onAdExposed(int id) {
        config.onExposed();
    }

    protected void update(int id, String adId, String showable) {
        synchronized (lock) {
            // A result is ignored unless its id matches the ad cached now, so late results for a
            // replaced ad do nothing.
            if (cacheAd != null && cacheAd.id == id) {
                cacheAd.setAdId(adId);
                cacheAd.setShowable(showable);
                // For example, showable "off" drops the ad at once, and "wait" drops it only once
                // the ad has been audited 10 or more times.
                if (cacheAd.isInvalid() || (cacheAd.inReview() && cacheAd.getAuditTimes() >= 10)) {
                    cacheAd.destroy();
                    cacheAd = null;
                }
            }
        }
    }

    private void check2Load() {
        if (isLoading) {
            return;
        }
        synchronized (lock) {
            // An unexposed cached ad blocks a new load, even one still in review; only an exposed
            // ad or an empty cache allows one.
            if (cacheAd != null && !cacheAd.isExposed()) {
                return;
            }
        }
        isLoading = true;
        unifiedAD.loadData(1);
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // Only the first item is used. Invalid or unparseable data is destroyed, and a usable ad
        // replaces cacheAd and is queued for review.
        if (list != null && !list.isEmpty()) {
            NativeUnifiedADData adData = list.get(0);
            if (adData != null) {
                if (!adData.isValid()) {
                    adData.destroy();
                } else {
                    AdInfo adInfo = ExpressAdUtil.parseAd(adData);
                    if (adInfo != null) {
                        synchronized (lock) {
                            cacheAd = new ExpressAdInfo(adData, adInfo);
                            reviewPool.execute(new ExpressAdReviewTask(cacheAd));
                        }
                    } else {
                        adData.destroy();
                    }
                }
            }
        }
        // The loading flag is cleared on every path, including an empty list, so the next preload
        // can try again.
        isLoading = false;
    }

    @Override
    public void onNoAD(AdError adError) {
        isLoading = false;
    }

    private static class Holder {
        private static final ExpressAdManager instance = new ExpressAdManager();
    }
}
