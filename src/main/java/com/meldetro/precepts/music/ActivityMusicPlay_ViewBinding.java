/*
 * Wires the music player activity's views to its fields and its click handlers, and undoes that
 * wiring on unbind. The constructor looks up each view under a root view and casts it to the
 * field's type, then stores it on the activity. For the twelve clickable views it also keeps the
 * view here and attaches a debouncing listener that calls the matching activity method. unbind
 * must run after the constructor and only once: it nulls every activity field, then detaches and
 * drops each listener the constructor set.
 */
package com.meldetro.precepts.music;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.music.view.AlbumCoverView;
import com.meldetro.precepts.music.view.ButtonPlayOrder;
import com.meldetro.precepts.music.view.FloatingRequestMusicNotification;
import com.meldetro.precepts.music.view.LyricView;

/**
 * Implements Butter Knife's Unbinder, so whoever holds this object releases the bindings through
 * unbind().
 */
public class ActivityMusicPlay_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views; unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  private ActivityMusicPlay target;

  /**
   * Each view field holds a clickable view only so unbind can remove the listener attached to it;
   * views without a click handler are not kept here.
   */
  private View view7f08045e;

  private View view7f080053;

  private View view7f08078f;

  private View view7f0800d5;

  private View view7f080135;

  private View view7f080134;

  private View view7f080139;

  private View view7f080127;

  private View view7f080116;

  private View view7f0800f8;

  private View view7f0800ea;

  private View view7f080176;

  /**
   * Binds against the activity's whole window, searching from the decor view, so the activity's
   * content must already be set or the required lookups below throw.
   */
  public ActivityMusicPlay_ViewBinding(ActivityMusicPlay target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws an IllegalStateException naming the field if its id is absent from
   * source or the view has the wrong type, so a layout lacking any of these views fails here
   * rather than later with a null field.
   */
  public ActivityMusicPlay_ViewBinding(final ActivityMusicPlay target, View source) {
    this.target = target;

    View view;
    // Stored as a plain View, so no type check is done for the background root.
    target.mBGView = Utils.findRequiredView(source, R.id.root, "field 'mBGView'");
    // For clickable views the lookup and the cast are split: the uncast view is saved for unbind,
    // and the cast one goes to the activity field.
    view = Utils.findRequiredView(source, R.id.lrc_view, "field 'mLrcView' and method 'clickLrcView'");
    target.mLrcView = Utils.castView(view, R.id.lrc_view, "field 'mLrcView'", LyricView.class);
    view7f08045e = view;
    // The anonymous listener captures target, so it keeps the activity reachable until unbind
    // detaches it; the debouncing base class drops rapid repeat taps so one double tap does not
    // run clickLrcView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLrcView();
      }
    });
    view = Utils.findRequiredView(source, R.id.album_cover_view, "field 'mAlbumCoverView' and method 'clickAlbumCoverView'");
    target.mAlbumCoverView = Utils.castView(view, R.id.album_cover_view, "field 'mAlbumCoverView'", AlbumCoverView.class);
    view7f080053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlbumCoverView();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lyric, "field 'mTvLyric' and method 'clickLyric'");
    target.mTvLyric = Utils.castView(view, R.id.tv_lyric, "field 'mTvLyric'", TextView.class);
    view7f08078f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLyric();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    view7f0800d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // Title and play-order views are bound as fields only; no click handler is attached to them in
    // this class.
    target.mTvSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_music_title, "field 'mTvSongTitle'", TextView.class);
    target.mBtnPlayOrder = Utils.findRequiredViewAsType(source, R.id.btn_play_order, "field 'mBtnPlayOrder'", ButtonPlayOrder.class);
    view = Utils.findRequiredView(source, R.id.btn_play_menu, "field 'mBtnPlayMenu' and method 'clickPlaylist'");
    target.mBtnPlayMenu = Utils.castView(view, R.id.btn_play_menu, "field 'mBtnPlayMenu'", ImageButton.class);
    view7f080135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlaylist();
      }
    });
    // The time labels and the seek bar also get no listener here, so unbind has nothing to detach
    // for them.
    target.mTvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'mTvPlayTime'", TextView.class);
    target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTvTotalTime'", TextView.class);
    target.mPlaySeekBar = Utils.findRequiredViewAsType(source, R.id.play_seekBar, "field 'mPlaySeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'mBtnPlay' and method 'clickPlay'");
    target.mBtnPlay = Utils.castView(view, R.id.btn_play, "field 'mBtnPlay'", ImageButton.class);
    view7f080134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'mBtnPlayPre' and method 'clickPre'");
    target.mBtnPlayPre = Utils.castView(view, R.id.btn_pre, "field 'mBtnPlayPre'", ImageButton.class);
    view7f080139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPre();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnPlayNext' and method 'clickNext'");
    target.mBtnPlayNext = Utils.castView(view, R.id.btn_next, "field 'mBtnPlayNext'", ImageButton.class);
    view7f080127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_like, "field 'mBtnLike' and method 'clickLike'");
    target.mBtnLike = Utils.castView(view, R.id.btn_like, "field 'mBtnLike'", ImageButton.class);
    view7f080116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'mBtnDownload' and method 'clickDownload'");
    target.mBtnDownload = Utils.castView(view, R.id.btn_download, "field 'mBtnDownload'", ImageButton.class);
    view7f0800f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comment, "field 'mBtnComment' and method 'clickComment'");
    target.mBtnComment = Utils.castView(view, R.id.btn_comment, "field 'mBtnComment'", ImageButton.class);
    view7f0800ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_timing, "field 'mBtnTiming' and method 'clickTiming'");
    target.mBtnTiming = Utils.castView(view, R.id.btn_timing, "field 'mBtnTiming'", ImageButton.class);
    view7f080176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTiming();
      }
    });
    // These last three lookups are fields only as well; none of them is kept in a view field.
    target.mTvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'mTvCommentNum'", TextView.class);
    target.mTvTimingTime = Utils.findRequiredViewAsType(source, R.id.tv_timing_time, "field 'mTvTimingTime'", TextView.class);
    target.floatingRequestNotification = Utils.findRequiredViewAsType(source, R.id.floating_request_notification, "field 'floatingRequestNotification'", FloatingRequestMusicNotification.class);
  }

  /**
   * Releases the bindings in two phases: first every field on the activity is cleared, then each
   * stored clickable view has its listener removed and its reference dropped.
   */
  @Override
  public void unbind() {
    ActivityMusicPlay target = this.target;
    // A second call finds target already null and throws instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, with the local copy used for the rest, so any later call sees the bindings as
    // gone.
    this.target = null;

    // After this the activity no longer holds views of the torn-down layout; activity code that
    // runs after unbind will find these fields null.
    target.mBGView = null;
    target.mLrcView = null;
    target.mAlbumCoverView = null;
    target.mTvLyric = null;
    target.mBtnBack = null;
    target.mTvSongTitle = null;
    target.mBtnPlayOrder = null;
    target.mBtnPlayMenu = null;
    target.mTvPlayTime = null;
    target.mTvTotalTime = null;
    target.mPlaySeekBar = null;
    target.mBtnPlay = null;
    target.mBtnPlayPre = null;
    target.mBtnPlayNext = null;
    target.mBtnLike = null;
    target.mBtnDownload = null;
    target.mBtnComment = null;
    target.mBtnTiming = null;
    target.mTvCommentNum = null;
    target.mTvTimingTime = null;
    target.floatingRequestNotification = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // captured target; the view fields are then nulled so this object holds no views either.
    view7f08045e.setOnClickListener(null);
    view7f08045e = null;
    view7f080053.setOnClickListener(null);
    view7f080053 = null;
    view7f08078f.setOnClickListener(null);
    view7f08078f = null;
    view7f0800d5.setOnClickListener(null);
    view7f0800d5 = null;
    view7f080135.setOnClickListener(null);
    view7f080135 = null;
    view7f080134.setOnClickListener(null);
    view7f080134 = null;
    view7f080139.setOnClickListener(null);
    view7f080139 = null;
    view7f080127.setOnClickListener(null);
    view7f080127 = null;
    view7f080116.setOnClickListener(null);
    view7f080116 = null;
    view7f0800f8.setOnClickListener(null);
    view7f0800f8 = null;
    view7f0800ea.setOnClickListener(null);
    view7f0800ea = null;
    view7f080176.setOnClickListener(null);
    view7f080176 = null;
  }
}
