package com.meldetro.precepts.video.videoPlayer;

import android.view.Surface;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * IVideoPlayer built on IjkMediaPlayer. It registers itself for the native callbacks and forwards
 * them to one VideoPlayerListener. Every call does nothing while mPlayer is null, that is, before
 * initPlayer or after release.
 */
public class IjkVideoPlayer implements IVideoPlayer,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener {

    private VideoPlayerListener mListener;
    private IjkMediaPlayer mPlayer;

    /**
     * Each call creates a new native player. The options are set on this fresh instance before
     * setDataSource and prepareAsync run.
     */
    @Override
    public void initPlayer() {
        mPlayer = new IjkMediaPlayer();

        // 使用 MediaCodec 硬解
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        // 不自动旋转
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
        // 处理分辨率的变换
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
        // 音频使用 opensles
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
        // 指定视频输出格式
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", 842225234L);
        // 播放前的探测时间
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
        // 跳帧处理
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L);
        // 准备好之后是否立即开启播放
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        // 不检测 HTTP range 支持
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        // 跳过环路滤波
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        // 允许的协议
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "crypto,file,http,https,tcp,tls,udp");

        // With start-on-prepared off, playback begins only when VideoPlayer calls start after
        // onPrepared arrives.
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
    }

    @Override
    public void setListener(VideoPlayerListener listener) {
        mListener = listener;
    }

    @Override
    public void setSurface(Surface surface) {
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    @Override
    public void setScale(int mode) {

    }

    @Override
    public int getScale() {
        return 0;
    }

    @Override
    public void setSpeed(float speed) {
        if (mPlayer != null) {
            mPlayer.setSpeed(speed);
        }
    }

    @Override
    public float getSpeed() {
        return 1;
    }

    @Override
    public void setDataSource(Object dataSource) {
        if (mPlayer == null) {
            return;
        }
        // Only a String source is passed on. Other types are dropped silently; an exception
        // thrown by setDataSource is reported through the listener's onError.
        if (dataSource instanceof String) {
            try {
                mPlayer.setDataSource((String) dataSource);
            } catch (Exception e) {
                if (mListener != null) {
                    mListener.onError();
                }
            }
        }
    }

    @Override
    public String getThumbnailUrl() {
        return "";
    }

    @Override
    public void refreshRender() {

    }

    @Override
    public void prepare() {
        if (mPlayer != null) {
            // Returns at once. onPrepared or onError arrives later through the listener.
            mPlayer.prepareAsync();
        }
    }

    @Override
    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void seekTo(long position) {
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    @Override
    public long getDuration() {
        if (mPlayer != null) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public long getPosition() {
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void release() {
        // Resets and releases the native player, then drops the reference so later calls do
        // nothing until initPlayer runs again.
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
            mPlayer.setSurface(null);
        }
        mPlayer = null;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (mListener != null) {
            mListener.onPrepared();
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Only first-frame and buffering events are forwarded. Other info codes are ignored.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // 第一帧渲染完成
                if (mListener != null) {
                    mListener.onRenderingStart();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                // 开始缓冲
                if (mListener != null) {
                    mListener.onBufferingStart();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                // 缓冲结束
                if (mListener != null) {
                    mListener.onBufferingEnd();
                }
                break;
        }
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (mListener != null) {
            mListener.onCompletion();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (mListener != null) {
            mListener.onError();
        }
        return false;
    }
}
