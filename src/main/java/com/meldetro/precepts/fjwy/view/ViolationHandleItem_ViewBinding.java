/*
 * Wires a ViolationHandleItem to the child views of a source view. Each required child is assigned
 * to the matching target field, and debounced click listeners on four of those views forward to
 * clickUser(), onClickModifyReason(), onClick() and onClickMisjudgement(). The constructor needs
 * the item's layout to be in place already, because every lookup is required and fails when an id
 * is missing or has the wrong class. unbind() reverses this work once: it nulls every target
 * field, then detaches the four listeners through the views kept in the bound fields.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ThreePicView;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ViolationHandleItem_ViewBinding implements Unbinder {
  private ViolationHandleItem target;

  /**
   * Views that received click listeners, kept so unbind() can detach them; the target fields
   * cannot serve for this because unbind() nulls those first.
   */
  private View boundUserInfoView;
  private View boundModifyReasonView;
  private View boundRootView;
  private View boundMisjudgementView;

  /**
   * Uses the item itself as the search root, so its children must already be inflated and attached
   * when this runs.
   */
  public ViolationHandleItem_ViewBinding(ViolationHandleItem target) {
    this(target, target);
  }

  public ViolationHandleItem_ViewBinding(final ViolationHandleItem target, View source) {
    this.target = target;

    // Reused for each view that needs both a typed field and a click listener, so one lookup
    // serves the cast, the stored reference and the listener.
    View view;
    target.mTvViolationTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvViolationTitle'", TextView.class);
    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'mImgUserAvatar'", UserAvatarDecorationView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
    // findRequiredView throws IllegalStateException carrying this description when the id is
    // absent; castView then checks the class separately, and the listener is attached to the
    // uncast view.
    view = Utils.findRequiredView(source, R.id.rl_user_info, "field 'mLayoutUserInfo' and method 'clickUser'");
    target.mLayoutUserInfo = Utils.castView(view, R.id.rl_user_info, "field 'mLayoutUserInfo'", RelativeLayout.class);
    boundUserInfoView = view;
    // The debouncing listener drops a click that arrives before it re-enables itself on a later
    // main-thread pass, so a quick double tap reaches clickUser() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUser();
      }
    });
    target.mTvViolationContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvViolationContent'", TextView.class);
    target.mImgViolationAvatar = Utils.findRequiredViewAsType(source, R.id.img_violation_avatar, "field 'mImgViolationAvatar'", UserAvatarDecorationView.class);
    target.mImgViolationThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'mImgViolationThumb'", ZqDraweeView.class);
    target.mViolationImages = Utils.findRequiredViewAsType(source, R.id.three_pic, "field 'mViolationImages'", ThreePicView.class);
    target.mImgVolunteerAvatar = Utils.findRequiredViewAsType(source, R.id.img_volunteer_avatar, "field 'mImgVolunteerAvatar'", UserAvatarDecorationView.class);
    target.mTvVolunteerName = Utils.findRequiredViewAsType(source, R.id.tv_volunteer_name, "field 'mTvVolunteerName'", TextView.class);
    target.mTvHandleSuggest = Utils.findRequiredViewAsType(source, R.id.tv_handle, "field 'mTvHandleSuggest'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_modify_reason, "field 'mTvModifyReason' and method 'onClickModifyReason'");
    target.mTvModifyReason = Utils.castView(view, R.id.tv_modify_reason, "field 'mTvModifyReason'", TextView.class);
    boundModifyReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickModifyReason();
      }
    });
    target.mTvSuggestTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvSuggestTime'", TextView.class);
    target.mVoteControl = Utils.findRequiredViewAsType(source, R.id.volunteer_vote_control, "field 'mVoteControl'", VolunteerVoteControl.class);
    // The root is stored as a plain View with no cast, so any view class at that id is accepted.
    view = Utils.findRequiredView(source, R.id.root, "field 'mRootView' and method 'onClick'");
    target.mRootView = view;
    boundRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mTvErrorStatus = Utils.findRequiredViewAsType(source, R.id.tv_error_status, "field 'mTvErrorStatus'", TextView.class);
    target.mLayoutErrorInfo = Utils.findRequiredViewAsType(source, R.id.rl_error_info, "field 'mLayoutErrorInfo'", RelativeLayout.class);
    target.mImgErrorFoundUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_error_found_user_avatar, "field 'mImgErrorFoundUserAvatar'", UserAvatarDecorationView.class);
    target.mTvErrorFoundUserName = Utils.findRequiredViewAsType(source, R.id.tv_error_found_user_name, "field 'mTvErrorFoundUserName'", TextView.class);
    target.mTvErrorReason = Utils.findRequiredViewAsType(source, R.id.tv_error_reason, "field 'mTvErrorReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_misjudgement, "field 'mTvMisjudgement' and method 'onClickMisjudgement'");
    target.mTvMisjudgement = Utils.castView(view, R.id.tv_misjudgement, "field 'mTvMisjudgement'", TextView.class);
    boundMisjudgementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMisjudgement();
      }
    });
  }

  @Override
  public void unbind() {
    ViolationHandleItem target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field writes, so the binding is marked as spent even if a later step
    // throws.
    this.target = null;

    target.mTvViolationTitle = null;
    target.mImgUserAvatar = null;
    target.mTvUserName = null;
    target.mTvCreateTime = null;
    target.mLayoutUserInfo = null;
    target.mTvViolationContent = null;
    target.mImgViolationAvatar = null;
    target.mImgViolationThumb = null;
    target.mViolationImages = null;
    target.mImgVolunteerAvatar = null;
    target.mTvVolunteerName = null;
    target.mTvHandleSuggest = null;
    target.mTvModifyReason = null;
    target.mTvSuggestTime = null;
    target.mVoteControl = null;
    target.mRootView = null;
    target.mTvReason = null;
    target.mTvErrorStatus = null;
    target.mLayoutErrorInfo = null;
    target.mImgErrorFoundUserAvatar = null;
    target.mTvErrorFoundUserName = null;
    target.mTvErrorReason = null;
    target.mTvMisjudgement = null;

    // Listeners are removed so these views stop holding the anonymous listeners, which capture the
    // target item.
    boundUserInfoView.setOnClickListener(null);
    boundUserInfoView = null;
    boundModifyReasonView.setOnClickListener(null);
    boundModifyReasonView = null;
    boundRootView.setOnClickListener(null);
    boundRootView = null;
    boundMisjudgementView.setOnClickListener(null);
    boundMisjudgementView = null;
  }
}
