/*
 * Opens the 清心 album from the home menu's music, plays its first listed track, then presses next
 * and previous under each play order and checks MusicPlayer's current song id after every press.
 * press is the single path for every step: it clicks a control of the player screen, idles one
 * frame and reads the playing id. The play field is shared between the test and press and must be
 * set before press is first called. The order button is pressed three times, and the test checks
 * the order each time it changes.
 */
package com.meldetro.precepts.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.music.ActivityMusicAlbum;
import com.meldetro.precepts.music.ActivityMusicPlay;
import com.meldetro.precepts.music.player.MusicPlayManager;
import com.meldetro.precepts.music.player.MusicPlayService;
import com.meldetro.precepts.music.player.MusicPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/** The play order: in list order next/previous follow the album and wrap at both ends; random never repeats the
 * current track; single loop stays on it. The order button cycles list, random, single. */
public class MusicOrderTest extends AppTest {
    /**
     * Set once the player screen starts; press reads its controls from here.
     */
    private Activity play;

    @Test
    public void nextAndPreviousUnderEachOrder() {
        Activity albums = homeEntry(R.id.btn_music);
        assertTrue(waitFor(() -> texts(albums.getWindow().getDecorView()).contains("清心")));
        ((View) findText(albums.getWindow().getDecorView(), "清心").getParent()).performClick();
        Activity album = start(ActivityMusicAlbum.class, shadowOf(albums).getNextStartedActivity());
        assertTrue(waitFor(() -> texts(album.getWindow().getDecorView()).contains("竹影")));
        ListView lv = album.findViewById(R.id.list_view);
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        play = start(ActivityMusicPlay.class, shadowOf(album).getNextStartedActivity());
        Robolectric.buildService(MusicPlayService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(waitFor(() -> MusicPlayer.getInstance().isPlaying()));
        assertEquals(1, MusicPlayer.getInstance().getCurrentSong().id);

        assertEquals(MusicPlayManager.ORDER_LIST, MusicPlayManager.getInstance().getPlayOrder());
        // Traced from song 1: next gives 2, then 4, then wraps to 1; previous from 1 wraps to 4,
        // then gives 2, so the album plays 1, 2, 4 in list order.
        int[][] list = {{R.id.btn_next, 2}, {R.id.btn_next, 4}, {R.id.btn_next, 1}, {R.id.btn_pre, 4}, {R.id.btn_pre, 2}};
        for (int[] step : list) assertEquals(step[1], press(step[0]));

        press(R.id.btn_play_order);
        assertEquals(MusicPlayManager.ORDER_RANDOM, MusicPlayManager.getInstance().getPlayOrder());
        // was starts at 2, the song left by the list steps; assertNotEquals reads the old was
        // before press's result is assigned to it, so each of the six alternating presses is
        // checked against the song before it.
        for (int i = 0, was = 2; i < 6; i++) assertNotEquals(was, was = press(i % 2 == 0 ? R.id.btn_next : R.id.btn_pre));

        press(R.id.btn_play_order);
        assertEquals(MusicPlayManager.ORDER_SINGLE, MusicPlayManager.getInstance().getPlayOrder());
        // Whatever song the random presses left playing must stay under single loop for both next
        // and previous.
        int now = MusicPlayer.getInstance().getCurrentSong().id;
        assertEquals(now, press(R.id.btn_next));
        assertEquals(now, press(R.id.btn_pre));
        // The third press closes the cycle back to list order.
        press(R.id.btn_play_order);
        assertEquals(MusicPlayManager.ORDER_LIST, MusicPlayManager.getInstance().getPlayOrder());
    }

    /** Clicks a control of the player screen; returns the track then playing. */
    private int press(int id) {
        play.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);   // a frame: the click listener's re-enable waits for it
        // Reads the id straight off getCurrentSong, so a press that leaves no current song fails
        // the test with an exception.
        return MusicPlayer.getInstance().getCurrentSong().id;
    }
}
