/*
 * Wires a ChallengeGoalHeader to its views. The constructor finds each required view by id, casts
 * it to the type of the matching header field and stores it there. Ten of those views also get a
 * listener that calls a header method: nine are debounced click listeners, and the goal-info
 * layout gets a long-click listener instead. Each listener-bearing view is also kept in a private
 * field here, so unbind can null the header fields and then detach those listeners. A binding is
 * single-use: after unbind the stored target is null, and a second call throws.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ChallengeGoalHeader_ViewBinding implements Unbinder {
  private ChallengeGoalHeader target;

  /**
   * These ten fields exist only for unbind, which clears the header's own fields before it
   * detaches the listeners.
   */
  private View mTvExpanView;

  private View mBtnMarkView;

  private View mTvMarkNumView;

  private View mTvCheckInView;

  private View mLayoutGoalInfoView;

  private View mTvDepositSetView;

  private View mBtnDepositView;

  private View mTvDepositExplainView;

  private View mTvTerminateView;

  private View mTvPrivateView;

  @UiThread
  public ChallengeGoalHeader_ViewBinding(ChallengeGoalHeader target) {
    // Searches the header itself, so every id below must lie within its view tree.
    this(target, target);
  }

  @UiThread
  public ChallengeGoalHeader_ViewBinding(final ChallengeGoalHeader target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view is not of the given class. The
    // string names the field in that error.
    target.mTvSuccessTips = Utils.findRequiredViewAsType(source, R.id.tv_success_tips, "field 'mTvSuccessTips'", TextView.class);
    target.mTvFailureTips = Utils.findRequiredViewAsType(source, R.id.tv_failure_tips, "field 'mTvFailureTips'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mChallengeStatus = Utils.findRequiredViewAsType(source, R.id.challenge_status, "field 'mChallengeStatus'", ChallengeStatusTextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // For a view that is both a field and a click target, it is found once, cast for the field,
    // and then reused for the listener and for the private field.
    view = Utils.findRequiredView(source, R.id.tv_expan, "field 'mTvExpan' and method 'clickExpan'");
    target.mTvExpan = Utils.castView(view, R.id.tv_expan, "field 'mTvExpan'", TextView.class);
    mTvExpanView = view;
    // The listener captures the final target, which is why the constructor parameter is final; the
    // header stays reachable from the view until unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExpan();
      }
    });
    target.mChallengeProgress = Utils.findRequiredViewAsType(source, R.id.challenge_progressbar, "field 'mChallengeProgress'", ChallengeProgressBar.class);
    // The mark button is bound as an ImageButton, so the layout view under btn_mark_1 must be one.
    view = Utils.findRequiredView(source, R.id.btn_mark_1, "field 'mBtnMark' and method 'clickMark'");
    target.mBtnMark = Utils.castView(view, R.id.btn_mark_1, "field 'mBtnMark'", ImageButton.class);
    mBtnMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMark();
      }
    });
    // The mark count is a separate click target from the mark button and calls its own handler,
    // clickMarkNum.
    view = Utils.findRequiredView(source, R.id.tv_mark_num_1, "field 'mTvMarkNum' and method 'clickMarkNum'");
    target.mTvMarkNum = Utils.castView(view, R.id.tv_mark_num_1, "field 'mTvMarkNum'", TextView.class);
    mTvMarkNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMarkNum();
      }
    });
    // Same pattern as above: one lookup serves both the mCheckIn field and clickCheckIn.
    view = Utils.findRequiredView(source, R.id.tv_check_in, "field 'mTvCheckIn' and method 'clickCheckIn'");
    target.mTvCheckIn = Utils.castView(view, R.id.tv_check_in, "field 'mTvCheckIn'", TextView.class);
    mTvCheckInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheckIn();
      }
    });
    // mLayoutGoalInfo is typed as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.layout_goal_info, "field 'mLayoutGoalInfo' and method 'onGoalContentLongClick'");
    target.mLayoutGoalInfo = view;
    mLayoutGoalInfoView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onGoalContentLongClick();
        // Returning true consumes the long press, so Android does not go on to treat the release
        // as a click.
        return true;
      }
    });
    target.mTvDepositValue = Utils.findRequiredViewAsType(source, R.id.tv_deposit_value, "field 'mTvDepositValue'", TextView.class);
    // A constraint-layout Group passes its visibility to the views it references, so the header
    // can show or hide the deposit block as one.
    target.mGroupDeposit = Utils.findRequiredViewAsType(source, R.id.group_deposit, "field 'mGroupDeposit'", Group.class);
    // The set-deposit text is both a field and a click target routed to onClickDepositSet.
    view = Utils.findRequiredView(source, R.id.tv_deposit_set, "field 'mTvDepositSet' and method 'onClickDepositSet'");
    target.mTvDepositSet = Utils.castView(view, R.id.tv_deposit_set, "field 'mTvDepositSet'", TextView.class);
    mTvDepositSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDepositSet();
      }
    });
    target.mTvDepositInfo = Utils.findRequiredViewAsType(source, R.id.tv_deposit_info, "field 'mTvDepositInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_deposit, "field 'mBtnDeposit' and method 'clickBtnDeposit'");
    // Cast to BtnDeposit so the header can drive it with setDepositBtnStatus. Its click goes to
    // clickBtnDeposit.
    target.mBtnDeposit = Utils.castView(view, R.id.btn_deposit, "field 'mBtnDeposit'", BtnDeposit.class);
    mBtnDepositView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnDeposit();
      }
    });
    // The explain text under the deposit opens its own handler, clickDepositExplain.
    view = Utils.findRequiredView(source, R.id.tv_deposit_explain, "field 'mTvDepositExplain' and method 'clickDepositExplain'");
    target.mTvDepositExplain = Utils.castView(view, R.id.tv_deposit_explain, "field 'mTvDepositExplain'", TextView.class);
    mTvDepositExplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDepositExplain();
      }
    });
    // The rest-days text only displays information and gets no listener.
    target.mGoalRestDaysInfo = Utils.findRequiredViewAsType(source, R.id.goal_restdays_info, "field 'mGoalRestDaysInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_terminate_goal, "field 'mTvTerminate' and method 'clickTerminate'");
    target.mTvTerminate = Utils.castView(view, R.id.tv_terminate_goal, "field 'mTvTerminate'", TextView.class);
    mTvTerminateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTerminate();
      }
    });
    // The private-status text is bound last and, like the others, gets a debounced click listener.
    view = Utils.findRequiredView(source, R.id.tv_private_status, "field 'mTvPrivate' and method 'clickPrivate'");
    target.mTvPrivate = Utils.castView(view, R.id.tv_private_status, "field 'mTvPrivate'", TextView.class);
    mTvPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrivate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengeGoalHeader target = this.target;
    // The single-use guard. target is copied into a local before the field is cleared, so the
    // nulling below can still reach the header.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty header fields are nulled, including the display-only ones that have no private
    // field here.
    target.mTvSuccessTips = null;
    target.mTvFailureTips = null;
    target.mTvTitle = null;
    target.mChallengeStatus = null;
    target.mTvContent = null;
    target.mTvExpan = null;
    target.mChallengeProgress = null;
    target.mBtnMark = null;
    target.mTvMarkNum = null;
    target.mTvCheckIn = null;
    target.mLayoutGoalInfo = null;
    target.mTvDepositValue = null;
    target.mGroupDeposit = null;
    target.mTvDepositSet = null;
    target.mTvDepositInfo = null;
    target.mBtnDeposit = null;
    target.mTvDepositExplain = null;
    target.mGoalRestDaysInfo = null;
    target.mTvTerminate = null;
    target.mTvPrivate = null;

    // Each anonymous listener holds the header, so detaching them releases that reference from
    // views that may outlive it.
    mTvExpanView.setOnClickListener(null);
    mTvExpanView = null;
    mBtnMarkView.setOnClickListener(null);
    mBtnMarkView = null;
    mTvMarkNumView.setOnClickListener(null);
    mTvMarkNumView = null;
    mTvCheckInView.setOnClickListener(null);
    mTvCheckInView = null;
    // The goal-info layout carried a long-click listener, not a click listener, so that is the one
    // removed.
    mLayoutGoalInfoView.setOnLongClickListener(null);
    mLayoutGoalInfoView = null;
    mTvDepositSetView.setOnClickListener(null);
    mTvDepositSetView = null;
    mBtnDepositView.setOnClickListener(null);
    mBtnDepositView = null;
    mTvDepositExplainView.setOnClickListener(null);
    mTvDepositExplainView = null;
    mTvTerminateView.setOnClickListener(null);
    mTvTerminateView = null;
    mTvPrivateView.setOnClickListener(null);
    mTvPrivateView = null;
  }
}
