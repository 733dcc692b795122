// Stand-in for the Tencent GDT ad SDK (com.qq.e): the picture of a filled interstitial (UnifiedInterstitialAD), a
// solid shape, in the SDK's package that AdvertManager looks for in a window to add its buttons to.
package com.qq.e.comm.plugin;

import android.content.Context;
import android.view.View;

public class PlaceholderAdView extends View {
    public PlaceholderAdView(Context context) {
        super(context);
        setBackgroundColor(0xFF3949AB);
    }
}
