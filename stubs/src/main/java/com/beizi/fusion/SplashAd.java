// Stand-in for the BeiZi ad SDK (com.beizi.fusion), written from the app's callers.
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** No ad is ever filled: loadAd reports onAdFailedToLoad, so nothing is shown. */
public class SplashAd {
    private static final int ERROR_NO_FILL = 3;
    private final AdListener listener;

    public SplashAd(Context context, View skipView, String adUnitId, AdListener listener, long timeout) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onAdFailedToLoad(ERROR_NO_FILL);
        }
    }

    public void show(ViewGroup container) {
    }

    public void cancel(Context context) {
    }
}
