/*
 * Connects UserReportItemVIew's annotated fields and handlers to the views of its inflated layout,
 * and undoes that in unbind. The constructor looks up each id, assigns the typed view to the
 * target's field, and attaches listeners that forward to clickViolation, clickNoViolation,
 * clickRootView and onLongClick. unbind nulls those fields, detaches the listeners, and may run
 * only once per binding.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ThreePicView;

public class UserReportItemVIew_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already released.
   */
  private UserReportItemVIew target;

  /**
   * The views that carry listeners are kept in these three fields so unbind can detach the
   * listeners after the target's own fields are nulled.
   */
  private View view2131232969;

  private View view2131232690;

  private View view2131232126;

  public UserReportItemVIew_ViewBinding(UserReportItemVIew target) {
    // The item view is its own layout root, so it serves both as target and as the source searched
    // for ids.
    this(target, target);
  }

  public UserReportItemVIew_ViewBinding(final UserReportItemVIew target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw with the given description,
    // so the layout must contain every bound id.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDealTip = Utils.findRequiredViewAsType(source, R.id.tv_deal_tip, "field 'mTvDealTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_violation, "field 'mTvViolation' and method 'clickViolation'");
    target.mTvViolation = Utils.castView(view, R.id.tv_violation, "field 'mTvViolation'", TextView.class);
    view2131232969 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a fast double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViolation();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_violation, "field 'mTvNoViolation' and method 'clickNoViolation'");
    target.mTvNoViolation = Utils.castView(view, R.id.tv_no_violation, "field 'mTvNoViolation'", TextView.class);
    view2131232690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNoViolation();
      }
    });
    target.mtvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mtvContent'", TextView.class);
    target.mThreePic = Utils.findRequiredViewAsType(source, R.id.three_pic, "field 'mThreePic'", ThreePicView.class);
    target.mLayoutNoReason = Utils.findRequiredViewAsType(source, R.id.ll_no_reason, "field 'mLayoutNoReason'", LinearLayout.class);
    target.mLayoutReportReason = Utils.findRequiredViewAsType(source, R.id.layout_report_reason, "field 'mLayoutReportReason'", LinearLayout.class);
    target.mLayoutReportComment = Utils.findRequiredViewAsType(source, R.id.layout_report_comment, "field 'mLayoutReportComment'", LinearLayout.class);
    target.mLayoutCommentList = Utils.findRequiredViewAsType(source, R.id.layout_comment_list, "field 'mLayoutCommentList'", LinearLayout.class);
    target.mTvHandleInfo = Utils.findRequiredViewAsType(source, R.id.tv_handle_info, "field 'mTvHandleInfo'", TextView.class);
    // The root gets both a click and a long-click listener; the long-click result is passed
    // straight through, so onLongClick decides whether the press is consumed.
    view = Utils.findRequiredView(source, R.id.root, "field 'mRootView', method 'clickRootView', and method 'onLongClick'");
    target.mRootView = view;
    view2131232126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRootView();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserReportItemVIew target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDealTip = null;
    target.mTvViolation = null;
    target.mTvNoViolation = null;
    target.mtvContent = null;
    target.mThreePic = null;
    target.mLayoutNoReason = null;
    target.mLayoutReportReason = null;
    target.mLayoutReportComment = null;
    target.mLayoutCommentList = null;
    target.mTvHandleInfo = null;
    target.mRootView = null;

    // Detaching the listeners stops the views from holding references back to the target.
    view2131232969.setOnClickListener(null);
    view2131232969 = null;
    view2131232690.setOnClickListener(null);
    view2131232690 = null;
    view2131232126.setOnClickListener(null);
    view2131232126.setOnLongClickListener(null);
    view2131232126 = null;
  }
}
