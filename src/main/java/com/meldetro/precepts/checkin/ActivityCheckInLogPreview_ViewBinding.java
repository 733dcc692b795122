/*
 * Binds the preview activity's cancel and publish texts to clickBack and clickPublish with
 * debounced click listeners, and looks up the scroll view and content layout without listeners.
 * unbind clears the four target fields, then detaches both listeners, and throws if called a
 * second time.
 */
package com.meldetro.precepts.checkin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityCheckInLogPreview_ViewBinding implements Unbinder {
  private ActivityCheckInLogPreview target;

  private View tvCancelClickView;
  private View tvPublishClickView;

  public ActivityCheckInLogPreview_ViewBinding(ActivityCheckInLogPreview target) {
    // The window's decor view serves as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCheckInLogPreview_ViewBinding(final ActivityCheckInLogPreview target, View source) {
    this.target = target;

    View view;
    // Fails with IllegalStateException, naming the field and method in the message, if the layout
    // lacks this id.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'clickBack'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    tvCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'mTvPublish' and method 'clickPublish'");
    target.mTvPublish = Utils.castView(view, R.id.tv_publish, "field 'mTvPublish'", TextView.class);
    tvPublishClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPublish();
      }
    });
    // These two are required as well: a missing id or a view of another class stops construction
    // with an exception.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'mScrollView'", NestedScrollView.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'mLayoutContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityCheckInLogPreview target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail at the check above.
    this.target = null;

    target.mTvCancel = null;
    target.mTvPublish = null;
    target.mScrollView = null;
    target.mLayoutContent = null;

    // Detaching the listeners drops their references to the activity.
    tvCancelClickView.setOnClickListener(null);
    tvCancelClickView = null;
    tvPublishClickView.setOnClickListener(null);
    tvPublishClickView = null;
  }
}
