/*
 * Contract for a countdown timer: listeners, enabled state, its delay and remaining time, started
 * by enable and stopped by cancel.
 */
package com.meldetro.precepts.whiteNoise;

/**
 * 倒计时（白噪音、音乐定时关闭）
 */
public interface ICountdownTimer {
    void addListener(OnCountdownTimerChangeListener listener);
    void removeListener(OnCountdownTimerChangeListener listener);
    boolean isEnabled();
    long getDelayMillis();
    long getRemainingMillis();
    String getRemainingTime();
    void enable(long delayMillis);
    void cancel();
}
