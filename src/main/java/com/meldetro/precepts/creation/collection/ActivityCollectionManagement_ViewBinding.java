/*
 * Connects the collection management screen's views to its activity. The constructor finds each
 * required view under the root, casts it into the matching activity field and attaches click
 * listeners that call the activity's handlers. unbind later clears every field and listener. The
 * activity reaches this through ButterKnife.bind in onCreate, after setContentView, so the layout
 * is already in place. Views with handlers are also held in this class's own fields, so unbind can
 * still reach them after the activity's fields are nulled.
 */
package com.meldetro.precepts.creation.collection;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

public class ActivityCollectionManagement_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null value to detect a repeated call.
   */
  private ActivityCollectionManagement target;

  /**
   * Each of these fields holds a clickable view only so unbind can remove its listener.
   */
  private View btnBackView;

  private View tvSortView;

  private View tvCreateView;

  private View tvSortCancelView;

  private View tvSortCommitView;

  private View fabCreateView;

  public ActivityCollectionManagement_ViewBinding(ActivityCollectionManagement target) {
    // Searches from the window's decor view, which covers the whole layout the activity set.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCollectionManagement_ViewBinding(final ActivityCollectionManagement target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView raises an error naming the field and method if the id is missing, and
    // castView raises one if the view has a different type.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sort, "field 'tvSort' and method 'clickTitleSort'");
    target.tvSort = Utils.castView(view, R.id.tv_sort, "field 'tvSort'", TextView.class);
    tvSortView = view;
    // The debouncing listener ignores further clicks until a re-enable step posted to the main
    // thread runs, so a rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickTitleSort();
      }
    });
    // tv_create and, further down, fab_create both call clickCreate, so either one opens the edit
    // screen.
    view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'clickCreate'");
    target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
    tvCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickCreate();
      }
    });
    // Views without handlers are fetched and cast in one step and need no field of their own here.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.groupEmpty = Utils.findRequiredViewAsType(source, R.id.group_empty, "field 'groupEmpty'", Group.class);
    target.groupSortTip = Utils.findRequiredViewAsType(source, R.id.group_sort_tip, "field 'groupSortTip'", Group.class);
    view = Utils.findRequiredView(source, R.id.tv_sort_cancel, "field 'tvSortCancel' and method 'clickSortCancel'");
    target.tvSortCancel = Utils.castView(view, R.id.tv_sort_cancel, "field 'tvSortCancel'", TextView.class);
    tvSortCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickSortCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_commit, "field 'tvSortCommit' and method 'clickSortCommit'");
    target.tvSortCommit = Utils.castView(view, R.id.tv_sort_commit, "field 'tvSortCommit'", TextView.class);
    tvSortCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickSortCommit();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_create, "field 'fabCreate' and method 'clickCreate'");
    target.fabCreate = Utils.castView(view, R.id.fab_create, "field 'fabCreate'", FloatingActionButton.class);
    fabCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickCreate();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityCollectionManagement target = this.target;
    // A second call throws rather than clearing a binding that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears, one to one, every field the constructor set on the activity.
    target.btnBack = null;
    target.tvTitle = null;
    target.tvSort = null;
    target.tvCreate = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.groupEmpty = null;
    target.groupSortTip = null;
    target.tvSortCancel = null;
    target.tvSortCommit = null;
    target.fabCreate = null;

    // Removing the listeners drops the anonymous classes that hold the final target reference, so
    // the views no longer point back at the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvSortView.setOnClickListener(null);
    tvSortView = null;
    tvCreateView.setOnClickListener(null);
    tvCreateView = null;
    tvSortCancelView.setOnClickListener(null);
    tvSortCancelView = null;
    tvSortCommitView.setOnClickListener(null);
    tvSortCommitView = null;
    fabCreateView.setOnClickListener(null);
    fabCreateView = null;
  }
}
