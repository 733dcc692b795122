/*
 * ButterKnife binding for BZSplashAdView that finds the FrameLayout with id ad_container under
 * source and assigns it to adContainer; unbind sets that field back to null.
 */
package com.meldetro.precepts.advert.beizi;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class BZSplashAdView_ViewBinding implements Unbinder {
  private BZSplashAdView target;

  public BZSplashAdView_ViewBinding(BZSplashAdView target) {
    this(target, target);
  }

  public BZSplashAdView_ViewBinding(BZSplashAdView target, View source) {
    this.target = target;

    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BZSplashAdView target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainer = null;
  }
}
