package com.meldetro.precepts.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.main.ActivityMusic;
import com.meldetro.precepts.music.ActivityMusicAlbum;
import com.meldetro.precepts.music.ActivityMusicPlay;
import com.meldetro.precepts.music.bean.MusicInfo;
import com.meldetro.precepts.music.player.MusicPlayService;
import com.meldetro.precepts.music.player.MusicPlayer;
import com.meldetro.precepts.prefs.CommonPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** V3: the player screen's list button opens the playlist, which shows the album's songs. */
public class MusicPlaylistDialogTest extends AppTest {
    @Test
    public void playlistShowsTheSongs() {
        // An earlier run played another album: its songs become the last playlist, and the dialog shows its page indicator.
        MusicInfo earlier = new MusicInfo();
        earlier.id = 1;
        earlier.name = "静水";
        CommonPreferences.getInstance().cacheMusicPlaylist(Collections.singletonList(earlier));
        Activity play = play("晨读", "晨钟");

        play.findViewById(R.id.btn_play_menu).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Dialog list = latestDialog();
        assertTrue(list.isShowing());
        View pager = list.findViewById(R.id.vp_content);
        assertTrue(waitFor(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            TextView song = findText(pager, "晨钟");
            return pager.getHeight() > 0 && song != null && seen(song);
        }));
        assertTrue(list.findViewById(R.id.indicator).isShown());
    }

    /** Opens the album from the music screen and plays the song of its first row, as a user taps them. */
    private static Activity play(String albumName, String song) {
        Activity albums = start(ActivityMusic.class, new Intent(RuntimeEnvironment.getApplication(), ActivityMusic.class));
        assertTrue(waitFor(() -> texts(albums.getWindow().getDecorView()).contains(albumName)));
        ((View) findText(albums.getWindow().getDecorView(), albumName).getParent()).performClick();
        Activity album = start(ActivityMusicAlbum.class, shadowOf(albums).getNextStartedActivity());
        assertTrue(waitFor(() -> texts(album.getWindow().getDecorView()).contains(song)));
        ListView lv = album.findViewById(R.id.list_view);
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity play = start(ActivityMusicPlay.class, shadowOf(album).getNextStartedActivity());
        Robolectric.buildService(MusicPlayService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(waitFor(() -> MusicPlayer.getInstance().isPlaying() && song.equals(MusicPlayer.getInstance().getCurrentSong().name)));
        album.finish();
        return play;
    }
}
