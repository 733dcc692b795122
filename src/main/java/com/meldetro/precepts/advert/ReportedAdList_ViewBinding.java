/*
 * Binds ReportedAdList's refresh layout and list fields to the views with those ids under a source
 * view, and clears them on unbind; the lookup fails at once if a view is missing or of another
 * type.
 */
package com.meldetro.precepts.advert;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

public class ReportedAdList_ViewBinding implements Unbinder {
  private ReportedAdList target;

  public ReportedAdList_ViewBinding(ReportedAdList target) {
    // With one argument, the target itself is searched for the views.
    this(target, target);
  }

  public ReportedAdList_ViewBinding(ReportedAdList target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReportedAdList target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
