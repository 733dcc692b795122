/*
 * Binds the item's fields to views found inside a source view and wires four of those views to the
 * item's handlers through ButterKnife's debounced listeners: the root, the misjudgment request,
 * the view-case link and the user-info block. The constructor must run before the item reads any
 * bound field. unbind undoes the work: it nulls every field and detaches the four listeners, so
 * the views stop calling into the item. The four View fields of this class exist only so that
 * unbind can reach those listeners.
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

/**
 * Holds the view bindings of ViolationAllHandleItem and its click handlers. unbind may be called only once per instance.
 */
public class ViolationAllHandleItem_ViewBinding implements Unbinder {
  /**
   * Stays non-null while bindings are live; unbind nulls it and uses that null to detect a second
   * call.
   */
  private ViolationAllHandleItem target;

  /**
   * Kept only so unbind can remove this view's click listener. The other three View fields serve
   * the same purpose for their views.
   */
  private View viewRoot;

  private View viewTvReqMisjudgment;

  private View viewTvViewCase;

  private View viewRlUserInfo;

  public ViolationAllHandleItem_ViewBinding(ViolationAllHandleItem target) {
    // Searches for the views inside the item itself, since the item is the root view of its own
    // layout.
    this(target, target);
  }

  public ViolationAllHandleItem_ViewBinding(final ViolationAllHandleItem target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.root, "field 'mRootView' and method 'onClick'");
    target.mRootView = view;
    viewRoot = view;
    // The debounced listener ignores a second tap that arrives before the first one has been
    // handled, so onClick is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'mImgUserAvatar'", UserAvatarDecorationView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    // Fields that also have a click method are looked up once and then cast, so the same instance
    // is both assigned to the field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_req_misjudgment, "field 'mTvReqMisjudgment' and method 'clickReqMisjudgment'");
    target.mTvReqMisjudgment = Utils.castView(view, R.id.tv_req_misjudgment, "field 'mTvReqMisjudgment'", TextView.class);
    viewTvReqMisjudgment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReqMisjudgment();
      }
    });
    target.mTvErrorStatus = Utils.findRequiredViewAsType(source, R.id.tv_error_status, "field 'mTvErrorStatus'", TextView.class);
    target.mLayoutErrorInfo = Utils.findRequiredViewAsType(source, R.id.rl_error_info, "field 'mLayoutErrorInfo'", RelativeLayout.class);
    target.mImgErrorFoundUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_error_found_user_avatar, "field 'mImgErrorFoundUserAvatar'", UserAvatarDecorationView.class);
    target.mTvErrorFoundUserName = Utils.findRequiredViewAsType(source, R.id.tv_error_found_user_name, "field 'mTvErrorFoundUserName'", TextView.class);
    target.mTvErrorReason = Utils.findRequiredViewAsType(source, R.id.tv_error_reason, "field 'mTvErrorReason'", TextView.class);
    target.mTvViolationTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvViolationTitle'", TextView.class);
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
    target.mTvViolationContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvViolationContent'", TextView.class);
    target.mImgViolationThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'mImgViolationThumb'", ZqDraweeView.class);
    target.mViolationImages = Utils.findRequiredViewAsType(source, R.id.three_pic, "field 'mViolationImages'", ThreePicView.class);
    target.mImgViolationAvatar = Utils.findRequiredViewAsType(source, R.id.img_violation_avatar, "field 'mImgViolationAvatar'", UserAvatarDecorationView.class);
    view = Utils.findRequiredView(source, R.id.tv_view_case, "field 'mTvViewCase' and method 'clickViewCase'");
    target.mTvViewCase = Utils.castView(view, R.id.tv_view_case, "field 'mTvViewCase'", TextView.class);
    viewTvViewCase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViewCase();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_info, "field 'mLayoutUserInfo' and method 'clickUser'");
    target.mLayoutUserInfo = Utils.castView(view, R.id.rl_user_info, "field 'mLayoutUserInfo'", RelativeLayout.class);
    viewRlUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUser();
      }
    });
    // VolunteerVoteControl lives in this package, so it needs no import.
    target.mVoteControl = Utils.findRequiredViewAsType(source, R.id.volunteer_vote_control, "field 'mVoteControl'", VolunteerVoteControl.class);
    target.mImgVolunteerAvatar = Utils.findRequiredViewAsType(source, R.id.img_volunteer_avatar, "field 'mImgVolunteerAvatar'", UserAvatarDecorationView.class);
    target.mTvVolunteerName = Utils.findRequiredViewAsType(source, R.id.tv_volunteer_name, "field 'mTvVolunteerName'", TextView.class);
    target.mTvHandleSuggest = Utils.findRequiredViewAsType(source, R.id.tv_handle, "field 'mTvHandleSuggest'", TextView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mTvSuggestTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvSuggestTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ViolationAllHandleItem target = this.target;
    // A repeated unbind fails loudly instead of running against already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the bindings as cleared before any field is touched.
    this.target = null;

    target.mRootView = null;
    target.mImgUserAvatar = null;
    target.mTvUserName = null;
    target.mTvReqMisjudgment = null;
    target.mTvErrorStatus = null;
    target.mLayoutErrorInfo = null;
    target.mImgErrorFoundUserAvatar = null;
    target.mTvErrorFoundUserName = null;
    target.mTvErrorReason = null;
    target.mTvViolationTitle = null;
    target.mTvCreateTime = null;
    target.mTvViolationContent = null;
    target.mImgViolationThumb = null;
    target.mViolationImages = null;
    target.mImgViolationAvatar = null;
    target.mTvViewCase = null;
    target.mLayoutUserInfo = null;
    target.mVoteControl = null;
    target.mImgVolunteerAvatar = null;
    target.mTvVolunteerName = null;
    target.mTvHandleSuggest = null;
    target.mTvReason = null;
    target.mTvSuggestTime = null;

    // Listeners are removed as well, because the views may outlive the item and would otherwise
    // still call its handlers.
    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewTvReqMisjudgment.setOnClickListener(null);
    viewTvReqMisjudgment = null;
    viewTvViewCase.setOnClickListener(null);
    viewTvViewCase = null;
    viewRlUserInfo.setOnClickListener(null);
    viewRlUserInfo = null;
  }
}
