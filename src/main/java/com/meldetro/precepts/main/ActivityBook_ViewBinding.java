/*
 * Wires ActivityBook's annotated view fields and click methods to the views of a layout, and
 * undoes that on unbind. The constructor finds each required view by id, casts it to the field's
 * type, and for the three clickable views keeps a reference and installs a debouncing listener
 * that calls the activity's method. unbind clears the target first, then nulls every bound field
 * and removes the listeners.
 */
package com.meldetro.precepts.main;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

public class ActivityBook_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private ActivityBook target;

  private View view7f090047;

  private View view7f0901b6;

  private View view7f0901ef;

  public ActivityBook_ViewBinding(ActivityBook target) {
    // With no separate source, views are searched in the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityBook_ViewBinding(final ActivityBook target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    view7f090047 = view;
    // The debouncing listener ignores a repeat tap that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_shelf, "field 'tvShelf' and method 'clickShelf'");
    target.tvShelf = Utils.castView(view, R.id.tv_shelf, "field 'tvShelf'", TextView.class);
    view7f0901b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShelf();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'clickRetry'");
    target.tvRetry = Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    view7f0901ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRetry();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityBook target = this.target;
    // Nulling the target before anything else makes a second unbind throw instead of touching
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvShelf = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.tvRetry = null;

    // Listeners are removed through the kept view references, because the target's fields were
    // nulled just above.
    view7f090047.setOnClickListener(null);
    view7f090047 = null;
    view7f0901b6.setOnClickListener(null);
    view7f0901b6 = null;
    view7f0901ef.setOnClickListener(null);
    view7f0901ef = null;
  }
}
