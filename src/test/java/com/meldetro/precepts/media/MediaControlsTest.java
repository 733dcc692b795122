/*
 * Robolectric tests that drive the music, white-noise and thread-video players and check that
 * their tapped controls are shown with a size and a picture. Each test reaches its screen through
 * inherited helpers or other test classes' helpers, and fixes what ShadowMediaPlayer reports for a
 * source before playback starts. seenWithPicture is the shared check for one control, and tap is
 * the shared single tap on the video player's gesture view. The music test leans on state that
 * outlives its screens: the cached playlist and MusicPlayer's current song, which the albums
 * screen's bar shows after the player screens are finished.
 */
package com.meldetro.precepts.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.music.bean.MusicInfo;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.music.ActivityMusicAlbum;
import com.meldetro.precepts.music.ActivityMusicPlay;
import com.meldetro.precepts.music.player.MusicPlayService;
import com.meldetro.precepts.music.player.MusicPlayer;
import com.meldetro.precepts.video.ListPlayerManager;
import com.meldetro.precepts.video.videoPlayer.VideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;



/** The players' tapped controls can be seen: the music bar over the albums, its playlist, and a thread video's controls. */
public class MediaControlsTest extends ForumTest {
    /**
     * Fails unless the view is shown, has a non-zero width and height, and part of it is visible
     * on screen; only an ImageView is also required to have a drawable, so a TextView passes on
     * the first check alone.
     */
    private static void seenWithPicture(View v) {
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect()));
        if (v instanceof ImageView) assertNotNull(((ImageView) v).getDrawable());
    }

    /** A single tap on the player, confirmed once the double-tap time has passed. */
    static void tap(View gesture) {
        // Both events share downTime t, and the up's event time is 50 ms after the down, so the
        // pair reads as one short press at (10, 10) inside the view.
        long t = SystemClock.uptimeMillis();
        gesture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        gesture.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Because every call ends with this 500 ms idle, two tap calls in a row are two separate
        // single taps, not a double tap.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Once a song plays, the albums screen's bar shows it with its play and playlist buttons, and the latter opens the playlist with the song. */
    @Test
    public void musicBarAndPlaylist() {
        // An earlier run played another album: its songs become the last playlist, and the dialog shows its page indicator.
        MusicInfo earlier = new MusicInfo();
        earlier.id = 1;
        earlier.name = "静水";
        // The cached song has id 1 and is not the song played below, so the bar's title check
        // further down shows the bar follows the current song rather than the cached list.
        CommonPreferences.getInstance().cacheMusicPlaylist(java.util.Collections.singletonList(earlier));
        Activity a = homeEntry(R.id.btn_music);
        View root = a.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root).contains("晨读")));
        ((View) findText(root, "晨读").getParent()).performClick();
        // Robolectric only records the intent from startActivity, so the album screen is built by
        // hand from that intent.
        Activity album = start(ActivityMusicAlbum.class, shadowOf(a).getNextStartedActivity());
        assertTrue(waitFor(() -> texts(album.getWindow().getDecorView()).contains("晨钟")));
        ListView lv = album.findViewById(R.id.list_view);
        // Clicks the list's second child, passing position 1 and id 1.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Intent next = shadowOf(album).getNextStartedActivity();
        // With the Choreographer paused, frames come only as the looper clock moves, which keeps
        // the player screen's endless position polling from stalling the idles.
        ShadowChoreographer.setPaused(true);
        // Every data source reports a 1000 ms duration and no preparation delay; this must be set
        // before the service prepares the song.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity play = start(ActivityMusicPlay.class, next);
        // The started service is also only recorded, so it is built from that intent, created and
        // given startCommand with flags 0 and startId 1 to begin playback.
        Robolectric.buildService(MusicPlayService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(waitFor(() -> MusicPlayer.getInstance().isPlaying()));
        // Finishing both screens leaves the albums screen a, which must now show the bar for the
        // song still playing.
        play.finish();
        album.finish();

        View bar = a.findViewById(R.id.music_play_menu);
        assertTrue(BookTest.settle(() -> bar.isShown() && bar.getHeight() > 0));
        assertEquals("晨钟", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());
        seenWithPicture(bar.findViewById(R.id.btn_play));
        seenWithPicture(bar.findViewById(R.id.btn_playlist));
        bar.findViewById(R.id.btn_playlist).performClick();
        idle();
        // idle lets the click's dialog be shown before latestDialog fetches it.
        Dialog list = latestDialog();
        assertTrue(list.isShowing());
        View pager = list.findViewById(R.id.vp_content);
        // The song row must be inside the pager and seen once the pager has a height.
        assertTrue(BookTest.settle(() -> {
            TextView song = findText(pager, "晨钟");
            return pager.getHeight() > 0 && song != null && seen(song);
        }));
        assertTrue(list.findViewById(R.id.indicator).isShown());
        assertNotNull(((ImageView) list.findViewById(R.id.btn_clear)).getDrawable());
    }

    /** The playing white-noise scene shows its back, timer and play controls over the scene. */
    @Test
    public void whiteNoiseControls() {
        Activity a = WhiteNoiseTest.playing();
        View pager = a.findViewById(R.id.view_pager);
        // Requiring the pager to be over four times the play button's height rules out a collapsed
        // scene: a 100 px button needs a pager taller than 400 px.
        assertTrue(BookTest.settle(() -> pager.isShown() && pager.getHeight() > a.findViewById(R.id.img_play).getHeight() * 4));
        for (int id : new int[] {R.id.btn_back, R.id.btn_timing, R.id.img_play}) seenWithPicture(a.findViewById(id));
    }

    /** A thread's video shows its play button; while it plays a tap shows the full-screen control; in full screen the controls show back instead, and the back key leaves it. */
    @Test
    public void videoControls() {
        // The same string is the thread's video and the key ListPlayerManager uses to return its
        // player.
        String video = "https://vod.example/video/3.mp4";
        AppModeManager.getInstance().setAgreePolicy();
        // Each video source reports 5000 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Activity a = ThreadVideoTest.videoThread(video, "控件视频", "控件要领");
        VideoPlayer player = ListPlayerManager.getInstance().getPlayer(video);
        // The controls live in the player's first child, so each control is looked up inside box.
        View box = player.getChildAt(0), playButton = box.findViewById(R.id.btn_play);
        assertTrue(BookTest.settle(() -> playButton.isShown() && playButton.getWidth() > 0));
        seenWithPicture(playButton);
        // The play button's color is sampled before playback so the assertion after the click can
        // require that its drawn picture has changed.
        int play = pixel(playButton);
        // While nothing plays, the full-screen control stays hidden.
        assertFalse(player.findViewById(R.id.btn_fullscreen).isShown());
        playButton.performClick();
        assertTrue(waitFor(player::isPlaying));
        assertTrue(apart(pixel(playButton), play));

        View gesture = box.findViewById(R.id.player_gesture);
        tap(gesture);
        TextView full = player.findViewById(R.id.btn_fullscreen);
        assertTrue(BookTest.settle(() -> full.isShown() && full.getWidth() > 0));
        assertEquals("全屏", full.getText().toString());
        assertFalse(player.findViewById(R.id.btn_back).isShown());
        full.performClick();
        // The play mode moves from 0 to 3 on the full-screen click and back to 0 on the back key;
        // the test relies only on these two values.
        assertEquals(3, player.getPlayMode());
        tap(gesture);
        tap(gesture);
        TextView back = box.findViewById(R.id.btn_back);
        assertTrue(BookTest.settle(() -> back.isShown() && back.getWidth() > 0));
        assertEquals("返回", back.getText().toString());
        // The back key is sent straight to the activity's onKeyDown, without going through a
        // window.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, player.getPlayMode());
    }
}
