/*
 * Connects ActivityCollectionArticlesManagement's annotated fields and click methods to the views
 * in its layout. The constructor looks up each required id in the source view (by default the
 * window's decor view), casts it to the field's type and stores it on the target. Each clickable
 * view gets a debouncing listener that forwards to the matching method. Its own references to
 * every clickable view let unbind, which may run only once, clear those listeners and null the
 * target's fields.
 */
package com.meldetro.precepts.creation.collection;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

public class ActivityCollectionArticlesManagement_ViewBinding implements Unbinder {
  private ActivityCollectionArticlesManagement target;

  private View backView;

  private View sortView;

  private View addView;

  private View sortCancelView;

  private View fabCreateView;

  private View sortCommitView;

  /**
   * Binds against the whole window, so the activity's content view must already be set.
   */
  @UiThread
  public ActivityCollectionArticlesManagement_ViewBinding(ActivityCollectionArticlesManagement target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCollectionArticlesManagement_ViewBinding(final ActivityCollectionArticlesManagement target,
      View source) {
    this.target = target;

    View view;
    // A missing id fails here, and the description string names the field and method in the error
    // message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sort, "field 'tvSort' and method 'clickSort'");
    target.tvSort = Utils.castView(view, R.id.tv_sort, "field 'tvSort'", TextView.class);
    sortView = view;
    // Only this listener forwards the clicked view, which clickSort uses as the popup menu's
    // anchor.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSort(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'clickAdd'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.groupEmpty = Utils.findRequiredViewAsType(source, R.id.group_empty, "field 'groupEmpty'", Group.class);
    target.groupSortTip = Utils.findRequiredViewAsType(source, R.id.group_sort_tip, "field 'groupSortTip'", Group.class);
    view = Utils.findRequiredView(source, R.id.tv_sort_cancel, "field 'tvSortCancel' and method 'clickSortCancel'");
    target.tvSortCancel = Utils.castView(view, R.id.tv_sort_cancel, "field 'tvSortCancel'", TextView.class);
    sortCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSortCancel();
      }
    });
    // The floating button routes to the same clickAdd as the header add button.
    view = Utils.findRequiredView(source, R.id.fab_create, "field 'fabCreate' and method 'clickAdd'");
    target.fabCreate = Utils.castView(view, R.id.fab_create, "field 'fabCreate'", FloatingActionButton.class);
    fabCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd();
      }
    });
    // Bound for its click only; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_sort_commit, "method 'clickSortCommit'");
    sortCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSortCommit();
      }
    });
  }

  /**
   * A second call throws because the first one cleared target; removing the listeners from the
   * kept views stops them from calling into the activity.
   */
  @Override
  public void unbind() {
    ActivityCollectionArticlesManagement target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvSort = null;
    target.tvAdd = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.groupEmpty = null;
    target.groupSortTip = null;
    target.tvSortCancel = null;
    target.fabCreate = null;

    backView.setOnClickListener(null);
    backView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    addView.setOnClickListener(null);
    addView = null;
    sortCancelView.setOnClickListener(null);
    sortCancelView = null;
    fabCreateView.setOnClickListener(null);
    fabCreateView = null;
    sortCommitView.setOnClickListener(null);
    sortCommitView = null;
  }
}
