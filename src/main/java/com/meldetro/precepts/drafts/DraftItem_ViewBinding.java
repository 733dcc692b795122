/*
 * Connects a DraftItem's child views to its fields, sends taps on its select and delete labels to
 * clickSelect and clickDelete, and undoes this on unbind. The constructor finds each required view
 * in the source tree, casts it and stores it on the target. It keeps the two clickable views so
 * unbind can later detach their listeners. unbind can run only once: a second call finds the
 * target already null and throws.
 */
package com.meldetro.precepts.drafts;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DraftItem_ViewBinding implements Unbinder {
  private DraftItem target;

  private View tvSelectView;

  private View tvDeleteView;

  /**
   * Uses the item itself as the tree to search, so the item's child views must already be
   * inflated.
   */
  public DraftItem_ViewBinding(DraftItem target) {
    this(target, target);
  }

  public DraftItem_ViewBinding(final DraftItem target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'clickSelect'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    tvSelectView = view;
    // The debouncing listener drops a tap that comes in quick succession after another, so one
    // fast double tap runs clickSelect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'clickDelete'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
  }

  @Override
  public void unbind() {
    DraftItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvTime = null;
    target.tvSelect = null;
    target.tvDelete = null;

    // Listeners are removed through the views kept by the constructor, not through the target
    // fields nulled just above.
    tvSelectView.setOnClickListener(null);
    tvSelectView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
