/*
 * Finds the state TextView under a source view, assigns it to MottoLoadingCard, and routes its
 * clicks to clickRetry. On unbind it clears the field and removes the click listener.
 */
package com.meldetro.precepts.motto.recommend;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class MottoLoadingCard_ViewBinding implements Unbinder {
  private MottoLoadingCard target;

  private View tvStateView;

  @UiThread
  public MottoLoadingCard_ViewBinding(MottoLoadingCard target) {
    this(target, target);
  }

  @UiThread
  public MottoLoadingCard_ViewBinding(final MottoLoadingCard target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.tv_state, "field 'tvState' and method 'clickRetry'");
    target.tvState = Utils.castView(view, R.id.tv_state, "field 'tvState'", TextView.class);
    tvStateView = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps, so one quick double tap cannot
    // start two retries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickRetry(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MottoLoadingCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvState = null;

    // The listener is removed so the view no longer calls into the unbound card.
    tvStateView.setOnClickListener(null);
    tvStateView = null;
  }
}
