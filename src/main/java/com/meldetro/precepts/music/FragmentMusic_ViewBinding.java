/*
 * Finds the four views that FragmentMusic annotates and assigns them to its fields, failing if a
 * required id is absent or the view has another type. unbind sets those fields back to null, so
 * the fragment must not touch them after unbinding.
 */
package com.meldetro.precepts.music;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.music.view.MusicPlayBottomBar;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

public class FragmentMusic_ViewBinding implements Unbinder {
  private FragmentMusic target;

  public FragmentMusic_ViewBinding(FragmentMusic target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mListViewAlbum = Utils.findRequiredViewAsType(source, R.id.listview_album, "field 'mListViewAlbum'", RecyclerView.class);
    target.mTvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
    target.mMusicBar = Utils.findRequiredViewAsType(source, R.id.music_play_bottom_bar, "field 'mMusicBar'", MusicPlayBottomBar.class);
  }

  @Override
  public void unbind() {
    FragmentMusic target = this.target;
    // target is cleared on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mListViewAlbum = null;
    target.mTvRetry = null;
    target.mMusicBar = null;
  }
}
