/*
 * Static helpers for a video player. The container-moving methods take the player view out of its
 * current parent and add it to the top activity's content FrameLayout, either filling it or as a
 * corner tiny window, or return it to its own parent. Along the way they turn the window's
 * fullscreen flag on or off and lock the orientation. The remaining helpers map media volume and
 * window brightness to a 0–1 scale and format play times.
 */
package com.meldetro.precepts.video.videoPlayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.ui.manager.UIManager;

import java.util.Locale;

/**
 * 播放器工具：切换播放容器（原位、小窗、全屏）、音量、亮度、时间格式
 */
public class VideoPlayerHelper {

    /**
     * Null when there is no top activity; callers then do nothing or return false.
     */
    private static ViewGroup getTopContent() {
        Activity activity = UIManager.getInstance().getTopActivity();
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * A view can only have one parent, so it is detached before each addView, which would
     * otherwise throw.
     */
    private static void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static void setFullScreen(Activity activity, boolean fullScreen, boolean landscape) {
        if (activity == null) {
            return;
        }
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Leaving fullscreen always locks portrait; fullscreen is either sensor landscape or
        // portrait.
        activity.setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 铺满顶部 Activity 的内容区
     */
    public static void add2TopActivity(View view) {
        ViewGroup content = getTopContent();
        if (content == null) {
            return;
        }
        removeFromParent(view);
        content.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 小窗：右下角，宽为内容区的一半，16:9
     */
    public static boolean add2TinyWindow(View container) {
        ViewGroup content = getTopContent();
        if (content == null) {
            return false;
        }
        // Moving to the tiny window also leaves fullscreen and returns to portrait.
        setFullScreen(UIManager.getInstance().getTopActivity(), false, false);
        // With a 1080px content width this gives 540 by 303 (540 * 9 / 16, truncated) with a 33px
        // margin on each side.
        int width = content.getWidth() / 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width, width * 9 / 16, Gravity.BOTTOM | Gravity.END);
        int margin = width / 16;
        params.setMargins(margin, margin, margin, margin);
        removeFromParent(container);
        content.addView(container, params);
        return true;
    }

    public static boolean add2FullScreen(View container, boolean landscape) {
        ViewGroup content = getTopContent();
        if (content == null) {
            return false;
        }
        setFullScreen(UIManager.getInstance().getTopActivity(), true, landscape);
        removeFromParent(container);
        content.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    /**
     * 放回播放器原位，并退出全屏
     */
    public static void add2Container(View container, ViewGroup parent) {
        // parent must be non-null. The container fills it and the window returns to non-fullscreen
        // portrait.
        setFullScreen(UIManager.getInstance().getTopActivity(), false, false);
        removeFromParent(container);
        parent.addView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static AudioManager getAudioManager() {
        return (AudioManager) PreceptsApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 媒体音量，0~1
     */
    public static float getVolume() {
        AudioManager am = getAudioManager();
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume 7 of a maximum of 15 reads as about 0.47; a non-positive maximum gives 0.
        return max <= 0 ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC) * 1f / max;
    }

    public static void setVolume(float volume) {
        AudioManager am = getAudioManager();
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The 0–1 value is scaled and rounded, so 0.5 with a maximum of 15 gives 8. Flags 0 means
        // no system volume panel is shown.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume * max), 0);
    }

    /**
     * 顶部 Activity 窗口亮度，0~1；窗口未设置时取系统亮度
     */
    public static float getBrightness() {
        Activity activity = UIManager.getInstance().getTopActivity();
        if (activity != null) {
            float brightness = activity.getWindow().getAttributes().screenBrightness;
            // A negative screenBrightness means the window has no override, so the system setting
            // is read instead.
            if (brightness >= 0) {
                return brightness;
            }
        }
        int system = Settings.System.getInt(PreceptsApplication.getInstance().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 128);
        // The system value runs from 0 to 255 and is taken as 128 if missing, which gives about
        // 0.5.
        return system / 255f;
    }

    public static void setBrightness(float brightness) {
        Activity activity = UIManager.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // Only the top activity's window changes; the system brightness setting is left alone.
        attrs.screenBrightness = brightness;
        activity.getWindow().setAttributes(attrs);
    }

    /**
     * 毫秒转为“01:23”或“1:01:23”
     */
    public static String formatTime(long millis) {
        // Negative times count as 0. 83000 ms gives "01:23" and 3683000 ms gives "1:01:23"; hours
        // are shown only when at least one.
        long totalSeconds = millis < 0 ? 0 : millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
