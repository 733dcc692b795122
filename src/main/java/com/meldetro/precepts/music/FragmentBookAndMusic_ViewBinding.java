/*
 * Wires the book-and-music fragment's views to its fields and its favourites label to
 * clickFavorite, and undoes that on unbind. All seven views are required, so a layout missing any
 * of them fails in the constructor. Only the favourites label gets a listener, which is why it
 * alone is kept in a view field here.
 */
package com.meldetro.precepts.music;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.music.view.MusicPlayBottomBar;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

public class FragmentBookAndMusic_ViewBinding implements Unbinder {
  private FragmentBookAndMusic target;

  private View view7f080741;

  /**
   * Looks up every view under source, the root view the fragment inflated and passed to
   * ButterKnife.bind.
   */
  public FragmentBookAndMusic_ViewBinding(final FragmentBookAndMusic target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.tvShelf = Utils.findRequiredViewAsType(source, R.id.tv_bookshelf, "field 'tvShelf'", TextView.class);
    target.shelfList = Utils.findRequiredViewAsType(source, R.id.list_bookshelf, "field 'shelfList'", RecyclerView.class);
    target.bookList = Utils.findRequiredViewAsType(source, R.id.list_cartoon, "field 'bookList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_favorite, "field 'tvFavorite' and method 'clickFavorite'");
    target.tvFavorite = Utils.castView(view, R.id.tv_favorite, "field 'tvFavorite'", TextView.class);
    view7f080741 = view;
    // The debouncing listener captures target, so it keeps the fragment reachable until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFavorite();
      }
    });
    target.musicList = Utils.findRequiredViewAsType(source, R.id.list_music, "field 'musicList'", RecyclerView.class);
    target.playMenu = Utils.findRequiredViewAsType(source, R.id.music_play_menu, "field 'playMenu'", MusicPlayBottomBar.class);
  }

  /**
   * Throws on a second call; otherwise it clears the fragment's fields and detaches the one stored
   * listener.
   */
  @Override
  public void unbind() {
    FragmentBookAndMusic target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.tvShelf = null;
    target.shelfList = null;
    target.bookList = null;
    target.tvFavorite = null;
    target.musicList = null;
    target.playMenu = null;

    view7f080741.setOnClickListener(null);
    view7f080741 = null;
  }
}
