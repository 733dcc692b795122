/*
 * Binds BugReportItemView's rows. Three display TextViews are found and cast by id, and two
 * clickable TextViews send debounced clicks to clickViewUser and clickViewLog. The clickable views
 * are also kept in this object, so unbind can remove their listeners after clearing the target's
 * fields.
 */
package com.meldetro.precepts.bugReport;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class BugReportItemView_ViewBinding implements Unbinder {
  private BugReportItemView target;

  private View viewUserClickView;
  private View viewLogClickView;

  public BugReportItemView_ViewBinding(BugReportItemView target) {
    // The row serves as its own search root, because its layout was inflated directly into it.
    this(target, target);
  }

  public BugReportItemView_ViewBinding(final BugReportItemView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has a different type.
    target.mTvContactWay = Utils.findRequiredViewAsType(source, R.id.tv_contact_way, "field 'mTvContactWay'", TextView.class);
    target.mTvBugDesc = Utils.findRequiredViewAsType(source, R.id.tv_bug_desc, "field 'mTvBugDesc'", TextView.class);
    target.mTvReportTime = Utils.findRequiredViewAsType(source, R.id.tv_report_time, "field 'mTvReportTime'", TextView.class);
    // The clickable view is fetched once as a plain View, then used for both the cast field and
    // the listener, which keeps both on the same object.
    view = Utils.findRequiredView(source, R.id.tv_view_user, "field 'mTvViewUser' and method 'clickViewUser'");
    target.mTvViewUser = Utils.castView(view, R.id.tv_view_user, "field 'mTvViewUser'", TextView.class);
    viewUserClickView = view;
    // The debouncing listener ignores a repeat click that arrives before the first one has
    // finished being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViewUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_log, "field 'mTvViewLog' and method 'clickViewLog'");
    target.mTvViewLog = Utils.castView(view, R.id.tv_view_log, "field 'mTvViewLog'", TextView.class);
    viewLogClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViewLog();
      }
    });
  }

  @Override
  public void unbind() {
    BugReportItemView target = this.target;
    // A second unbind throws instead of failing later on the null field references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContactWay = null;
    target.mTvBugDesc = null;
    target.mTvReportTime = null;
    target.mTvViewUser = null;
    target.mTvViewLog = null;

    // Removing the listeners stops these views from reaching the target through the anonymous
    // classes, which capture it.
    viewUserClickView.setOnClickListener(null);
    viewUserClickView = null;
    viewLogClickView.setOnClickListener(null);
    viewLogClickView = null;
  }
}
