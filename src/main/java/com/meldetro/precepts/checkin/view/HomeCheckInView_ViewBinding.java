/*
 * Connects HomeCheckInView's annotated fields to views inside it, wires the more button to
 * clickViewMore, and undoes this in unbind. Because the target is itself a view, the one-argument
 * constructor searches inside it. Only the more button gets a click listener, wrapped in
 * ButterKnife's debouncing listener, so it is the only view kept for unbind to clear.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class HomeCheckInView_ViewBinding implements Unbinder {
  private HomeCheckInView target;

  private View view2131232966;

  @UiThread
  public HomeCheckInView_ViewBinding(HomeCheckInView target) {
    this(target, target);
  }

  @UiThread
  public HomeCheckInView_ViewBinding(final HomeCheckInView target, View source) {
    this.target = target;

    View view;
    target.mContentList = Utils.findRequiredView(source, R.id.group_content_list, "field 'mContentList'");
    view = Utils.findRequiredView(source, R.id.tv_view_more, "field 'mBtnMore' and method 'clickViewMore'");
    target.mBtnMore = Utils.castView(view, R.id.tv_view_more, "field 'mBtnMore'", TextView.class);
    view2131232966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViewMore();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.rv_goals, "field 'mListView'", RecyclerView.class);
    target.mRootView = Utils.findRequiredView(source, R.id.root, "field 'mRootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCheckInView target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentList = null;
    target.mBtnMore = null;
    target.mListView = null;
    target.mRootView = null;

    // Detaches the listener, which holds a reference to the target.
    view2131232966.setOnClickListener(null);
    view2131232966 = null;
  }
}
