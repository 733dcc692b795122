package com.meldetro.precepts.video.videoPlayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.video.ListPlayerManager;

/**
 * Player view. A black container holds the TextureView at the bottom, then the tips and the
 * control layer, and moves between the normal slot, a tiny window and full screen. It owns the
 * IVideoPlayer and drives it from control and gesture callbacks.
 */
public class VideoPlayer extends FrameLayout
        implements VideoPlayerListener, TextureView.SurfaceTextureListener,
        VideoPlayerControlListener, VideoPlayerSettingListener {

    private static final int MSG_UPDATE_PROGRESS = 101;
    private static final int MSG_HIDE_CONTROL = 102;
    private static final int MSG_HIDE_DIALOG = 103;
    private static final int MSG_HIDE_THUMBNAIL = 104;

    /**
     * Values set in this class are -1 error, 0 idle, 2 preparing, 3 prepared, 4 playing, 5 paused,
     * 6 buffering and 7 completed. Status 1 only lasts inside check2InitPlayer. A check of >= 3
     * means prepared.
     */
    protected int mStatus; // 播放状态
    private int mMode; // 播放模式
    private boolean isLandscape; // 视频画面尺寸
    /**
     * This is the intent to play, not the engine state. start sets it before preparation ends, so
     * onPrepared can start playback then.
     */
    private boolean isPlaying;

    private FrameLayout mContainer; // 播放器容器
    private TextureView mTexture; // 视图
    private Surface mSurface; // 画面渲染
    private VideoPlayerTips mTips; // 不同状态提示
    private VideoPlayerControl mControl; // 控制器
    private VideoPlayerSetting mSetting; // 设置
    private PlayerHandler mHandler = new PlayerHandler(); // 状态更新

    // 音视频资源
    protected IVideoPlayer mPlayer;
    private boolean isUserSeek; // 滑动中标记，用于滑动内部状态处理
    /**
     * -1 means no seek is pending.
     */
    private long mSeekPosition; // 即将跳转的位置
    // 记录滑动手势初始数值
    private long mStartPosition;
    private float mStartBrightness;
    private float mStartVolume;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContainer();
        initControl();
        check2InitPlayer();
        check2InitTexture();
        check2InitTips();
        // Tips were added after the control, so the control is brought back on top. The texture
        // sits at index 0, beneath both.
        mContainer.bringChildToFront(mControl);
    }

    private void initContainer() {
        if (mContainer == null) {
            mContainer = new FrameLayout(getContext());
            addView(mContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mContainer.setBackgroundColor(Color.BLACK);
            // Keeps the screen on while this container is shown.
            mContainer.setKeepScreenOn(true);
            // 使视频容器拦截触摸事件，不继续传播到下层
            mContainer.setClickable(true);
        }
    }

    private void initControl() {
        if (mControl == null) {
            mControl = new VideoPlayerControl(getContext());
            mContainer.addView(mControl, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mControl.setListener(this);
        }
    }

    private void check2InitPlayer() {
        if (mPlayer == null) {
            mPlayer = new IjkVideoPlayer();
        }
        // Runs whenever status is below 1. That covers first use, use after release, and use after
        // onError, which releases the backend but keeps the object.
        if (mStatus < 1) {
            mPlayer.initPlayer();
            mStatus = 1;
            mPlayer.setListener(this);
            if (mSurface != null) {
                mPlayer.setSurface(mSurface);
            }
            mStatus = 0;
            isLandscape = true;
            isPlaying = false;
        }
    }

    private void check2InitTexture() {
        if (mTexture == null) {
            mTexture = new TextureView(getContext());
            mContainer.addView(mTexture, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mTexture.setSurfaceTextureListener(this);
        }
    }

    private void check2InitTips() {
        if (mTips == null) {
            mTips = new VideoPlayerTips(getContext());
            mContainer.addView(mTips, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void check2InitSetting() {
        if (mSetting == null) {
            mSetting = new VideoPlayerSetting(getContext());
            mSetting.setListener(this);
        }
    }

    /**
     * @param mode 0：普通；1：小窗；2：全屏，竖屏；3：全屏，横屏
     */
    public void updatePlayMode(int mode) {
        if (mode == mMode) {
            return;
        }
        // If the helper cannot move the container into the requested mode, this falls back to mode
        // 0 inside this view.
        if (mode == VideoPlayerEnum.MODE_TINY_WINDOW && VideoPlayerHelper.add2TinyWindow(mContainer)) {
            mMode = VideoPlayerEnum.MODE_TINY_WINDOW;
        } else if (mode == VideoPlayerEnum.MODE_FULLSCREEN_PORTRAIT && VideoPlayerHelper.add2FullScreen(mContainer, false)) {
            mMode = VideoPlayerEnum.MODE_FULLSCREEN_PORTRAIT;
        } else if (mode == VideoPlayerEnum.MODE_FULLSCREEN_LANDSCAPE && VideoPlayerHelper.add2FullScreen(mContainer, true)) {
            mMode = VideoPlayerEnum.MODE_FULLSCREEN_LANDSCAPE;
        } else {
            VideoPlayerHelper.add2Container(mContainer, this);
            mMode = VideoPlayerEnum.MODE_NORMAL;
        }
        if (mPlayer != null) {
            mPlayer.setScale(VideoPlayerEnum.SCALE_ASPECT_FIT);
        }
        mHandler.removeMessages(MSG_HIDE_DIALOG);
        mHandler.removeMessages(MSG_HIDE_THUMBNAIL);
        if (mTips != null) {
            mTips.hideDialog();
            mTips.hideThumbnail();
        }
    }

    public void setDataSource(Object dataSource) {
        // Rebuilds whatever release or onError dropped before the new source is loaded.
        check2InitPlayer();
        check2InitTexture();
        check2InitTips();
        mContainer.bringChildToFront(mControl);
        // Status 2 marks preparing. start only plays once onPrepared moves status to 3. It is set
        // first, so an error reported by setDataSource leaves status -1.
        mStatus = 2;
        mPlayer.setDataSource(dataSource);
        mPlayer.prepare();
        isLandscape = true;
        isPlaying = false;
        isUserSeek = false;
        mSeekPosition = -1;
        mHandler.removeMessages(MSG_HIDE_CONTROL);
        mControl.reset();
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    public void updateCover(String coverUrl) {
        if (mControl != null && !TextUtils.isEmpty(coverUrl)) {
            mControl.updateCover(coverUrl);
        }
    }

    public void updateCover(SelectedImg coverImg) {
        if (mControl != null && coverImg != null) {
            mControl.updateCover(coverImg);
        }
    }

    public void start() {
        isPlaying = true;
        ListPlayerManager.getInstance().setActivePlayer(this);
        // Before preparation ends, only the intent is stored and onPrepared calls start again. A
        // completed video (status 7) is rewound to 0 so it replays.
        if (mStatus >= 3) {
            if (mStatus == 7) {
                mPlayer.seekTo(0);
            }
            mPlayer.start();
            mStatus = 4;
            mHandler.removeMessages(MSG_HIDE_CONTROL);
            mControl.updatePlayState(true);
            mControl.enableCover(false);
            mControl.hide(true);
            // The message is removed before sending so that only one 200 ms progress loop runs.
            mHandler.removeMessages(MSG_UPDATE_PROGRESS);
            mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }
    }

    public void pause() {
        isPlaying = false;
        if (mStatus >= 3) {
            mPlayer.pause();
            mStatus = 5;
            mControl.updatePlayState(false);
            mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        }
    }

    public void seekTo(long position) {
        if (mStatus >= 3) {
            mPlayer.seekTo(position);
            if (mStatus == 7) {
                mStatus = 5;
            }
            // Sets the play intent so that onSeekComplete and onBufferingEnd resume playback.
            isPlaying = true;
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public int getPlayMode() {
        return mMode;
    }

    /**
     * Drops the backend and all pending messages. The next setDataSource builds a new backend.
     */
    public void release() {
        mStatus = 0;
        isPlaying = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mTexture != null) {
            mContainer.removeView(mTexture);
        }
        mTexture = null;
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        isLandscape = true;
        isUserSeek = false;
        mSeekPosition = -1;
        mHandler.removeCallbacksAndMessages(null);
        mControl.reset();
        ListPlayerManager.getInstance().releasePlayer(this);
    }

    @Override
    public void onPrepared() {
        mStatus = 3;
        mControl.updateDuration(mPlayer.getDuration());
        // Starts here if start was requested while preparing.
        if (isPlaying) {
            start();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (width > 0 && height > 0) {
            // Square video, and zero or negative sizes, count as landscape. This flag picks
            // full-screen mode 3 or mode 2.
            isLandscape = width >= height;
        } else {
            isLandscape = true;
        }
    }

    @Override
    public void onRenderingStart() {

    }

    @Override
    public void onBufferingStart() {
        mStatus = 6;
        if (mTips != null) {
            mTips.showBufferingTips();
        }
    }

    @Override
    public void onBufferingEnd() {
        // Status goes back to playing or paused according to the play intent. Resume is skipped
        // while the user is dragging, so the drag target wins.
        mStatus = isPlaying() ? 4 : 5;
        if (mTips != null) {
            mTips.hideBufferingTips();
        }
        if (!isUserSeek && isPlaying) {
            start();
        }
    }

    @Override
    public void onSeekComplete() {
        // Clears the pending target. Playback resumes only with a play intent and no drag in
        // progress.
        mSeekPosition = -1;
        if (!isUserSeek && isPlaying) {
            start();
        }
    }

    @Override
    public void onCompletion() {
        mStatus = 7;
        isPlaying = false;
        isUserSeek = false;
        mSeekPosition = -1;
        // Completion leaves the tiny window or full screen and resets the controls. The next start
        // rewinds from status 7.
        updatePlayMode(VideoPlayerEnum.MODE_NORMAL);
        mHandler.removeMessages(MSG_HIDE_DIALOG);
        mHandler.removeMessages(MSG_HIDE_THUMBNAIL);
        if (mTips != null) {
            mTips.hideDialog();
            mTips.hideThumbnail();
            mTips.hideBufferingTips();
        }
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        mHandler.removeMessages(MSG_HIDE_CONTROL);
        mControl.reset();
    }

    @Override
    public void onAudioFocusChanged(boolean focusGet) {
        if (!focusGet) {
            pause();
            mHandler.removeMessages(MSG_HIDE_DIALOG);
            mHandler.removeMessages(MSG_HIDE_THUMBNAIL);
            if (mTips != null) {
                mTips.hideDialog();
                mTips.hideThumbnail();
                mTips.hideBufferingTips();
            }
            mHandler.removeMessages(MSG_UPDATE_PROGRESS);
            mHandler.removeMessages(MSG_HIDE_CONTROL);
            mControl.show(mMode, true);
        }
    }

    @Override
    public void onError() {
        mStatus = -1;
        isLandscape = true;
        isPlaying = false;
        isUserSeek = false;
        mSeekPosition = -1;
        // Only the backend is released and mPlayer stays set. Calls on it do nothing until
        // setDataSource sees status -1 and runs initPlayer again.
        mPlayer.release();
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        mHandler.removeMessages(MSG_HIDE_CONTROL);
        mControl.reset();
    }

    @SuppressLint("Recycle")
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // One Surface is reused for the life of the texture. It is attached here only if status is
        // 1 or more; otherwise check2InitPlayer attaches it.
        if (mSurface == null) {
            mSurface = new Surface(surface);
        }
        if (mStatus >= 1) {
            mPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // 尺寸变化时重新渲染
        if (mStatus >= 1) {
            mPlayer.refreshRender();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // 渲染置空
        if (mStatus >= 1) {
            mPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onControlBackClick() {
        updatePlayMode(VideoPlayerEnum.MODE_NORMAL);
    }

    @Override
    public void onControlExitClick() {
        pause();
        updatePlayMode(VideoPlayerEnum.MODE_NORMAL);
    }

    @Override
    public void onControlMenuClick() {
        mHandler.removeMessages(MSG_HIDE_DIALOG);
        mHandler.removeMessages(MSG_HIDE_THUMBNAIL);
        if (mTips != null) {
            mTips.hideDialog();
            mTips.hideThumbnail();
        }
        mHandler.removeMessages(MSG_HIDE_CONTROL);
        mControl.hide(false);
        check2InitSetting();
        if (mSetting != null) {
            VideoPlayerHelper.add2TopActivity(mSetting);
            mSetting.setVolume(VideoPlayerHelper.getVolume());
            mSetting.setBrightness(VideoPlayerHelper.getBrightness());
            if (mPlayer != null) {
                mSetting.setSpeed(mPlayer.getSpeed());
                mSetting.setScale(mPlayer.getScale());
            } else {
                mSetting.setSpeed(1f);
                mSetting.setScale(VideoPlayerEnum.SCALE_ASPECT_FIT);
            }
            mSetting.show(mMode);
        }
    }

    @Override
    public void onControlPlayClick() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    @Override
    public void onControlSeekBegin() {
        // 暂停进度更新事件
        isUserSeek = true;
        mHandler.removeMessages(MSG_HIDE_DIALOG);
        if (mTips != null) {
            mTips.hideDialog();
        }
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        mHandler.removeMessages(MSG_HIDE_CONTROL);
        mControl.show(mMode, false);
    }

    @Override
    public void onControlSeekChange(int value, boolean isUserChange) {
        if (!isUserChange) {
            // 避免播放进度更新的那部分也会进入这里
            return;
        }
        // The value is only stored and shown. The seek happens once, in onControlSeekEnd.
        mSeekPosition = value;
        mControl.updatePosition(value);
    }

    @Override
    public void onControlSeekEnd() {
        isUserSeek = false;
        if (mSeekPosition >= 0) {
            seekTo(mSeekPosition);
        }
        // Tips and controls hide 1 s after the drag ends.
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_DIALOG, 1000);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_THUMBNAIL, 1000);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL, 1000);
    }

    @Override
    public void onControlFullScreenClick() {
        // Landscape video uses mode 3 and portrait video uses mode 2.
        updatePlayMode(isLandscape ? VideoPlayerEnum.MODE_FULLSCREEN_LANDSCAPE : VideoPlayerEnum.MODE_FULLSCREEN_PORTRAIT);
    }

    @Override
    public void onControlGestureSingleTap() {
        if (mControl.isControlShown()) {
            mHandler.removeMessages(MSG_HIDE_DIALOG);
            mHandler.removeMessages(MSG_HIDE_THUMBNAIL);
            if (mTips != null) {
                mTips.hideDialog();
                mTips.hideThumbnail();
            }
            mHandler.removeMessages(MSG_HIDE_CONTROL);
            mControl.hide(false);
        } else {
            mHandler.removeMessages(MSG_HIDE_CONTROL);
            mControl.show(mMode, false);
            // Shown controls hide again after 3 s unless another tap hides them first.
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL, 3000);
        }
    }

    @Override
    public void onControlGestureDoubleTap() {
        // Ignored until the video is prepared.
        if (mPlayer != null && mStatus >= 3) {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        }
    }

    @Override
    public void onControlGestureLongPress() {

    }

    @Override
    public void onControlGestureSlipBegin() {
        // A pending target from an earlier drag is used as the base, so a new swipe continues from
        // it instead of from the last reported position.
        if (mSeekPosition >= 0) {
            mStartPosition = mSeekPosition;
        } else {
            if (mPlayer != null) {
                mStartPosition = mPlayer.getPosition();
            } else {
                mStartPosition = 0;
            }
        }
        mStartBrightness = VideoPlayerHelper.getBrightness();
        mStartVolume = VideoPlayerHelper.getVolume();
    }

    @Override
    public void onControlGestureHorizontalSlip(float downX, float moveX, float width) {
        if (mTips != null) {
            mTips.hideDialog();
        }
        // On the first horizontal move, progress updates stop so they don't overwrite the
        // previewed position.
        if (!isUserSeek) {
            isUserSeek = true;
            mHandler.removeMessages(MSG_UPDATE_PROGRESS);
            mHandler.removeMessages(MSG_HIDE_CONTROL);
            mControl.show(mMode, false);
        }

        long duration = mPlayer == null ? 0 : mPlayer.getDuration();
        // A swipe across the whole width moves 5 minutes. For example, starting at 60000 ms, a
        // right swipe of 0.5 gives 60000 + 150000 = 210000 ms, clamped to [0, duration].
        float slip = (moveX -downX) / width;
        long offset = (long) (slip * 5 * 60 * 1000);
        long seekTemp = mStartPosition + offset;
        seekTemp = seekTemp < 0 ? 0 : (seekTemp > duration ? duration : seekTemp);
        mSeekPosition = seekTemp;
        mControl.updatePosition(seekTemp);
    }

    @Override
    public void onControlGestureLeftVerticalSlip(float downY, float moveY, float height) {
        mControl.hide(false);
        if (mTips != null) {
            mTips.hideThumbnail();
        }
        // downY - moveY is positive when dragging upward. For example, starting at 0.4, moving up
        // 0.3 of the height gives 0.7. The result is clamped to [0, 1].
        float percent = (downY - moveY) / height;
        float brightness = mStartBrightness + percent;
        brightness = brightness < 0 ? 0 : (brightness > 1 ? 1 : brightness);
        VideoPlayerHelper.setBrightness(brightness);
        if (mTips != null) {
            mTips.showBrightnessDialog(brightness);
        }
    }

    @Override
    public void onControlGestureRightVerticalSlip(float downY, float moveY, float height) {
        mControl.hide(false);
        if (mTips != null) {
            mTips.hideThumbnail();
        }
        // Same scale as brightness, applied to volume from 0 to 1.
        float percent = (downY - moveY) / height;
        float volume = mStartVolume + percent;
        volume = volume < 0 ? 0 : (volume > 1 ? 1 : volume);
        VideoPlayerHelper.setVolume(volume);
        if (mTips != null) {
            mTips.showVolumeDialog(volume);
        }
    }

    @Override
    public void onControlGestureSlipEnd() {
        // Seeks only if this slip was horizontal and set a target. Vertical slips never set
        // isUserSeek.
        if (isUserSeek && mSeekPosition >= 0) {
            seekTo(mSeekPosition);
        }
        isUserSeek = false;
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_DIALOG, 1000);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_THUMBNAIL, 1000);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL, 1000);
    }

    @Override
    public void onSettingSpeedChanged(float speed) {
        if (mPlayer != null) {
            mPlayer.setSpeed(speed);
        }
    }

    @Override
    public void onSettingVolumeChanged(float value) {
        VideoPlayerHelper.setVolume(value);
    }

    @Override
    public void onSettingBrightnessChanged(float value) {
        VideoPlayerHelper.setBrightness(value);
    }

    @Override
    public void onSettingScaleChanged(int scale) {
        if (mPlayer != null) {
            mPlayer.setScale(scale);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that built this view.
     */
    private class PlayerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    if (mPlayer != null && mControl != null) {
                        mControl.updatePosition(mPlayer.getPosition());
                    }
                    // Reposts itself every 200 ms until MSG_UPDATE_PROGRESS is removed by pause,
                    // completion, error, a seek drag or release.
                    this.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 200);
                    break;
                case MSG_HIDE_CONTROL:
                    if (mControl != null) {
                        mControl.hide(true);
                    }
                    break;
                case MSG_HIDE_DIALOG:
                    if (mTips != null) {
                        mTips.hideDialog();
                    }
                    break;
                case MSG_HIDE_THUMBNAIL:
                    if (mTips != null) {
                        mTips.hideThumbnail();
                    }
                    break;
            }
        }
    }
}
