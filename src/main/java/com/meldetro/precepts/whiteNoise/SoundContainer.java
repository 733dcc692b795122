/*
 * The rows are rebuilt from WnUserConfig on update and each time this view itself becomes visible,
 * so they show values stored since the last build. A checkbox toggle or a user drag first stores
 * the setting, then applies it to the player that WhiteNoisePlayManager returns for that sound, if
 * there is one. Toggles also notify the listener. update stores the scene id and sounds that every
 * later rebuild uses. mShowed tracks only the show and hide calls, not the view's actual
 * visibility.
 */
package com.meldetro.precepts.whiteNoise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.List;

/**
 * 场景声音的开关与音量：每个声音一行（开关 + 音量条），设置存入 WnUserConfig 并作用于正在播放的声音。
 * 只有一个声音时它以全音量播放，所以不显示音量控制。
 */
public class SoundContainer extends LinearLayout {
    private SoundControl.OnSoundChangeListener mListener;
    /**
     * Set by showVolumeControl and hideVolumeControl; update also clears it, through
     * hideVolumeControl, when there is nothing to show.
     */
    private boolean mShowed = false;
    /**
     * The scene id that keys every WnUserConfig read and write for these rows.
     */
    private String mSid;
    private List<Scene.Sound> mSounds;

    public SoundContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(SoundControl.OnSoundChangeListener listener) {
        mListener = listener;
    }

    /**
     * Clears the old rows first, so a scene with no sounds or one sound leaves none behind and is
     * hidden. With two or more sounds, rows are built but the visibility stays as it was.
     */
    public void update(String sid, List<Scene.Sound> sounds) {
        mSid = sid;
        mSounds = sounds;
        removeAllViews();
        if (sounds == null || !canShowVolumeControl()) {
            hideVolumeControl();
            return;
        }
        showRows();
    }

    /** The panel shows each time it becomes visible, with the switches and volumes that play() may have stored since update(). */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only a change to this view itself counts; an ancestor becoming visible does not rebuild
        // the rows.
        if (changedView == this && visibility == VISIBLE && canShowVolumeControl()) showRows();
    }

    private void showRows() {
        removeAllViews();
        WnUserConfig cfg = WnUserConfig.getInstance();
        for (Scene.Sound sound : mSounds) {
            LinearLayout row = new LinearLayout(getContext());
            CheckBox open = new CheckBox(getContext());
            open.setText(sound.name);
            // A sound with no stored switch shows unchecked, and one with no stored volume shows
            // 0.
            Boolean isOpen = cfg.getSoundOpen(mSid, sound.sid);
            open.setChecked(isOpen != null && isOpen);
            SeekBar volume = new SeekBar(getContext());
            Integer v = cfg.getSoundVolume(mSid, sound.sid);
            // The seek bar's default maximum of 100 matches the progress / 100 conversion to
            // player volume below.
            volume.setProgress(v == null ? 0 : v);
            // The check listener is attached after setChecked, so building a row does not write
            // the stored value back or toggle the player.
            open.setOnCheckedChangeListener((b, checked) -> setSoundOpen(sound, checked));
            volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only the user's drags are stored and applied; for example, progress 40
                    // stores 40 and sets the player volume to 0.4.
                    if (!fromUser) return;
                    WnUserConfig.getInstance().setSoundVolume(mSid, sound.sid, progress);
                    SoundPlayer player = WhiteNoisePlayManager.getInstance().getPlayer(sound);
                    if (player != null) player.setVolume(progress / 100f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            row.addView(open);
            // Zero width with weight 1 lets the seek bar fill the space the checkbox leaves.
            row.addView(volume, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(row);
        }
    }

    private void setSoundOpen(Scene.Sound sound, boolean open) {
        // The switch is stored even when getPlayer returns null for the sound.
        WnUserConfig.getInstance().setSoundSwitch(mSid, sound.sid, open);
        SoundPlayer player = WhiteNoisePlayManager.getInstance().getPlayer(sound);
        if (player != null) {
            if (open) player.play();
            else player.pause();
        }
        if (mListener == null) return;
        // onSoundTurnOn fires only when a sound is turned on; onSoundPlayStateChanged fires for
        // both on and off.
        if (open) mListener.onSoundTurnOn();
        mListener.onSoundPlayStateChanged();
    }

    public boolean canShowVolumeControl() {
        // Needs at least two sounds; a null list or a single sound gives false.
        return mSounds != null && mSounds.size() > 1;
    }

    public boolean isVolumeControlShowed() {
        return mShowed;
    }

    public void showVolumeControl() {
        mShowed = true;
        setVisibility(VISIBLE);
    }

    public void hideVolumeControl() {
        mShowed = false;
        setVisibility(GONE);
    }

    public void release() {
        // Drops only the listener; existing rows keep their handlers, which still write settings
        // and drive players.
        mListener = null;
    }
}
