/*
 * Connects the last-playlist tab's list, album label and close button from its layout. It
 * registers a debouncing click on the close view that calls clickClose. unbind clears those
 * references once and throws if called again.
 */
package com.meldetro.precepts.music.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class TabMusicLastPlaylist_ViewBinding implements Unbinder {
  private TabMusicLastPlaylist target;

  private View closeClickView;

  public TabMusicLastPlaylist_ViewBinding(TabMusicLastPlaylist target) {
    // The tab itself is the root searched for its child views.
    this(target, target);
  }

  public TabMusicLastPlaylist_ViewBinding(final TabMusicLastPlaylist target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.rv_songlist, "field 'mListView'", RecyclerView.class);
    target.mTvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'mTvAlbum'", TextView.class);
    // The close view is required, and its field and click method are named in the error text if it
    // is absent.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'clickClose'");
    target.mBtnClose = Utils.castView(view, R.id.btn_close, "field 'mBtnClose'", TextView.class);
    // Kept so unbind can remove its listener.
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
  }

  @Override
  public void unbind() {
    TabMusicLastPlaylist target = this.target;
    // Throws on a repeated unbind, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mTvAlbum = null;
    target.mBtnClose = null;

    // Clearing the listener releases the view's reference back to the tab.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
