/*
 * Binds an ActivityForumVolunteer's view fields and two click handlers from a view tree, and
 * undoes that on unbind. The constructor resolves each required view by id and stores it in the
 * activity's fields. It also wires two RelativeLayouts so that tapping them calls clickAutoHidden
 * and clickMisjudgmentReport. The two clickable views are kept in this binder as well, so that
 * after unbind nulls the activity's fields it can still detach their listeners; unbind may be
 * called only once.
 */
package com.meldetro.precepts.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.view.ViewMyVolunteerActionCount;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;

public class ActivityForumVolunteer_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private ActivityForumVolunteer target;

  /**
   * Kept so unbind can remove the listener from the auto-hidden button even after the activity's
   * field is nulled.
   */
  private View view7f0800d2;

  private View view7f080122;

  public ActivityForumVolunteer_ViewBinding(ActivityForumVolunteer target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityForumVolunteer_ViewBinding(final ActivityForumVolunteer target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, when the id is absent from the tree or the view has
    // another type.
    target.mTvViolationNewNum = Utils.findRequiredViewAsType(source, R.id.tv_violation_new_num, "field 'mTvViolationNewNum'", TextView.class);
    target.mTvReportNewNum = Utils.findRequiredViewAsType(source, R.id.tv_report_new_num, "field 'mTvReportNewNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_auto_hidden, "field 'mBtnAutoHidden' and method 'clickAutoHidden'");
    target.mBtnAutoHidden = Utils.castView(view, R.id.btn_auto_hidden, "field 'mBtnAutoHidden'", RelativeLayout.class);
    view7f0800d2 = view;
    // The debouncing listener drops taps that arrive in rapid succession, so a quick double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAutoHidden();
      }
    });
    target.mTvCommentsNewNum = Utils.findRequiredViewAsType(source, R.id.tv_comments_new_num, "field 'mTvCommentsNewNum'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mViewActionCount = Utils.findRequiredViewAsType(source, R.id.view_action_count, "field 'mViewActionCount'", ViewMyVolunteerActionCount.class);
    view = Utils.findRequiredView(source, R.id.btn_misjudgment_report, "field 'mLayoutMisjudgmentReport' and method 'clickMisjudgmentReport'");
    target.mLayoutMisjudgmentReport = Utils.castView(view, R.id.btn_misjudgment_report, "field 'mLayoutMisjudgmentReport'", RelativeLayout.class);
    view7f080122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMisjudgmentReport();
      }
    });
    target.mBtnAllHandles = Utils.findRequiredViewAsType(source, R.id.btn_all_handles, "field 'mBtnAllHandles'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ActivityForumVolunteer target = this.target;
    // A second unbind call throws instead of working on already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvViolationNewNum = null;
    target.mTvReportNewNum = null;
    target.mBtnAutoHidden = null;
    target.mTvCommentsNewNum = null;
    target.mRefreshLayout = null;
    target.mViewActionCount = null;
    target.mLayoutMisjudgmentReport = null;
    target.mBtnAllHandles = null;

    // Listeners are detached so the views no longer hold the activity through the anonymous
    // listener classes.
    view7f0800d2.setOnClickListener(null);
    view7f0800d2 = null;
    view7f080122.setOnClickListener(null);
    view7f080122 = null;
  }
}
