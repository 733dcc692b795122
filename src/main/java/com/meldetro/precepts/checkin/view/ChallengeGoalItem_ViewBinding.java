/*
 * Wires a ChallengeGoalItem to its inflated views. The constructor finds each required id and
 * stores it in the item's field. It hooks the row root to both clickContent and onLongClick, and
 * the check-in view to clickCheckIn. The two listener-bearing views are also kept here, so unbind
 * can clear the item's fields and then detach those listeners. A second unbind throws.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.view.QuickDeleteButton;

public class ChallengeGoalItem_ViewBinding implements Unbinder {
  private ChallengeGoalItem target;

  private View rootView;

  private View checkInView;

  @UiThread
  public ChallengeGoalItem_ViewBinding(ChallengeGoalItem target) {
    // The item inflates its layout into itself, so the item also serves as the search root.
    this(target, target);
  }

  @UiThread
  public ChallengeGoalItem_ViewBinding(final ChallengeGoalItem target, View source) {
    this.target = target;

    View view;
    // The root id carries two handlers, so the lookup message names the field and both methods.
    view = Utils.findRequiredView(source, R.id.root, "field 'mRootView', method 'clickContent', and method 'onLongClick'");
    target.mRootView = view;
    rootView = view;
    // The debouncing listener filters repeated taps that arrive in quick succession, so a double
    // tap does not open the list twice.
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
        // Returning true consumes the long press, so releasing the finger does not also trigger
        // clickContent.
        return true;
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_goal, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // The check-in view is found once and used for both the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_check_in, "field 'mBtnCheckIn' and method 'clickCheckIn'");
    target.mBtnCheckIn = Utils.castView(view, R.id.tv_check_in, "field 'mBtnCheckIn'", TextView.class);
    checkInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheckIn();
      }
    });
    // The remaining views are display-only and are bound without listeners.
    target.mImgTick = Utils.findRequiredViewAsType(source, R.id.img_tick, "field 'mImgTick'", ImageView.class);
    target.mChallengeStatus = Utils.findRequiredViewAsType(source, R.id.challenge_status, "field 'mChallengeStatus'", ChallengeStatusTextView.class);
    target.mChallengeProgress = Utils.findRequiredViewAsType(source, R.id.challenge_progress, "field 'mChallengeProgress'", ChallengeProgressBar.class);
    target.mChallengeCounter = Utils.findRequiredViewAsType(source, R.id.challenge_counter, "field 'mChallengeCounter'", ChallengeInteractionCounter.class);
    target.mQuickDelBtn = Utils.findRequiredViewAsType(source, R.id.quick_delete_btn, "field 'mQuickDelBtn'", QuickDeleteButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengeGoalItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mBtnCheckIn = null;
    target.mImgTick = null;
    target.mChallengeStatus = null;
    target.mChallengeProgress = null;
    target.mChallengeCounter = null;
    target.mQuickDelBtn = null;

    rootView.setOnClickListener(null);
    // Both listeners were set on the root, so both are cleared before the reference is dropped.
    rootView.setOnLongClickListener(null);
    rootView = null;
    checkInView.setOnClickListener(null);
    checkInView = null;
  }
}
