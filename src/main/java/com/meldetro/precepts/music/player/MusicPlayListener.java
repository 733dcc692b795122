package com.meldetro.precepts.music.player;

public interface MusicPlayListener {

    void onStart();

    void onPause();

    void onStop();

    /**
     * The new music id comes first, the previous one second.
     */
    void onSwitchSong(int toMusicId, int fromMusicId);

    void onPrepared(int mediaType);

}
