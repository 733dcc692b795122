/*
 * Loads and shows a splash ad inside this layout's ad_container, but only while the ServCfg flag
 * "show_beizi_splash_ad_on_tree_page" is on. check2LoadAd creates a SplashAd and starts loading
 * it. The SDK then calls back onAdLoaded or onAdFailedToLoad, which set the loading flags and
 * notify loadListener. After a load succeeds, check2ShowAd shows the ad in the container.
 * onAdClosed or detaching from the window cancels the ad, flushes the ReportBzAdvert events and
 * clears the references, so the next load starts from nothing.
 */
package com.meldetro.precepts.advert.beizi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.report.ReportBzAdvert;

public class BZSplashAdView extends ConstraintLayout implements AdListener {

    @BindView(R.id.ad_container)
    FrameLayout adContainer;

    /**
     * True from loadAd until the first load callback arrives, so a second check2LoadAd call in
     * that window does nothing.
     */
    private boolean isAdLoading = false;
    /**
     * Set only by onAdLoaded and cleared on failure or close; together with a non-null splashAd it
     * means an ad is ready to show.
     */
    private boolean hasValidAd = false;

    private SplashAd splashAd;
    /**
     * Collects the events of one ad, is flushed with report() when that ad ends (failure, close or
     * detach) and is then dropped.
     */
    private ReportBzAdvert adReporter;

    public OnSplashAdShowListener showListener = null;
    public OnSplashAdLoadListener loadListener = null;

    public BZSplashAdView(@NonNull Context context) {
        this(context, null);
    }

    public BZSplashAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BZSplashAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view makes ad_container a child before ButterKnife.bind looks it up
        // by id.
        View.inflate(context, R.layout.layout_bz_splash_ad_view, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (hasValidAd && splashAd != null) {
            splashAd.cancel(getContext());
        }
        // Flushes the events of an ad that was still live when the view left the window, because
        // onAdClosed never ran for it.
        if (adReporter != null) {
            adReporter.report();
        }
        adReporter = null;
        splashAd = null;
        super.onDetachedFromWindow();
    }

    public void setShowListener(OnSplashAdShowListener listener) {
        showListener = listener;
    }

    /**
     * With the flag off, the listener gets an immediate failure and is not stored. Otherwise the
     * listener replaces any earlier one, even while a load is in flight, so that load's callbacks
     * reach the newest caller.
     */
    public void check2LoadAd(OnSplashAdLoadListener listener) {
        boolean showSplashOnTreePage = ServCfg.getBool("show_beizi_splash_ad_on_tree_page", false);
        if (!showSplashOnTreePage) {
            if (listener != null) {
                listener.onSplashAdFailedToLoad();
            }
            return;
        }
        loadListener = listener;
        // A repeated call while loading, or while holding a ready ad, keeps the current ad and
        // starts nothing new.
        if (isAdLoading || (hasValidAd && splashAd != null)) {
            return;
        }
        isAdLoading = true;
        hasValidAd = false;
        adReporter = new ReportBzAdvert();
        splashAd = new SplashAd(getContext(), null, "YOUR_BEIZI_SPLASH_AD_ID", this, 5000L);
        splashAd.loadAd();
    }

    /**
     * Returns true only when the flag is on and a loaded ad exists; the container is made visible
     * before the SDK draws the ad into it.
     */
    public boolean check2ShowAd() {
        boolean showSplashOnTreePage = ServCfg.getBool("show_beizi_splash_ad_on_tree_page", false);
        if (!showSplashOnTreePage) {
            return false;
        }
        if (hasValidAd && splashAd != null) {
            adContainer.setVisibility(VISIBLE);
            splashAd.show(adContainer);
            return true;
        }
        return false;
    }

    /**
     * Container visibility is the showing signal: check2ShowAd sets it to VISIBLE and onAdClosed
     * sets it to GONE.
     */
    public boolean isAdShowing() {
        return adContainer.getVisibility() == VISIBLE;
    }

    /**
     * Lets the host swallow the back and home keys only while the ad is visible; every other key
     * passes through.
     */
    public boolean needHandleKeyDown(int keyCode) {
        if (!isAdShowing()) {
            return false;
        }
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME;
    }

    @Override
    public void onAdLoaded() {
        isAdLoading = false;
        hasValidAd = true;
        if (adReporter != null) {
            adReporter.onAdLoaded();
        }
        if (loadListener != null) {
            loadListener.onSplashAdLoaded();
        }
    }

    @Override
    public void onAdShown() {
        if (showListener != null) {
            showListener.onSplashAdShown();
        }
        if (adReporter != null) {
            adReporter.onAdShown();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Resets the view to idle and drops the SDK object, so a later check2LoadAd can start a
        // fresh load.
        isAdLoading = false;
        hasValidAd = false;
        if (adReporter != null) {
            adReporter.onAdFailedToLoad(errorCode);
            adReporter.report();
        }
        adReporter = null;
        splashAd = null;
        if (loadListener != null) {
            loadListener.onSplashAdFailedToLoad();
        }
    }

    @Override
    public void onAdTick(long millisUntilFinished) {
    }

    @Override
    public void onAdClicked() {
        if (adReporter != null) {
            adReporter.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        // Clears and hides the container so that isAdShowing turns false, then flushes the report
        // and releases this ad.
        hasValidAd = false;
        if (splashAd != null) {
            splashAd.cancel(getContext());
        }
        adContainer.removeAllViews();
        adContainer.setVisibility(GONE);
        if (adReporter != null) {
            adReporter.report();
        }
        adReporter = null;
        splashAd = null;
    }

    public interface OnSplashAdShowListener {
        void onSplashAdShown();
    }

    public interface OnSplashAdLoadListener {
        void onSplashAdLoaded();
        void onSplashAdFailedToLoad();
    }
}
