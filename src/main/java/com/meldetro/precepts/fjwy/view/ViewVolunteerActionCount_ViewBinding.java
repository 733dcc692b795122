/*
 * Wires the views of a volunteer action count layout into a ViewVolunteerActionCount and sends
 * their clicks to its handler methods. The constructor looks up each required child under the
 * source view, casts it and stores it in the target's fields. For clickable views it also keeps
 * the view here and attaches a debounced listener. Title and count views come in pairs that call
 * the same handler, so tapping either the label or the number of a row does the same thing. unbind
 * may run only once; it clears the target's fields and detaches each listener kept here.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ViewVolunteerActionCount_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is how unbind detects a second call.
   */
  private ViewVolunteerActionCount target;

  /**
   * Clickable views are kept in their own fields so unbind can still remove their listeners after
   * the target's copies have been nulled.
   */
  private View handleTitleView;

  private View handleCountView;

  private View findErrorTitleView;

  private View findErrorCountView;

  private View errorHandleTitleView;

  private View errorHandleCountView;

  private View errorVoteCountView;

  private View errorVoteTitleView;

  /**
   * Uses the target as its own search root, which compiles only because ViewVolunteerActionCount
   * is itself a View.
   */
  public ViewVolunteerActionCount_ViewBinding(ViewVolunteerActionCount target) {
    this(target, target);
  }

  /**
   * Each lookup throws from ButterKnife's Utils if the id is missing under source or the view has
   * the wrong type; the quoted description names the field or method in that error.
   */
  public ViewVolunteerActionCount_ViewBinding(final ViewVolunteerActionCount target, View source) {
    this.target = target;

    // Reused for each clickable view so one reference can be cast into the target field, saved
    // here and given its listener.
    View view;
    target.mLayoutUserInfo = Utils.findRequiredView(source, R.id.layout_user_info, "field 'mLayoutUserInfo'");
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", UserAvatarDecorationView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPunishCount = Utils.findRequiredViewAsType(source, R.id.tv_punish_count, "field 'mTvPunishCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_handle_title, "field 'mTvHandleTitle' and method 'onClickHandle'");
    target.mTvHandleTitle = Utils.castView(view, R.id.tv_handle_title, "field 'mTvHandleTitle'", TextView.class);
    handleTitleView = view;
    // The anonymous listeners capture the final target parameter, not this.target, so they keep
    // calling the target until unbind detaches them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_handle_count, "field 'mTvHandleCount' and method 'onClickHandle'");
    target.mTvHandleCount = Utils.castView(view, R.id.tv_handle_count, "field 'mTvHandleCount'", TextView.class);
    handleCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandle();
      }
    });
    // These three views are display-only and get no listener, so no reference to them is kept
    // here.
    target.mTvVoteCount = Utils.findRequiredViewAsType(source, R.id.tv_vote_count, "field 'mTvVoteCount'", TextView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_find_error_title, "field 'mTvFindErrorTitle' and method 'onClickFindErrorHandle'");
    target.mTvFindErrorTitle = Utils.castView(view, R.id.tv_find_error_title, "field 'mTvFindErrorTitle'", TextView.class);
    findErrorTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFindErrorHandle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find_error_count, "field 'mTvFindErrorCount' and method 'onClickFindErrorHandle'");
    target.mTvFindErrorCount = Utils.castView(view, R.id.tv_find_error_count, "field 'mTvFindErrorCount'", TextView.class);
    findErrorCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFindErrorHandle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_error_handle_title, "field 'mTvErrorHandleTitle' and method 'onClickErrorHandle'");
    target.mTvErrorHandleTitle = Utils.castView(view, R.id.tv_error_handle_title, "field 'mTvErrorHandleTitle'", TextView.class);
    errorHandleTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickErrorHandle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_error_handle_count, "field 'mTvErrorHandleCount' and method 'onClickErrorHandle'");
    target.mTvErrorHandleCount = Utils.castView(view, R.id.tv_error_handle_count, "field 'mTvErrorHandleCount'", TextView.class);
    errorHandleCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickErrorHandle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_error_vote_count, "field 'mTvErrorVoteCount' and method 'onClickErrorVote'");
    target.mTvErrorVoteCount = Utils.castView(view, R.id.tv_error_vote_count, "field 'mTvErrorVoteCount'", TextView.class);
    errorVoteCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickErrorVote();
      }
    });
    // This view has no field on the target; it is looked up only to make the vote title clickable,
    // with the same handler as the vote count.
    view = Utils.findRequiredView(source, R.id.tv_error_vote_title, "method 'onClickErrorVote'");
    errorVoteTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickErrorVote();
      }
    });
  }

  @Override
  public void unbind() {
    ViewVolunteerActionCount target = this.target;
    // A second call finds target already null and fails instead of running the teardown again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the field resets so this binding no longer holds the target.
    this.target = null;

    target.mLayoutUserInfo = null;
    target.mImgHead = null;
    target.mTvName = null;
    target.mTvPunishCount = null;
    target.mTvHandleTitle = null;
    target.mTvHandleCount = null;
    target.mTvVoteCount = null;
    target.mTvCommentCount = null;
    target.mTvNum = null;
    target.mTvFindErrorTitle = null;
    target.mTvFindErrorCount = null;
    target.mTvErrorHandleTitle = null;
    target.mTvErrorHandleCount = null;
    target.mTvErrorVoteCount = null;

    // Removing the listeners breaks the link from each view back to the target through the
    // reference captured in its listener.
    handleTitleView.setOnClickListener(null);
    handleTitleView = null;
    handleCountView.setOnClickListener(null);
    handleCountView = null;
    findErrorTitleView.setOnClickListener(null);
    findErrorTitleView = null;
    findErrorCountView.setOnClickListener(null);
    findErrorCountView = null;
    errorHandleTitleView.setOnClickListener(null);
    errorHandleTitleView = null;
    errorHandleCountView.setOnClickListener(null);
    errorHandleCountView = null;
    errorVoteCountView.setOnClickListener(null);
    errorVoteCountView = null;
    errorVoteTitleView.setOnClickListener(null);
    errorVoteTitleView = null;
  }
}
