/*
 * Connects a ChallengeCoalBottomMenu to its layout. The constructor looks up tv_big, stores it in
 * the menu's mBtnBig field and routes debounced clicks on it to clickBtn. unbind reverses this,
 * and works only once.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ChallengeCoalBottomMenu_ViewBinding implements Unbinder {
  private ChallengeCoalBottomMenu target;

  private View tvBigView;

  @UiThread
  public ChallengeCoalBottomMenu_ViewBinding(ChallengeCoalBottomMenu target) {
    // Uses the menu itself as the search root, since the menu inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public ChallengeCoalBottomMenu_ViewBinding(final ChallengeCoalBottomMenu target, View source) {
    this.target = target;

    View view;
    // Fails if tv_big is missing. The message names both the field and the click method, because
    // the one view serves both.
    view = Utils.findRequiredView(source, R.id.tv_big, "field 'mBtnBig' and method 'clickBtn'");
    target.mBtnBig = Utils.castView(view, R.id.tv_big, "field 'mBtnBig'", TextView.class);
    // Kept here so unbind can still detach the listener after the menu's field has been nulled.
    tvBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengeCoalBottomMenu target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBig = null;

    // Detaching the listener drops the anonymous class's reference to the menu from the view.
    tvBigView.setOnClickListener(null);
    tvBigView = null;
  }
}
