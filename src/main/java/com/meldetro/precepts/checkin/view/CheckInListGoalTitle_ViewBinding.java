/*
 * Binds a CheckInListGoalTitle's four views and sends their clicks to the target: the title and
 * content views both call click2ViewCase, the mark button calls clickMark and the count text calls
 * clickMarkNum. Each clicked view is kept in its own field so that unbind can remove exactly the
 * listeners it set, after first nulling the target's view fields.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class CheckInListGoalTitle_ViewBinding implements Unbinder {
  private CheckInListGoalTitle target;

  private View titleClickView;
  private View contentClickView;
  private View markClickView;
  private View markNumClickView;

  public CheckInListGoalTitle_ViewBinding(CheckInListGoalTitle target) {
    this(target, target);
  }

  public CheckInListGoalTitle_ViewBinding(final CheckInListGoalTitle target, View source) {
    this.target = target;

    View view;
    // Each view is first found as a plain View and then cast with castView, which fails with the
    // given field description if the view has a different type.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'click2ViewCase'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    titleClickView = view;
    // The title and the content share the same handler, so a tap on either one opens the goal's
    // check-in list.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click2ViewCase();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_content, "field 'mTvContent' and method 'click2ViewCase'");
    target.mTvContent = Utils.castView(view, R.id.tv_content, "field 'mTvContent'", TextView.class);
    contentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click2ViewCase();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mark, "field 'mBtnMark' and method 'clickMark'");
    target.mBtnMark = Utils.castView(view, R.id.btn_mark, "field 'mBtnMark'", ImageButton.class);
    markClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMark();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mark_num, "field 'mTvMarkNum' and method 'clickMarkNum'");
    target.mTvMarkNum = Utils.castView(view, R.id.tv_mark_num, "field 'mTvMarkNum'", TextView.class);
    markNumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMarkNum();
      }
    });
  }

  @Override
  public void unbind() {
    CheckInListGoalTitle target = this.target;
    // The target is cleared before anything else, so a repeated unbind throws here instead of
    // calling setOnClickListener on view references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mBtnMark = null;
    target.mTvMarkNum = null;

    titleClickView.setOnClickListener(null);
    titleClickView = null;
    contentClickView.setOnClickListener(null);
    contentClickView = null;
    markClickView.setOnClickListener(null);
    markClickView = null;
    markNumClickView.setOnClickListener(null);
    markNumClickView = null;
  }
}
