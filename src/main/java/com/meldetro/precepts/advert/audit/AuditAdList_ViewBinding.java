/*
 * Binds AuditAdList's refresh layout and recycler view into its fields from its own view tree, and
 * unbind nulls those fields once. Both views are required, so a missing id throws during binding.
 */
package com.meldetro.precepts.advert.audit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

public class AuditAdList_ViewBinding implements Unbinder {
  private AuditAdList target;

  /**
   * The list view is its own lookup root.
   */
  public AuditAdList_ViewBinding(AuditAdList target) {
    this(target, target);
  }

  public AuditAdList_ViewBinding(AuditAdList target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AuditAdList target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
  }
}
