/*
 * Connects a VideoPlayerControl to its views. The constructor finds each required child by id,
 * casts it and stores it in the control's fields, then gives the five buttons click listeners that
 * call the matching click method. It keeps its own references to those buttons so that unbind can
 * detach the listeners and null every field. unbind works once, and a second call throws.
 */
package com.meldetro.precepts.video.videoPlayer;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class VideoPlayerControl_ViewBinding implements Unbinder {
  /**
   * unbind clears this, and the null then marks the bindings as gone.
   */
  private VideoPlayerControl target;

  /**
   * Held only so that unbind can remove the click listener set here.
   */
  private View btnPlay;

  private View btnBack;

  private View btnExit;

  private View btnMenu;

  private View btnFullscreen;

  @UiThread
  public VideoPlayerControl_ViewBinding(VideoPlayerControl target) {
    // The control itself is the root searched for the ids.
    this(target, target);
  }

  @UiThread
  public VideoPlayerControl_ViewBinding(final VideoPlayerControl target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, and the quoted text
    // names the field in that failure.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootLayout'", ConstraintLayout.class);
    target.mGesture = Utils.findRequiredViewAsType(source, R.id.player_gesture, "field 'mGesture'", VideoPlayerGesture.class);
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", ZqDraweeView.class);
    View view;
    // btn_play is both a field and a click target, so it is found once as a plain View and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'mBtnPlay' and method 'clickPlay'");
    target.mBtnPlay = Utils.castView(view, R.id.btn_play, "field 'mBtnPlay'", ImageButton.class);
    btnPlay = view;
    // The debouncing wrapper filters rapid repeat clicks before doClick calls the control.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlay();
      }
    });
    target.mTvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'mTvPosition'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    // The back, exit, menu and fullscreen buttons are only click targets and have no field on the
    // control.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    btnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'clickExit'");
    btnExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_menu, "method 'clickMenu'");
    btnMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fullscreen, "method 'clickFullScreen'");
    btnFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFullScreen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerControl target = this.target;
    // target doubles as the bound flag, so a second unbind is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mGesture = null;
    target.mImgCover = null;
    target.mBtnPlay = null;
    target.mTvPosition = null;
    target.mSeekBar = null;
    target.mTvDuration = null;

    // Removing the listeners stops these views from calling into the control.
    btnPlay.setOnClickListener(null);
    btnPlay = null;
    btnBack.setOnClickListener(null);
    btnBack = null;
    btnExit.setOnClickListener(null);
    btnExit = null;
    btnMenu.setOnClickListener(null);
    btnMenu = null;
    btnFullscreen.setOnClickListener(null);
    btnFullscreen = null;
  }
}
