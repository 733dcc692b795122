/*
 * Wraps one native ad (NativeUnifiedADData) and the AdInfo parsed from it, and registers itself
 * for the ad's events and negative feedback. It also tracks the server audit state in adId and
 * showable. isValid needs "on", isInvalid means "off", an error or invalid data, and inReview
 * means empty or "wait", so an ad under review is neither valid nor invalid. An exposure marks the
 * ad and tells the ExpressAdManager singleton. A status change is passed, with this ad's id, to a
 * weakly held listener.
 */
package com.meldetro.precepts.advert.express;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.meldetro.precepts.advert.AdInfo;
import com.meldetro.precepts.helper.request.Http;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ExpressAdInfo implements NativeADEventListener, NegativeFeedbackListener {

    /**
     * Shared counter that gives each instance in the process its own id, starting at 1; the
     * manager uses the id to match audit results to the cached ad.
     */
    private static final AtomicInteger idNumber = new AtomicInteger(1);
    protected final int id = idNumber.getAndIncrement();
    private int audits = 0;
    private String adId = null;
    private String showable = null;
    private boolean exposed = false;
    private boolean error = false;
    //仅写不读
    private int click = 0;

    private final NativeUnifiedADData adData;
    private final AdInfo adInfo;

    private WeakReference<ExpressAdListener> listener;

    ExpressAdInfo(NativeUnifiedADData data, AdInfo info) {
        adData = data;
        adInfo = info;
        adData.setNegativeFeedbackListener(this);
        adData.setNativeAdEventListener(this);
    }

    public String getAdId() {
        return adId;
    }

    /**
     * Every call counts one audit. Once the server has returned an adId, the request asks about
     * that id. Before that, it sends the ad's creative fields, with missing text sent as empty
     * strings and the optional fields added only when they are non-empty. The manager drops an ad
     * that is still in review after 10 audits.
     */
    protected Http.Request getAuditRequest() {
        audits++;
        String curr;
        Http.Request request;
        if (!TextUtils.isEmpty(adId)) {
            curr = "https://api.app-backend.example/charity/v2/query?";
            request = Http.url(curr).setMethod(Http.POST);
            request.add("adid", adId);
        } else {
            curr = "https://api.app-backend.example/charity/v2/touch?";
            request = Http.url(curr).setMethod(Http.POST);
            request.add("title", adInfo.title != null ? adInfo.title : "");
            request.add("btn_text", adInfo.btnText != null ? adInfo.btnText : "");
            request.add("img_url", adInfo.imgUrl != null ? adInfo.imgUrl : "");
            request.add("icon_url", adInfo.appIconUrl != null ? adInfo.appIconUrl : "");
            request.add("describe", adInfo.desc != null ? adInfo.desc : "");
            if (!TextUtils.isEmpty(adInfo.appName)) {
                request.add("app_name", adInfo.appName);
            }
            if (!TextUtils.isEmpty(adInfo.packageName)) {
                request.add("package_name", adInfo.packageName);
            }
            if (!TextUtils.isEmpty(adInfo.packageUrl)) {
                request.add("package_url", adInfo.packageUrl);
            }
            if (!TextUtils.isEmpty(adInfo.clickUrl)) {
                request.add("click_url", adInfo.clickUrl);
            }
            if (!TextUtils.isEmpty(adInfo.corporationName)) {
                request.add("corporation_name", adInfo.corporationName);
            }
        }
        return request;
    }

    protected void bindContainer(NativeAdContainer adContainer, List<View> adViews, List<ImageView> imageViews, List<View> ctaViews) {
        // The whole container is bound first, then image views from index 0, then the
        // call-to-action views.
        adData.bindAdToView(adContainer.getContext(), adContainer, null, adViews);
        adData.bindImageViews(imageViews, 0);
        adData.bindCTAViews(ctaViews);
    }

    /**
     * A null listener is ignored, so any previous one stays. The weak reference stops this ad from
     * keeping the listener alive.
     */
    protected void bindListener(ExpressAdListener expressAdListener) {
        if (expressAdListener == null) {
            return;
        }
        listener = new WeakReference<>(expressAdListener);
    }

    protected String getImageUrl() {
        return adData.getImgUrl();
    }

    protected String getIconUrl() {
        return adData.getIconUrl();
    }

    protected String getTitle() {
        return adData.getTitle();
    }

    protected String getDesc() {
        return adData.getDesc();
    }

    protected String getButtonText() {
        return adData.getButtonText();
    }

    protected String getCTAText() {
        return adData.getCTAText();
    }

    protected void setAdId(String adId) {
        // Empty values are ignored, so an empty reply never erases an id that was stored earlier.
        if (!TextUtils.isEmpty(adId))
        this.adId = adId;
    }

    protected void setShowable(String showable) {
        // Empty values are ignored, so once a status is stored, only another non-empty status
        // replaces it.
        if (!TextUtils.isEmpty(showable))
        this.showable = showable;
    }

    protected boolean inReview() {
        // For example, showable null or "wait" gives true, while "on" or "off" gives false.
        return TextUtils.isEmpty(showable) || TextUtils.equals(showable, "wait");
    }

    protected int getAuditTimes() {
        return audits;
    }

    /**
     * For example, showable "on" with valid data and no error gives true, and "wait" gives false.
     */
    protected boolean isValid() {
        return !error && adData.isValid() && TextUtils.equals(showable, "on");
    }

    protected boolean isInvalid() {
        return error || !adData.isValid() || TextUtils.equals(showable, "off");
    }


    protected boolean isExposed() {
        return exposed;
    }

    protected void destroy() {
        adData.destroy();
    }

    @Override
    public void onADExposed() {
        // The flag is set before the manager is told, so the manager's cache checks already treat
        // this ad as used.
        exposed = true;
        ExpressAdManager.getInstance().onAdExposed(id);
    }

    @Override
    public void onADClicked() {
        click++;
    }

    @Override
    public void onADError(AdError adError) {
        error = true;
    }

    @Override
    public void onADStatusChanged() {
        // No listener was bound, or the bound one has been collected; the event is dropped.
        if (listener == null) {
            return;
        }
        ExpressAdListener expressAdListener = listener.get();
        if (expressAdListener == null) {
            return;
        }
        expressAdListener.onAdStatusChanged(id);
    }

    @Override
    public void onComplainSuccess() {
    }
}
