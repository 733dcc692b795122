/*
 * Connects MottoCardList's refreshLayout and recyclerView fields to the views with those ids under
 * a source view, and clears them on unbind.
 */
package com.meldetro.precepts.motto.recommend;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

public class MottoCardList_ViewBinding implements Unbinder {
  private MottoCardList target;

  @UiThread
  public MottoCardList_ViewBinding(MottoCardList target) {
    // With no separate source, the list itself is searched.
    this(target, target);
  }

  @UiThread
  public MottoCardList_ViewBinding(MottoCardList target, View source) {
    this.target = target;

    // The lookup fails with an exception if the id is missing or has the wrong type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MottoCardList target = this.target;
    // unbind may be called once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
