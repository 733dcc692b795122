// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), written from the app's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/** The mark under CommonNavigator's titles; titles are laid out in the indicator's own coordinates. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, List<View> titles);
}
