/*
 * Connects the bottom bar's views and click handlers from its inflated layout, and disconnects
 * them again. The constructor finds each required view by id, casts it to the field's type and
 * stores it on the target. It wraps the three clickable views in debouncing listeners that call
 * the target's click methods. unbind clears the fields and listeners exactly once.
 */
package com.meldetro.precepts.music.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class MusicPlayBottomBar_ViewBinding implements Unbinder {
  private MusicPlayBottomBar target;

  private View playClickView;
  private View playlistClickView;
  private View rootClickView;

  public MusicPlayBottomBar_ViewBinding(MusicPlayBottomBar target) {
    // Uses the bar itself as the root to search for child views.
    this(target, target);
  }

  public MusicPlayBottomBar_ViewBinding(final MusicPlayBottomBar target, View source) {
    this.target = target;

    View view;
    target.mImgAlbum = Utils.findRequiredViewAsType(source, R.id.img_album, "field 'mImgAlbum'", ZqDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvName'", TextView.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", TextView.class);
    // findRequiredView fails when the id is missing from the layout, with the text naming the
    // field and method for the error message.
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'mBtnPlay' and method 'clickPlay'");
    target.mBtnPlay = Utils.castView(view, R.id.btn_play, "field 'mBtnPlay'", ImageView.class);
    // Clickable views are kept here so unbind can remove their listeners after the target's fields
    // are nulled.
    playClickView = view;
    // Debouncing listeners ignore a second tap arriving in quick succession, so one quick double
    // tap does not toggle play twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_playlist, "field 'mBtnPlaylist' and method 'clickPlaylist'");
    target.mBtnPlaylist = Utils.castView(view, R.id.btn_playlist, "field 'mBtnPlaylist'", ImageButton.class);
    playlistClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlaylist();
      }
    });
    view = Utils.findRequiredView(source, R.id.root, "field 'mRootView' and method 'clickContent'");
    target.mRootView = Utils.castView(view, R.id.root, "field 'mRootView'", RelativeLayout.class);
    rootClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContent();
      }
    });
  }

  @Override
  public void unbind() {
    MusicPlayBottomBar target = this.target;
    // A second unbind is rejected because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgAlbum = null;
    target.mTvName = null;
    target.mTvAuthor = null;
    target.mBtnPlay = null;
    target.mBtnPlaylist = null;
    target.mRootView = null;

    // Removing listeners drops the references from the views back to the bar.
    playClickView.setOnClickListener(null);
    playClickView = null;
    playlistClickView.setOnClickListener(null);
    playlistClickView = null;
    rootClickView.setOnClickListener(null);
    rootClickView = null;
  }
}
