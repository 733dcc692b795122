/*
 * Connects ActivityUserAvatarDecoration's annotated fields and click methods to the views in its
 * layout, and later removes those connections. The constructor looks up each view by id, fails if
 * one is missing or of the wrong type, and stores it in the activity. Four of the views also get
 * debouncing click listeners that call clickRemove, clickReload, clickSetPendant and clickBack.
 * The views that got listeners are kept so unbind can detach the listeners later.
 */
package com.meldetro.precepts.user.decoration;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

public class ActivityUserAvatarDecoration_ViewBinding implements Unbinder {
  private ActivityUserAvatarDecoration target;

  private View boundRemoveView;
  private View boundReloadView;
  private View boundSetView;
  private View boundBackView;

  /**
   * Uses the window's decor view as the root for the id lookups, so the content view must be set
   * before this runs.
   */
  public ActivityUserAvatarDecoration_ViewBinding(ActivityUserAvatarDecoration target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityUserAvatarDecoration_ViewBinding(final ActivityUserAvatarDecoration target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_remove, "field 'mTvRemove' and method 'clickRemove'");
    target.mTvRemove = Utils.castView(view, R.id.tv_remove, "field 'mTvRemove'", TextView.class);
    boundRemoveView = view;
    // The debouncing listener drops repeated taps that arrive close together, so one tap sends one
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRemove();
      }
    });
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_portrait, "field 'mImgAvatar'", UserAvatarDecorationView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_reload, "field 'tvReload' and method 'clickReload'");
    target.tvReload = Utils.castView(view, R.id.tv_reload, "field 'tvReload'", TextView.class);
    boundReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReload();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set, "field 'mTvSet' and method 'clickSetPendant'");
    target.mTvSet = Utils.castView(view, R.id.tv_set, "field 'mTvSet'", TextView.class);
    boundSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetPendant();
      }
    });
    // The back button gets only a click listener, since the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    boundBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityUserAvatarDecoration target = this.target;
    // A second call throws instead of passing silently, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRemove = null;
    target.mImgAvatar = null;
    target.mRecyclerView = null;
    target.mTvDesc = null;
    target.mRefreshLayout = null;
    target.tvReload = null;
    target.mTvSet = null;

    // Listeners are detached so the views no longer point back at the activity after unbinding.
    boundRemoveView.setOnClickListener(null);
    boundRemoveView = null;
    boundReloadView.setOnClickListener(null);
    boundReloadView = null;
    boundSetView.setOnClickListener(null);
    boundSetView = null;
    boundBackView.setOnClickListener(null);
    boundBackView = null;
  }
}
