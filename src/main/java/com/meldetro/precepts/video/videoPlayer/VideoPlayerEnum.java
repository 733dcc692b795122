/*
 * Int constants for the player's display modes, playback states and video scaling, each group
 * paired with an IntDef annotation so tools can check which values a parameter accepts.
 */
package com.meldetro.precepts.video.videoPlayer;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * videoPlayer专用枚举
 */

public class VideoPlayerEnum {


    /**
     * Default inline mode, which VideoPlayerControl maps to its normal control layout.
     */
    public static final int MODE_NORMAL = 0;
    /**
     * 小窗口
     */
    public static final int MODE_TINY_WINDOW = 1;
    /**
     * 全屏（竖屏）
     */
    public static final int MODE_FULLSCREEN_PORTRAIT = 2;
    /**
     * 全屏（横屏）
     */
    public static final int MODE_FULLSCREEN_LANDSCAPE = 3;
    /**
     * SOURCE retention keeps the annotation only in source, so the values stay plain ints.
     * MODE_NORMAL, STATE_IDLE and SCALE_ASPECT_FIT all share 0, and only this check tells the
     * groups apart.
     */
    @IntDef({MODE_NORMAL, MODE_TINY_WINDOW, MODE_FULLSCREEN_PORTRAIT, MODE_FULLSCREEN_LANDSCAPE})
    @Retention(RetentionPolicy.SOURCE)
    @interface Mode {
    }

    /**
     * 错误
     */
    public static final int STATE_ERROR = -1;
    /**
     * 空
     */
    public static final int STATE_IDLE = 0;
    /**
     * 初始化
     */
    public static final int STATE_INITIALIZED = 1;
    /**
     * 准备
     */
    public static final int STATE_PREPARING = 2;
    /**
     * 准备好，唤醒
     */
    public static final int STATE_VALID = 3;
    /**
     * 播放中
     */
    public static final int STATE_PLAYING = 4;
    /**
     * 暂停
     */
    public static final int STATE_PAUSED = 5;
    /**
     * 缓存中，类似暂停，但不是暂停
     */
    public static final int STATE_BUFFERING = 6;
    /**
     * 播放完
     */
    public static final int STATE_COMPLETED = 7;

    /**
     * Declared without public, like the other two annotations, so only this package can use it.
     */
    @IntDef({STATE_ERROR, STATE_IDLE, STATE_INITIALIZED, STATE_PREPARING, STATE_VALID,
            STATE_PLAYING, STATE_PAUSED, STATE_BUFFERING, STATE_COMPLETED})
    @Retention(RetentionPolicy.SOURCE)
    @interface Status {
    }

    /**
     * 比例不变，以宽或高适配view
     */
    public static final int SCALE_ASPECT_FIT = 0;

    /**
     * 比例不变，充满view（不显示拉伸部分）
     */
    public static final int SCALE_ASPECT_FILL = 1;
    /**
     * 拉伸填充view
     */
    public static final int SCALE_TO_FILL = 2;
    @IntDef({SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_TO_FILL})
    @Retention(RetentionPolicy.SOURCE)
    @interface Scale {
    }
}
