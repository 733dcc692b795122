/*
 * Wires a MarkedChallengeGoalItem's child views into its fields and routes taps on three of them
 * to the item's handler methods. The constructor looks up each required view by id in the source
 * view and assigns it to the target's field. It also keeps its own references to the clickable
 * views, so unbind can detach their listeners later. Unbind works once: the first call nulls
 * target, so a second call throws IllegalStateException.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class MarkedChallengeGoalItem_ViewBinding implements Unbinder {
  private MarkedChallengeGoalItem target;

  /**
   * Held separately from the target's fields because unbind nulls those fields first and still
   * needs these views to clear their listeners.
   */
  private View rootView;
  private View btnMarkView;
  private View tvMarkNumView;

  public MarkedChallengeGoalItem_ViewBinding(MarkedChallengeGoalItem target) {
    // Passing the target as its own source makes every lookup search the item's own inflated
    // hierarchy.
    this(target, target);
  }

  public MarkedChallengeGoalItem_ViewBinding(final MarkedChallengeGoalItem target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error raised when no view with this id exists in the
    // source.
    view = Utils.findRequiredView(source, R.id.root, "field 'mRootView', method 'clickContent', and method 'onLongClick'");
    target.mRootView = view;
    rootView = view;
    // The debouncing listener suppresses rapid repeated clicks, so one burst of taps calls
    // clickContent once.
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
        // Returning true consumes the long press, so the root's click listener does not also run
        // after it.
        return true;
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_goal, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_mark, "field 'mBtnMark' and method 'clickUnMark'");
    // castView checks that the found view is an ImageButton and otherwise fails, naming the field
    // in the error.
    target.mBtnMark = Utils.castView(view, R.id.btn_mark, "field 'mBtnMark'", ImageButton.class);
    btnMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUnMark();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mark_num, "field 'mTvMarkNum' and method 'clickMarkNum'");
    target.mTvMarkNum = Utils.castView(view, R.id.tv_mark_num, "field 'mTvMarkNum'", TextView.class);
    tvMarkNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMarkNum();
      }
    });
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mChallengeStatus = Utils.findRequiredViewAsType(source, R.id.challenge_status, "field 'mChallengeStatus'", ChallengeStatusTextView.class);
    target.mChallengeProgress = Utils.findRequiredViewAsType(source, R.id.challenge_progress, "field 'mChallengeProgress'", ChallengeProgressBar.class);
    target.mChallengeCounter = Utils.findRequiredViewAsType(source, R.id.challenge_counter, "field 'mChallengeCounter'", ChallengeInteractionCounter.class);
  }

  @Override
  public void unbind() {
    MarkedChallengeGoalItem target = this.target;
    // target is cleared on the first call, so this check turns a repeated unbind into an explicit
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mTvTitle = null;
    target.mBtnMark = null;
    target.mTvMarkNum = null;
    target.mTvContent = null;
    target.mChallengeStatus = null;
    target.mChallengeProgress = null;
    target.mChallengeCounter = null;

    // Removing the listeners stops these views from holding the anonymous classes that reference
    // the item.
    rootView.setOnClickListener(null);
    rootView.setOnLongClickListener(null);
    rootView = null;
    btnMarkView.setOnClickListener(null);
    btnMarkView = null;
    tvMarkNumView.setOnClickListener(null);
    tvMarkNumView = null;
  }
}
