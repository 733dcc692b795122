/*
 * Binds the fields of a CheckInItem to views found under a source view and routes the root view's
 * click and long press to the item's clickContent and onLongClick. The root view is kept in
 * rootViewRef so that unbind can detach both listeners after the item's fields have been cleared.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ThreePicView;

public class CheckInItem_ViewBinding implements Unbinder {
  private CheckInItem target;

  private View rootViewRef;

  public CheckInItem_ViewBinding(CheckInItem target) {
    this(target, target);
  }

  public CheckInItem_ViewBinding(final CheckInItem target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description in its message if the layout lacks R.id.root;
    // the same view backs one field and two handlers.
    view = Utils.findRequiredView(source, R.id.root, "field 'mRootView', method 'clickContent', and method 'onLongClick'");
    target.mRootView = view;
    rootViewRef = view;
    // The debouncing listener ignores clicks that arrive before its re-enable, posted to the main
    // thread, has run, so a quick repeat tap does not call clickContent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContent();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onLongClick();
        // Returning true consumes the long press, so no ordinary click is delivered for the same
        // touch.
        return true;
      }
    });
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'mTvDays'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mThreePic = Utils.findRequiredViewAsType(source, R.id.three_pic, "field 'mThreePic'", ThreePicView.class);
    target.tvUserIpLocation = Utils.findRequiredViewAsType(source, R.id.tv_user_ip_location, "field 'tvUserIpLocation'", TextView.class);
    target.mChallengeCounter = Utils.findRequiredViewAsType(source, R.id.challenge_counter, "field 'mChallengeCounter'", ChallengeInteractionCounter.class);
  }

  @Override
  public void unbind() {
    CheckInItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mTvTime = null;
    target.mTvDays = null;
    target.mTvContent = null;
    target.mThreePic = null;
    target.tvUserIpLocation = null;
    target.mChallengeCounter = null;

    // The listeners are removed because the anonymous listeners hold the final target, which would
    // otherwise stay reachable through the root view.
    rootViewRef.setOnClickListener(null);
    rootViewRef.setOnLongClickListener(null);
    rootViewRef = null;
  }
}
