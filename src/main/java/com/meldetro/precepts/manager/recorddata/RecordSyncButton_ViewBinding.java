/*
 * Binds the btn_state view to RecordSyncButton's btnState field and routes its taps, through a
 * debouncing listener, to onClick.
 */
package com.meldetro.precepts.manager.recorddata;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class RecordSyncButton_ViewBinding implements Unbinder {
  private RecordSyncButton target;

  private View btnStateView;

  /**
   * Uses the target itself as the view root to search.
   */
  public RecordSyncButton_ViewBinding(RecordSyncButton target) {
    this(target, target);
  }

  public RecordSyncButton_ViewBinding(final RecordSyncButton target, View source) {
    this.target = target;

    View view;
    // Throws if the inflated layout has no btn_state view. The message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.btn_state, "field 'btnState' and method 'onClick'");
    target.btnState = Utils.castView(view, R.id.btn_state, "field 'btnState'", ImageButton.class);
    btnStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    RecordSyncButton target = this.target;
    // A second unbind throws. The first one clears the field and removes the click listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnState = null;

    btnStateView.setOnClickListener(null);
    btnStateView = null;
  }
}
