/*
 * Wires ActivityMusic's annotated view fields and click methods to the views of a layout, and
 * undoes that on unbind. The constructor finds each required view by id and casts it to the
 * field's type; for the back, favorite and retry views it also keeps a reference and installs a
 * debouncing listener that forwards to the activity's method. unbind clears the target, nulls
 * every bound field, then removes the three listeners through the kept references.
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
import com.meldetro.precepts.music.view.MusicPlayBottomBar;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

public class ActivityMusic_ViewBinding implements Unbinder {
  private ActivityMusic target;

  private View view7f090047;

  private View view7f0901b8;

  private View view7f0901ef;

  public ActivityMusic_ViewBinding(ActivityMusic target) {
    // Views are looked up in the window's decor view, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityMusic_ViewBinding(final ActivityMusic target, View source) {
    this.target = target;

    View view;
    // A missing id fails here with the field and method description given.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    view7f090047 = view;
    // Debouncing ignores a repeat tap that arrives before the previous click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_favorite, "field 'tvFavorite' and method 'clickFavorite'");
    target.tvFavorite = Utils.castView(view, R.id.tv_favorite, "field 'tvFavorite'", TextView.class);
    view7f0901b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFavorite();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    // The playback bar is bound as a plain field; no click handler is attached to it here.
    target.playMenu = Utils.findRequiredViewAsType(source, R.id.music_play_menu, "field 'playMenu'", MusicPlayBottomBar.class);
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
    ActivityMusic target = this.target;
    // Clearing the target first makes a second unbind throw instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvFavorite = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.playMenu = null;
    target.tvRetry = null;

    // Listeners are removed through the kept view references, because the target's fields were
    // already nulled above.
    view7f090047.setOnClickListener(null);
    view7f090047 = null;
    view7f0901b8.setOnClickListener(null);
    view7f0901b8 = null;
    view7f0901ef.setOnClickListener(null);
    view7f0901ef = null;
  }
}
