/*
 * Builds a settings panel for speed, scale, volume and brightness, and reports the user's changes
 * to a VideoPlayerSettingListener. The speed and scale options are radio buttons made in the
 * constructor from two fixed arrays, so a button's child index is also its array index. Volume and
 * brightness are 0..100 seek bars that map to 0..1. The owner calls setListener and the set*
 * methods to show the current values, then show() with the player mode to place the panel. A tap
 * outside the panel removes the whole view from its parent.
 */
package com.meldetro.precepts.video.videoPlayer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.meldetro.precepts.R;

/**
 * 播放器设置面板（倍速、音量、亮度、缩放），盖在顶部 Activity 上，点面板外关闭
 */
public class VideoPlayerSetting extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    /**
     * Speed choices in button order. setSpeed compares against these exact float values, so a
     * speed not listed here leaves no button checked.
     */
    private static final float[] SPEEDS = {0.75f, 1f, 1.25f, 1.5f, 2f};
    /**
     * Only a label's index, not its text, is passed to onSettingScaleChanged and accepted by
     * setScale.
     */
    private static final String[] SCALES = {"适应", "填充", "拉伸"};

    private View mPanel;
    private RadioGroup mRgSpeed;
    private RadioGroup mRgScale;
    private SeekBar mSeekVolume;
    private SeekBar mSeekBrightness;
    private VideoPlayerSettingListener mListener;

    public VideoPlayerSetting(Context context) {
        super(context);
        inflate(context, R.layout.layout_video_player_setting, this);
        mPanel = findViewById(R.id.layout_panel);
        mRgSpeed = (RadioGroup) findViewById(R.id.rg_speed);
        mRgScale = (RadioGroup) findViewById(R.id.rg_scale);
        mSeekVolume = (SeekBar) findViewById(R.id.seek_volume);
        mSeekBrightness = (SeekBar) findViewById(R.id.seek_brightness);
        // Click listeners are used instead of a check-change listener, so setSpeed or setScale
        // checking a button never calls back into the listener.
        for (float speed : SPEEDS) {
            addOption(mRgSpeed, speed + "X").setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onSettingSpeedChanged(speed);
                }
            });
        }
        for (int i = 0; i < SCALES.length; i++) {
            // Copied into a final local so that each lambda captures the index of its own
            // iteration.
            final int scale = i;
            addOption(mRgScale, SCALES[i]).setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onSettingScaleChanged(scale);
                }
            });
        }
        // The set* methods multiply by 100 and onProgressChanged divides by 100; for example, 0.37
        // shows as 37 and reports back as 0.37.
        mSeekVolume.setMax(100);
        mSeekBrightness.setMax(100);
        mSeekVolume.setOnSeekBarChangeListener(this);
        mSeekBrightness.setOnSeekBarChangeListener(this);
        // 面板吃掉点击，面板外点击关闭
        mPanel.setClickable(true);
        setOnClickListener(v -> hide());
    }

    /**
     * Gives each button a generated id, because RadioGroup.check selects by id. Buttons are
     * appended, so their order matches the source array.
     */
    private RadioButton addOption(RadioGroup group, String text) {
        RadioButton button = new RadioButton(getContext());
        button.setId(View.generateViewId());
        button.setText(text);
        group.addView(button);
        return button;
    }

    public void setListener(VideoPlayerSettingListener listener) {
        mListener = listener;
    }

    public void setSpeed(float speed) {
        for (int i = 0; i < SPEEDS.length; i++) {
            // Exact float comparison, which holds for values taken from SPEEDS; for example, 1.25f
            // matches index 2.
            if (SPEEDS[i] == speed) {
                mRgSpeed.check(mRgSpeed.getChildAt(i).getId());
            }
        }
    }

    public void setScale(int scale) {
        // An out-of-range scale is ignored and the previous check stays.
        if (scale >= 0 && scale < mRgScale.getChildCount()) {
            mRgScale.check(mRgScale.getChildAt(scale).getId());
        }
    }

    public void setVolume(float volume) {
        // Rounds to the nearest percent; a value outside 0..1 is clamped by the seek bar to its
        // 0..100 range.
        mSeekVolume.setProgress(Math.round(volume * 100));
    }

    public void setBrightness(float brightness) {
        mSeekBrightness.setProgress(Math.round(brightness * 100));
    }

    /**
     * 横屏全屏时面板在右侧，其余在底部
     */
    public void show(@VideoPlayerEnum.Mode int mode) {
        FrameLayout.LayoutParams params;
        // Landscape fullscreen gets half the screen width at full height on the end edge; every
        // other mode gets full width at the bottom, as tall as its content.
        if (mode == VideoPlayerEnum.MODE_FULLSCREEN_LANDSCAPE) {
            params = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / 2,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
        mPanel.setLayoutParams(params);
    }

    /**
     * Does nothing if the view is already detached, so a repeated outside tap is harmless.
     */
    private void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the user's drags are reported, so setVolume and setBrightness do not echo back to
        // the listener.
        if (!fromUser || mListener == null) {
            return;
        }
        if (seekBar == mSeekVolume) {
            mListener.onSettingVolumeChanged(progress / 100f);
        } else {
            mListener.onSettingBrightnessChanged(progress / 100f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
