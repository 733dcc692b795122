/*
 * Receives the settings panel's changes: one of the listed speeds, volume or brightness as a 0..1
 * value, and a scale index.
 */
package com.meldetro.precepts.video.videoPlayer;

/**
 * VideoPlayerSetting 回调，音量和亮度取值 0~1
 */
public interface VideoPlayerSettingListener {

    void onSettingSpeedChanged(float speed);

    void onSettingVolumeChanged(float value);

    void onSettingBrightnessChanged(float value);

    void onSettingScaleChanged(int scale);
}
