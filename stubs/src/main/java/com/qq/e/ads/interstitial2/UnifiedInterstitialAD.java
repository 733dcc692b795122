// Stand-in for the Tencent GDT ad SDK (com.qq.e), written from the app's callers. No ad is filled unless a test's own
// call (fill) asks for one; then it is a plain placeholder (a solid shape) that lets the app's shown path run.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.plugin.PlaceholderAdView;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

/** By default loadAD reports onNoAD, so the ad is never valid and never shown. After fill(ad), loadAD fills that ad:
 * its data (img, txt, ...) in the field "info", the path that the server config gdt_info_path names, and show() puts
 * the placeholder on the screen in a full-screen window until close(). */
public class UnifiedInterstitialAD {
    private static JSONObject filling;

    /** For a test's own call only: the data of the ad that the next loads fill, or null for no fill (the default). */
    public static void fill(JSONObject ad) {
        filling = ad;
    }

    private final UnifiedInterstitialADListener listener;
    private JSONObject info;
    private Dialog window;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    public void loadAD() {
        info = filling;
        if (listener == null) return;
        if (info == null) {
            listener.onNoAD(new AdError(5004, "no ad fill"));
            return;
        }
        listener.onADReceive();
        listener.onRenderSuccess();
    }

    public boolean isValid() {
        return info != null;
    }

    public void show(Activity activity) {
        window = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        window.setContentView(new PlaceholderAdView(activity));
        window.setOnDismissListener(d -> listener.onADClosed());
        window.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (window != null) window.dismiss();
    }

    public void destroy() {
        info = null;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
