package com.meldetro.precepts.video.videoPlayer;

import android.view.Surface;

/**
 * Playback backend driven by VideoPlayer. Positions and durations are in milliseconds. The call
 * order is initPlayer, then setListener and setSurface, then setDataSource and prepare, then start
 * once the listener reports onPrepared.
 */
public interface IVideoPlayer {

    /**
     * 初始化播放器
     */
    void initPlayer();

    /**
     * 设置监听
     */
    void setListener(VideoPlayerListener listener);

    /**
     * 设置 Surface
     */
    void setSurface(Surface surface);

    /**
     * 设置缩放模式
     */
    void setScale(int mode);
    int getScale();

    /**
     * 设置播放速度
     */
    void setSpeed(float speed);
    float getSpeed();

    /**
     * 设置资源地址
     */
    void setDataSource(Object dataSource);

    /**
     * 资源解析，在 setDataSource 后调用
     */
    void prepare();

    /**
     * 重新刷新画面，在 onSurfaceTextureSizeChanged 后调用
     */
    void refreshRender();

    /**
     * 播放
     */
    void start();

    /**
     * 暂停
     */
    void pause();

    /**
     * 跳转至指定位置
     */
    void seekTo(long position);

    /**
     * 停止
     */
    void stop();

    /**
     * 获取视频时长（毫秒）
     */
    long getDuration();

    /**
     * 获取当前位置（毫秒）
     */
    long getPosition();

    /**
     * 是否正在播放
     */
    boolean isPlaying();

    /**
     * 获取封面地址
     */
    String getThumbnailUrl();

    /**
     * 释放资源
     */
    void release();
}
