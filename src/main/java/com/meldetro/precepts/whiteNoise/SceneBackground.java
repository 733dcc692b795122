/*
 * Shows one scene's background: update sets a cover image, and bindPlayer moves a video player
 * into the video container. The player is passed in by the caller and can be moved from one
 * background to another. It stays fully transparent until it reports a rendered frame through
 * onVideoRenderSuccess, so the cover image shows until the video actually draws. Single and double
 * taps from the embedded tap gesture view are passed on to the listener set with setListener.
 */
package com.meldetro.precepts.whiteNoise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;

/**
 * 场景背景
 *
 */
public class SceneBackground extends ConstraintLayout
    implements TapGesture.OnTapGestureListener,
    VideoPlayer2.OnVideoChangeListener
{
  /**
   * Receives taps on the background; SceneContainer sets itself as this listener for every page it
   * creates.
   */
  public interface OnBackgroundGestureListener {
    void onBackgroundSingleTap();
    void onBackgroundDoubleTap();
  }

  @BindView(R.id.img_scene)
  BackgroundDraweeView imgScene;
  @BindView(R.id.video_container)
  FrameLayout videoContainer;
  @BindView(R.id.tap_gesture)
  TapGesture tapGesture;

  /**
   * Last value given to update; bindPlayer reads its url, so update should run before bindPlayer
   * for the right video to load.
   */
  private Scene.Background background;
  private OnBackgroundGestureListener listener;

  public SceneBackground(Context context) {
    this(context, null);
  }

  public SceneBackground(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SceneBackground(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The layout must be inflated into this view before ButterKnife.bind, because binding looks up
    // the three child ids inside it.
    View.inflate(context, R.layout.layout_scene_background, this);
    ButterKnife.bind(this);
    tapGesture.setOnTapGestureListener(this);
  }

  public void setListener(OnBackgroundGestureListener listener) {
    this.listener = listener;
  }

  public void update(Scene.Background background) {
    this.background = background;
    imgScene.displayImg(background.cover);
  }

  /**
   * Resets the player, loads this background's video url, or null when update never ran, and moves
   * the player into this page's container.
   */
  public void bindPlayer(VideoPlayer2 player) {
    // Hidden until onVideoRenderSuccess sets alpha back to 1, so no blank frame covers the cover
    // image while loading.
    player.setAlpha(0);
    player.release();
    player.setListener(this);
    if (background != null) {
      player.update(background.url);
    }
    else {
      player.update(null);
    }
    videoContainer.removeAllViews();
    // A View can have only one parent, and addView throws if the player is still attached to
    // another page's container, so it is detached first.
    ViewParent parent = player.getParent();
    if (parent instanceof ViewGroup) {
      ((ViewGroup) parent).removeView(player);
    }
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    );
    player.setLayoutParams(params);
    videoContainer.addView(player);
  }

  /**
   * Returns the first child of the video container only if it is a VideoPlayer2, otherwise null.
   */
  private VideoPlayer2 getVideoPlayer() {
    if (videoContainer != null && videoContainer.getChildCount() > 0) {
      View view = videoContainer.getChildAt(0);
      if (view instanceof VideoPlayer2) {
        return (VideoPlayer2) view;
      }
    }
    return null;
  }

  // region callbacks
  @Override
  public void onSingleTap() {
    if (listener != null) {
      listener.onBackgroundSingleTap();
    }
  }

  @Override
  public void onDoubleTap() {
    if (listener != null) {
      listener.onBackgroundDoubleTap();
    }
  }

  /**
   * The player is found through the container rather than a stored field, so a callback that
   * arrives after the player has moved to another page finds nothing or another view and does
   * nothing.
   */
  @Override
  public void onVideoRenderSuccess() {
    VideoPlayer2 player = getVideoPlayer();
    if (player == null) {
      return;
    }
    player.setAlpha(1);
  }
  // endregion
}
