/*
 * Overlay for the video view that shows the play button, cover, seek bar and time labels, and
 * relays every button click, seek bar change and gesture from its VideoPlayerGesture child to one
 * VideoPlayerControlListener. The player pushes state in through the update methods. show, hide
 * and reset change the look by applying another layout's constraints to the same inflated views.
 * Call setListener before the user can interact, because with no listener every event is dropped.
 */
package com.meldetro.precepts.video.videoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgLocal;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgOtherUrl;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgZqUrl;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

/**
 * 播放器控制层
 */
public class VideoPlayerControl
        extends ConstraintLayout
        implements VideoPlayerGestureListener, SeekBar.OnSeekBarChangeListener {
    /**
     * ButterKnife.bind fills these in the constructor, and each id must exist in
     * layout_video_player_control.
     */
    @BindView(R.id.root)
    ConstraintLayout mRootLayout;
    @BindView(R.id.player_gesture)
    VideoPlayerGesture mGesture;
    @BindView(R.id.img_cover)
    ZqDraweeView mImgCover;
    @BindView(R.id.btn_play)
    ImageButton mBtnPlay;
    @BindView(R.id.tv_position)
    TextView mTvPosition;
    @BindView(R.id.seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;

    private VideoPlayerControlListener mListener;
    /**
     * Set true by reset and show and false by hide, and read back only through isControlShown.
     */
    private boolean isShown = false;

    public VideoPlayerControl(Context context) {
        this(context, null);
    }

    public VideoPlayerControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view must come before ButterKnife.bind, which looks up the ids among
        // the children just added.
        inflate(context, R.layout.layout_video_player_control, this);
        ButterKnife.bind(this);
        mGesture.setListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    public void setListener(VideoPlayerControlListener listener) {
        mListener = listener;
    }

    /**
     * Switches to the idle constraint set without animation, shows the play icon and marks the
     * control as shown.
     */
    public void reset() {
        isShown = true;
        changeConstraintSet(R.layout.layout_video_player_control_idle, false);
        updatePlayState(false);
    }

    public void show(@VideoPlayerEnum.Mode int mode, boolean animate) {
        isShown = true;
        // A mode outside the four known ones gets the base layout, the same one hide applies.
        int layoutId = getConstraintLayout(mode);
        changeConstraintSet(layoutId, animate);
    }

    public void hide(boolean animate) {
        changeConstraintSet(R.layout.layout_video_player_control, animate);
        isShown = false;
    }

    public boolean isControlShown() {
        return isShown;
    }

    public void updateCover(String path) {
        mImgCover.displayImgMathParent(path);
    }

    /**
     * Chooses the display call by the image's subtype, and local and other-url images also pass
     * their width and height. A null or any other subtype fails every instanceof check and leaves
     * the cover unchanged.
     */
    public void updateCover(SelectedImg img) {
        if (img instanceof SelectedImgLocal) {
            mImgCover.displayLocalImgMathParent(
                    img.getPath(), img.getWidth(), img.getHeight());
        } else if (img instanceof SelectedImgZqUrl) {
            mImgCover.displayImgMathParent(img.getPath());
        } else if (img instanceof SelectedImgOtherUrl) {
            mImgCover.displayUrlImgMathParent(
                    img.getPath(), img.getWidth(), img.getHeight());
        }
    }

    public void enableCover(boolean enable) {
        // GONE, not INVISIBLE, so the cover also stops taking space in the constraint layout.
        mImgCover.setVisibility(enable ? VISIBLE : GONE);
    }

    public void updateDuration(long duration) {
        // The seek bar's range is the duration cast to int, so progress and position share units.
        // Call this before updatePosition, because the seek bar clamps progress to its current
        // max: if max were still 100, position 5000 would show as 100.
        mSeekBar.setMax((int) duration);
        mTvDuration.setText(VideoPlayerHelper.formatTime(duration));
    }

    public void updatePosition(long position) {
        // Setting progress here also fires onProgressChanged with fromUser false, and that call is
        // relayed to the listener too.
        mSeekBar.setProgress((int) position);
        mTvPosition.setText(VideoPlayerHelper.formatTime(position));
    }

    public void updatePlayState(boolean isPlaying) {
        if (isPlaying) {
            mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.video_control_pause));
            mBtnPlay.setContentDescription("暂停");
        } else {
            mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.video_control_play));
            mBtnPlay.setContentDescription("播放");
        }
    }

    private void changeConstraintSet(@LayoutRes int constraintLayout, boolean animate) {
        // clone reads only the constraints from the given layout, and applyTo repositions the
        // children of mRootLayout whose ids match, so each mode layout must reuse the same ids.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(getContext(), constraintLayout);
        if (animate) {
            // The transition must begin before applyTo so that it records the old positions and
            // animates to the new ones on the next layout pass.
            TransitionManager.beginDelayedTransition(mRootLayout);
        }
        constraintSet.applyTo(mRootLayout);
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        // Clicks reach these methods through the binding's debounced listeners, and each is
        // dropped when no listener is set.
        if (mListener != null) {
            mListener.onControlBackClick();
        }
    }

    @OnClick(R.id.btn_exit)
    void clickExit() {
        if (mListener != null) {
            mListener.onControlExitClick();
        }
    }

    @OnClick(R.id.btn_menu)
    void clickMenu() {
        if (mListener != null) {
            mListener.onControlMenuClick();
        }
    }

    @OnClick(R.id.btn_play)
    void clickPlay() {
        if (mListener != null) {
            mListener.onControlPlayClick();
        }
    }

    @OnClick(R.id.btn_fullscreen)
    void clickFullScreen() {
        if (mListener != null) {
            mListener.onControlFullScreenClick();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser lets the listener tell a user drag from the updates that updatePosition makes.
        if (mListener != null) {
            mListener.onControlSeekChange(progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mListener != null) {
            mListener.onControlSeekBegin();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mListener != null) {
            mListener.onControlSeekEnd();
        }
    }

    @Override
    public void onSingleTap() {
        if (mListener != null) {
            mListener.onControlGestureSingleTap();
        }
    }

    @Override
    public void onDoubleTap() {
        if (mListener != null) {
            mListener.onControlGestureDoubleTap();
        }
    }

    @Override
    public void onLongPress() {
        if (mListener != null) {
            mListener.onControlGestureLongPress();
        }
    }

    @Override
    public void onSlipBegin() {
        if (mListener != null) {
            mListener.onControlGestureSlipBegin();
        }
    }

    @Override
    public void onHorizontalSlip(float mDownX, float mMoveX, float width) {
        if (mListener != null) {
            // The coordinates are the down point and the current point in the gesture view, plus
            // its measured width, so the listener can work out the fraction dragged.
            mListener.onControlGestureHorizontalSlip(mDownX, mMoveX, width);
        }
    }

    @Override
    public void onLeftVerticalSlip(float mDownY, float mMoveY, float height) {
        if (mListener != null) {
            mListener.onControlGestureLeftVerticalSlip(mDownY, mMoveY, height);
        }
    }

    @Override
    public void onRightVerticalSlip(float mDownY, float mMoveY, float height) {
        if (mListener != null) {
            mListener.onControlGestureRightVerticalSlip(mDownY, mMoveY, height);
        }
    }

    @Override
    public void onSlipEnd() {
        if (mListener != null) {
            mListener.onControlGestureSlipEnd();
        }
    }

    @LayoutRes
    private int getConstraintLayout(@VideoPlayerEnum.Mode int mode) {
        if (mode == VideoPlayerEnum.MODE_NORMAL) {
            return R.layout.layout_video_player_control_normal;
        } else if (mode == VideoPlayerEnum.MODE_TINY_WINDOW) {
            return R.layout.layout_video_player_control_tiny_window;
        } else if (mode == VideoPlayerEnum.MODE_FULLSCREEN_PORTRAIT) {
            return R.layout.layout_video_player_control_fullscreen_portrait;
        } else if (mode == VideoPlayerEnum.MODE_FULLSCREEN_LANDSCAPE) {
            return R.layout.layout_video_player_control_fullscreen_landscape;
        } else {
            return R.layout.layout_video_player_control;
        }
    }
}
