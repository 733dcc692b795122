/*
 * Callbacks that a video player sends to its listener about preparation, frame size, first frame,
 * buffering, seeking, completion, audio focus and errors.
 */
package com.meldetro.precepts.video.videoPlayer;

/**
 * IVideoPlayer 回调
 */
public interface VideoPlayerListener {

    void onPrepared();

    void onVideoSizeChanged(int width, int height);

    /**
     * 第一帧渲染完成
     */
    void onRenderingStart();

    void onBufferingStart();

    void onBufferingEnd();

    void onSeekComplete();

    void onCompletion();

    void onAudioFocusChanged(boolean focusGet);

    void onError();
}
