/*
 * Wires ViolationUserInfoHeadView's fields to child views by id, routes clicks on five of them to
 * the view's click methods, and detaches all of this on unbind. Clicks go through
 * DebouncingOnClickListener, which ignores further clicks until the main thread has run its
 * re-enable post, so a quick double tap runs a handler once.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ViolationUserInfoHeadView_ViewBinding implements Unbinder {
  private ViolationUserInfoHeadView target;

  /**
   * Kept only so unbind can remove the listeners set in the constructor.
   */
  private View userInfoClickView;
  private View reportRecordClickView;
  private View violationRecordClickView;
  private View violationAccountClickView;
  private View voteConfirmTipClickView;

  public ViolationUserInfoHeadView_ViewBinding(ViolationUserInfoHeadView target) {
    this(target, target);
  }

  /**
   * target is final so the anonymous listeners can call its methods; each listener holds the
   * target until unbind removes it.
   */
  public ViolationUserInfoHeadView_ViewBinding(final ViolationUserInfoHeadView target, View source) {
    this.target = target;

    target.mTvAccountStatus = Utils.findRequiredViewAsType(source, R.id.tv_account_status, "field 'mTvAccountStatus'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvUserSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'mTvUserSign'", TextView.class);
    target.mImgPortrait = Utils.findRequiredViewAsType(source, R.id.img_portrait, "field 'mImgPortrait'", UserAvatarDecorationView.class);
    // For the clickable views, the plain View is looked up first and then cast where the field has
    // a narrower type; the user-info area and the vote tip stay plain Views.
    View view;
    // The message names both the field and the method, so a missing id reports everything that
    // depends on it.
    view = Utils.findRequiredView(source, R.id.rl_user_info, "field 'mUserInfoView' and method 'clickUserInfo'");
    target.mUserInfoView = view;
    userInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report_record, "field 'mTvReportRecord' and method 'clickReportRecord'");
    // castView throws if the view at this id is not a TextView.
    target.mTvReportRecord = Utils.castView(view, R.id.tv_report_record, "field 'mTvReportRecord'", TextView.class);
    reportRecordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReportRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_violation_record, "field 'mTvViolationRecord' and method 'clickViolationRecord'");
    target.mTvViolationRecord = Utils.castView(view, R.id.tv_violation_record, "field 'mTvViolationRecord'", TextView.class);
    violationRecordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViolationRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_violation_account, "field 'mTvViolationAccount' and method 'clickViolationAccount'");
    target.mTvViolationAccount = Utils.castView(view, R.id.tv_violation_account, "field 'mTvViolationAccount'", TextView.class);
    violationAccountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViolationAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.vote_confirm_tip, "field 'mVoteConfirmTip' and method 'clickVoteConfirmTip'");
    target.mVoteConfirmTip = view;
    voteConfirmTipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoteConfirmTip();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target before anything else makes a repeated unbind throw rather than fail on the
    // already-null click views.
    ViolationUserInfoHeadView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAccountStatus = null;
    target.mTvUserName = null;
    target.mTvUserSign = null;
    target.mImgPortrait = null;
    target.mUserInfoView = null;
    target.mTvReportRecord = null;
    target.mTvViolationRecord = null;
    target.mTvViolationAccount = null;
    target.mVoteConfirmTip = null;

    // Removing the listeners drops their references to the target, so a view kept alive elsewhere
    // no longer calls into it.
    userInfoClickView.setOnClickListener(null);
    userInfoClickView = null;
    reportRecordClickView.setOnClickListener(null);
    reportRecordClickView = null;
    violationRecordClickView.setOnClickListener(null);
    violationRecordClickView = null;
    violationAccountClickView.setOnClickListener(null);
    violationAccountClickView = null;
    voteConfirmTipClickView.setOnClickListener(null);
    voteConfirmTipClickView = null;
  }
}
