package com.meldetro.precepts.music.player;

public interface MusicPlayListener {

    void onStart();

    void onPause();

    void onStop();

    /**
     * orientation is -1 for the previous song, 1 for the next and 0 for a direct jump; songId is
     * the new song's id.
     */
    void onSwitchSong(int orientation, int songId);

    void onPrepared(int songId);

}
