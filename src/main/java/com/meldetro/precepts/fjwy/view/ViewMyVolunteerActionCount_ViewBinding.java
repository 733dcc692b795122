/*
 * Connects ViewMyVolunteerActionCount's view fields and click handlers to the views in its
 * inflated layout, and undoes that on demand. The constructor finds each required view by id,
 * stores it into the target's field, and for clickable ones attaches a debounced listener that
 * calls the matching handler on the target. Each view that received a listener is also kept in a
 * private field so unbind can detach it later. unbind nulls the target's view fields and the
 * listeners, and may be called only once.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ViewMyVolunteerActionCount_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is what marks the binding as
   * already released.
   */
  private ViewMyVolunteerActionCount target;

  /**
   * References kept only so unbind can remove the click listeners; nine views carry listeners, and
   * two of them have no matching field on the target.
   */
  private View layoutUserInfoView;
  private View handleTitleView;
  private View handleCountView;
  private View errorHandleTitleView;
  private View errorHandleCountView;
  private View errorVoteCountView;
  private View findErrorCountView;
  private View findErrorTitleView;
  private View errorVoteTitleView;

  /**
   * Uses the target itself as the root to search, which fits a view that inflated its layout into
   * itself.
   */
  public ViewMyVolunteerActionCount_ViewBinding(ViewMyVolunteerActionCount target) {
    this(target, target);
  }

  /**
   * Each lookup fails at once if the id is missing from source, and the quoted text names the
   * field or method in that error message.
   */
  public ViewMyVolunteerActionCount_ViewBinding(final ViewMyVolunteerActionCount target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_user_info, "field 'mLayoutUserInfo' and method 'onClickUser'");
    target.mLayoutUserInfo = view;
    layoutUserInfoView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not start the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUser();
      }
    });
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", UserAvatarDecorationView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPunishCount = Utils.findRequiredViewAsType(source, R.id.tv_punish_count, "field 'mTvPunishCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_handle_title, "field 'mTvHandleTitle' and method 'onClickHandle'");
    // castView checks that the view already found is a TextView; the same view object is both
    // stored in the field and given a listener.
    target.mTvHandleTitle = Utils.castView(view, R.id.tv_handle_title, "field 'mTvHandleTitle'", TextView.class);
    handleTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandle();
      }
    });
    // Title and count both call onClickHandle, so the pair acts as one tap target.
    view = Utils.findRequiredView(source, R.id.tv_handle_count, "field 'mTvHandleCount' and method 'onClickHandle'");
    target.mTvHandleCount = Utils.castView(view, R.id.tv_handle_count, "field 'mTvHandleCount'", TextView.class);
    handleCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandle();
      }
    });
    target.mTvVoteCount = Utils.findRequiredViewAsType(source, R.id.tv_vote_count, "field 'mTvVoteCount'", TextView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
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
    view = Utils.findRequiredView(source, R.id.tv_find_error_count, "field 'mTvFindErrorCount' and method 'onFindClickErrorHandle'");
    target.mTvFindErrorCount = Utils.castView(view, R.id.tv_find_error_count, "field 'mTvFindErrorCount'", TextView.class);
    findErrorCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFindClickErrorHandle();
      }
    });
    // This title view is looked up only to receive a listener; the target declares no field for
    // it.
    view = Utils.findRequiredView(source, R.id.tv_find_error_title, "method 'onFindClickErrorHandle'");
    findErrorTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFindClickErrorHandle();
      }
    });
    // Listener only, like the title above; tapping either this title or its count leads to
    // onClickErrorVote.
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
    // Copied to a local first so the field can be cleared before the remaining steps use the
    // target.
    ViewMyVolunteerActionCount target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields drops its view references; target code that reads them after
    // this sees null.
    target.mLayoutUserInfo = null;
    target.mImgHead = null;
    target.mTvName = null;
    target.mTvPunishCount = null;
    target.mTvHandleTitle = null;
    target.mTvHandleCount = null;
    target.mTvVoteCount = null;
    target.mTvCommentCount = null;
    target.mTvErrorHandleTitle = null;
    target.mTvErrorHandleCount = null;
    target.mTvErrorVoteCount = null;
    target.mTvFindErrorCount = null;

    // Removing each listener breaks the path from the view back to the target through the
    // anonymous listener, then the saved reference is dropped.
    layoutUserInfoView.setOnClickListener(null);
    layoutUserInfoView = null;
    handleTitleView.setOnClickListener(null);
    handleTitleView = null;
    handleCountView.setOnClickListener(null);
    handleCountView = null;
    errorHandleTitleView.setOnClickListener(null);
    errorHandleTitleView = null;
    errorHandleCountView.setOnClickListener(null);
    errorHandleCountView = null;
    errorVoteCountView.setOnClickListener(null);
    errorVoteCountView = null;
    findErrorCountView.setOnClickListener(null);
    findErrorCountView = null;
    findErrorTitleView.setOnClickListener(null);
    findErrorTitleView = null;
    errorVoteTitleView.setOnClickListener(null);
    errorVoteTitleView = null;
  }
}
