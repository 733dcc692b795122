/*
 * Wires a MisjudgmentReportItem to its layout: the constructor looks up each required child view
 * by resource id, stores it in the item's fields, and attaches click listeners that forward taps
 * to the item's click methods. Several areas share one handler, so tapping the user info row, the
 * content block or the picture strip all reach clickViolationContent. The clickable views are also
 * kept in this object's own fields, because unbind needs them to detach the listeners. unbind may
 * run once after construction; it clears every field it set and throws if called again.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ThreePicView;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class MisjudgmentReportItem_ViewBinding implements Unbinder {
  /**
   * The item being bound. It is set in the constructor and cleared to null by unbind, which is how
   * a second unbind call is detected.
   */
  private MisjudgmentReportItem target;

  /**
   * This field and the View fields below keep only the ten views that received a click listener.
   * unbind uses them to remove each listener after the item's own fields have already been nulled.
   */
  private View mViewCase;

  private View mViewUserInfo;

  private View mViewViolationContent;

  private View mViewThreePic;

  private View mViewVolunteerAvatar;

  private View mViewVolunteerName;

  private View mViewReportUserAvatar;

  private View mViewReportUserName;

  private View mViewApprove;

  private View mViewOppose;

  /**
   * Uses the item itself as the root for view lookups, which works only once the item has inflated
   * its layout into itself.
   */
  public MisjudgmentReportItem_ViewBinding(MisjudgmentReportItem target) {
    this(target, target);
  }

  /**
   * Each required lookup throws if the id is not present under source, so the layout must contain
   * every id listed here. The description string names the field in that error.
   */
  public MisjudgmentReportItem_ViewBinding(final MisjudgmentReportItem target, View source) {
    this.target = target;

    View view;
    target.mTvViolationTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvViolationTitle'", TextView.class);
    // Views that also take a click are found untyped first and then cast for the field. The same
    // reference is then kept both for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.tv_view_case, "field 'mBtnViewCase' and method 'clickViewCase'");
    target.mBtnViewCase = Utils.castView(view, R.id.tv_view_case, "field 'mBtnViewCase'", TextView.class);
    mViewCase = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so a quick double tap calls clickViewCase once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViewCase();
      }
    });
    // The user info row, the content block and the picture strip below all call
    // clickViolationContent, so changing that method changes all three tap targets.
    view = Utils.findRequiredView(source, R.id.rl_user_info, "field 'mLayoutUserInfo' and method 'clickViolationContent'");
    target.mLayoutUserInfo = Utils.castView(view, R.id.rl_user_info, "field 'mLayoutUserInfo'", RelativeLayout.class);
    mViewUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViolationContent();
      }
    });
    // Author avatar, name and create time are display-only, so they are found and cast in one step
    // and get no listener.
    target.mImgAuthorAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'mImgAuthorAvatar'", UserAvatarDecorationView.class);
    target.mTvAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvAuthorName'", TextView.class);
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_violation_content, "field 'mLayoutViolationContent' and method 'clickViolationContent'");
    target.mLayoutViolationContent = Utils.castView(view, R.id.ll_violation_content, "field 'mLayoutViolationContent'", LinearLayout.class);
    mViewViolationContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViolationContent();
      }
    });
    target.mTvViolationContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvViolationContent'", TextView.class);
    target.mImgViolationAvatar = Utils.findRequiredViewAsType(source, R.id.img_violation_avatar, "field 'mImgViolationAvatar'", UserAvatarDecorationView.class);
    target.mImgViolationThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'mImgViolationThumb'", ZqDraweeView.class);
    view = Utils.findRequiredView(source, R.id.three_pic, "field 'mViolationImages' and method 'clickViolationContent'");
    target.mViolationImages = Utils.castView(view, R.id.three_pic, "field 'mViolationImages'", ThreePicView.class);
    mViewThreePic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViolationContent();
      }
    });
    // The processor's avatar and name both call clickHandleUser. The report user's avatar and name
    // below likewise share clickReportUser.
    view = Utils.findRequiredView(source, R.id.img_volunteer_avatar, "field 'mImgProcessorAvatar' and method 'clickHandleUser'");
    target.mImgProcessorAvatar = Utils.castView(view, R.id.img_volunteer_avatar, "field 'mImgProcessorAvatar'", UserAvatarDecorationView.class);
    mViewVolunteerAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandleUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_volunteer_name, "field 'mTvProcessorName' and method 'clickHandleUser'");
    target.mTvProcessorName = Utils.castView(view, R.id.tv_volunteer_name, "field 'mTvProcessorName'", TextView.class);
    mViewVolunteerName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandleUser();
      }
    });
    target.mTvHandleSuggest = Utils.findRequiredViewAsType(source, R.id.tv_handle, "field 'mTvHandleSuggest'", TextView.class);
    target.mTvHandleReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvHandleReason'", TextView.class);
    target.mTvHandleTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvHandleTime'", TextView.class);
    // The vote control is bound for display only and gets no listener here.
    target.mVotingStatus = Utils.findRequiredViewAsType(source, R.id.volunteer_vote_control, "field 'mVotingStatus'", VolunteerVoteControl.class);
    view = Utils.findRequiredView(source, R.id.img_report_user_avatar, "field 'mImgWhistleblowerAvatar' and method 'clickReportUser'");
    target.mImgWhistleblowerAvatar = Utils.castView(view, R.id.img_report_user_avatar, "field 'mImgWhistleblowerAvatar'", UserAvatarDecorationView.class);
    mViewReportUserAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReportUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report_user_name, "field 'mTvWhistleblowerName' and method 'clickReportUser'");
    target.mTvWhistleblowerName = Utils.castView(view, R.id.tv_report_user_name, "field 'mTvWhistleblowerName'", TextView.class);
    mViewReportUserName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReportUser();
      }
    });
    target.mTvReportTime = Utils.findRequiredViewAsType(source, R.id.tv_report_time, "field 'mTvReportTime'", TextView.class);
    target.mTvReportReason = Utils.findRequiredViewAsType(source, R.id.tv_report_reason, "field 'mTvReportReason'", TextView.class);
    target.mLayoutAdminVote = Utils.findRequiredViewAsType(source, R.id.rl_admin_opinion, "field 'mLayoutAdminVote'", RelativeLayout.class);
    // Approve and oppose each have their own handler, clickApprove and clickOppose, unlike the
    // paired avatar and name views above.
    view = Utils.findRequiredView(source, R.id.tv_approve, "field 'mBtnApprove' and method 'clickApprove'");
    target.mBtnApprove = Utils.castView(view, R.id.tv_approve, "field 'mBtnApprove'", TextView.class);
    mViewApprove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickApprove();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_oppose, "field 'mBtnOppose' and method 'clickOppose'");
    target.mBtnOppose = Utils.castView(view, R.id.tv_oppose, "field 'mBtnOppose'", TextView.class);
    mViewOppose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOppose();
      }
    });
    target.mTvAdminOpinion = Utils.findRequiredViewAsType(source, R.id.tv_admin_opinion, "field 'mTvAdminOpinion'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling the field before clearing means any later unbind
    // call hits the null check and throws instead of clearing twice.
    MisjudgmentReportItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the item's references to its child views, so the item must
    // not use these fields after unbind.
    target.mTvViolationTitle = null;
    target.mBtnViewCase = null;
    target.mLayoutUserInfo = null;
    target.mImgAuthorAvatar = null;
    target.mTvAuthorName = null;
    target.mTvCreateTime = null;
    target.mLayoutViolationContent = null;
    target.mTvViolationContent = null;
    target.mImgViolationAvatar = null;
    target.mImgViolationThumb = null;
    target.mViolationImages = null;
    target.mImgProcessorAvatar = null;
    target.mTvProcessorName = null;
    target.mTvHandleSuggest = null;
    target.mTvHandleReason = null;
    target.mTvHandleTime = null;
    target.mVotingStatus = null;
    target.mImgWhistleblowerAvatar = null;
    target.mTvWhistleblowerName = null;
    target.mTvReportTime = null;
    target.mTvReportReason = null;
    target.mLayoutAdminVote = null;
    target.mBtnApprove = null;
    target.mBtnOppose = null;
    target.mTvAdminOpinion = null;

    // Each listener captures target, so removing them keeps a view that lives on from holding the
    // item reachable.
    mViewCase.setOnClickListener(null);
    mViewCase = null;
    mViewUserInfo.setOnClickListener(null);
    mViewUserInfo = null;
    mViewViolationContent.setOnClickListener(null);
    mViewViolationContent = null;
    mViewThreePic.setOnClickListener(null);
    mViewThreePic = null;
    mViewVolunteerAvatar.setOnClickListener(null);
    mViewVolunteerAvatar = null;
    mViewVolunteerName.setOnClickListener(null);
    mViewVolunteerName = null;
    mViewReportUserAvatar.setOnClickListener(null);
    mViewReportUserAvatar = null;
    mViewReportUserName.setOnClickListener(null);
    mViewReportUserName = null;
    mViewApprove.setOnClickListener(null);
    mViewApprove = null;
    mViewOppose.setOnClickListener(null);
    mViewOppose = null;
  }
}
