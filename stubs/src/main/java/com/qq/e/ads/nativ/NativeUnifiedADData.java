// Stand-in for the Tencent GDT ad SDK (com.qq.e), written from the app's callers.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.listeners.NegativeFeedbackListener;

import java.util.List;

/** One native ad. No ad is ever filled here, so no instance exists. */
public interface NativeUnifiedADData {
    boolean isValid();

    void destroy();

    String getImgUrl();

    String getIconUrl();

    String getTitle();

    String getDesc();

    String getButtonText();

    String getCTAText();

    String getApkInfoUrl();

    NativeUnifiedADAppMiitInfo getAppMiitInfo();

    void setNegativeFeedbackListener(NegativeFeedbackListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews);

    void bindImageViews(List<ImageView> imageViews, int defaultImageRes);

    void bindCTAViews(List<View> ctaViews);
}
