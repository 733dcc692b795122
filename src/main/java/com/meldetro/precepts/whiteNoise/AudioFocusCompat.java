/*
 * Requests and abandons lasting audio focus for the music stream on the application's
 * AudioManager, which is looked up again on each call.
 */
package com.meldetro.precepts.whiteNoise;

import android.content.Context;
import android.media.AudioManager;

import com.meldetro.precepts.core.PreceptsApplication;

/**
 * 音频焦点
 */
public class AudioFocusCompat {

    private static AudioManager getAudioManager() {
        return (AudioManager) PreceptsApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    public static void request(AudioManager.OnAudioFocusChangeListener listener) {
        // The request's result is discarded, so callers learn of a gain or loss only through the
        // listener.
        getAudioManager().requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public static void abandon(AudioManager.OnAudioFocusChangeListener listener) {
        // Must receive the same listener that was passed to request.
        getAudioManager().abandonAudioFocus(listener);
    }
}
