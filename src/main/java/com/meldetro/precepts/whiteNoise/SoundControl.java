/*
 * Holds only the listener interface that SoundContainer notifies when a sound is switched on or
 * off.
 */
package com.meldetro.precepts.whiteNoise;

/**
 * 场景声音控制
 */
public class SoundControl {
    public interface OnSoundChangeListener {
        void onSoundPlayStateChanged();
        void onSoundTurnOn();
    }
}
