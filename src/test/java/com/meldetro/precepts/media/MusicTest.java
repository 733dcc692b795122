package com.meldetro.precepts.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.music.ActivityMusicAlbum;
import com.meldetro.precepts.music.ActivityMusicPlay;
import com.meldetro.precepts.music.player.MusicPlayService;
import com.meldetro.precepts.music.player.MusicPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Music albums from the home menu, an album's tracks and playing one, from the stand-in's seed; the player's buttons are seen; its playlist and countdown menus read at night. */
public class MusicTest extends AppTest {
    @Test
    public void albumTracksAndPlay() {
        com.meldetro.precepts.nightMode.NightModeHelper.openNightMode();   // the walk at night
        Activity a = homeEntry(R.id.btn_music);
        View root = a.getWindow().getDecorView();
        assertTrue(ForumTest.shows(a, "晨读"));   // seen, as a user reads it
        ((View) findText(root, "晨读").getParent()).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityMusicAlbum.class.getName(), next.getComponent().getClassName());
        Activity album = start(ActivityMusicAlbum.class, next);
        View listRoot = album.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(listRoot).contains("晨钟")));
        ListView lv = album.findViewById(R.id.list_view);
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        next = shadowOf(album).getNextStartedActivity();
        assertEquals(ActivityMusicPlay.class.getName(), next.getComponent().getClassName());

        // The device's part: the player knows the tone's length; the service runs as started. Frames
        // wait for the clock, as the player screen polls the position every 200 ms without end.
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity play = start(ActivityMusicPlay.class, next);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(MusicPlayService.class, service).create().startCommand(0, 1);
        assertTrue(waitFor(() -> MusicPlayer.getInstance().isPlaying() && texts(play.getWindow().getDecorView()).contains("晨钟")));
        assertEquals(3, MusicPlayer.getInstance().getCurrentSong().id);

        // each of the player's buttons is seen, with a picture, below the cover (one frame moved on)
        org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        View cover = play.findViewById(R.id.album_cover_view);
        assertTrue(cover.isShown() && cover.getHeight() > play.getWindow().getDecorView().getHeight() / 3);
        int[] buttons = {R.id.btn_back, R.id.btn_like, R.id.btn_download, R.id.btn_comment, R.id.btn_timing,
                R.id.btn_play_order, R.id.btn_pre, R.id.btn_play, R.id.btn_next, R.id.btn_play_menu};
        for (int id : buttons) {
            android.widget.ImageButton b = play.findViewById(id);
            String name = play.getResources().getResourceEntryName(id);
            assertTrue(name, b.isShown() && b.getWidth() > 0 && b.getHeight() > 0 && b.getBottom() <= ((View) b.getParent()).getHeight());
            assertTrue(name, b.getDrawable() != null || b.getBackground() != null);
        }
        assertTrue(apart(pixel(play.findViewById(R.id.btn_download)), pixel(play.findViewById(R.id.btn_comment))));

        // the playlist's and the countdown's texts (its 分钟 hint after 自定义) read on their menus as drawn
        play.findViewById(R.id.btn_play_menu).performClick();
        View menu = slidIn();
        for (String s : new String[] {"列表循环", "(1)", "全部收藏", "关闭"}) assertTrue(s, readableOnScreen(ForumTest.seenText(menu, s)));
        // the playing song's mark (晨钟's row) is seen, drawn apart from the panel
        assertTrue(markDrawn(menu, ((View) ForumTest.seenText(menu, "晨钟").getParent().getParent()).findViewById(R.id.img_playing)));
        latestDialog().dismiss();
        play.findViewById(R.id.btn_timing).performClick();
        slidIn().findViewById(R.id.timer_custom).performClick();
        View timer = slidIn();
        for (String s : new String[] {"不开启", "15分钟", "30分钟", "60分钟", "120分钟", "自定义"}) assertTrue(s, readableOnScreen(ForumTest.seenText(timer, s)));
        assertTrue(markDrawn(timer, timer.findViewById(R.id.timer_close).findViewById(R.id.iv_selected)));   // the chosen countdown row's mark, seen apart from the panel
        android.widget.TextView hint = timer.findViewById(R.id.edit_custom);
        assertTrue(readableOnScreen(hint, new android.graphics.Rect(0, 0, hint.getWidth(), hint.getHeight()), hint.getCurrentHintTextColor()));

        // the next track, an hour long (62:05), shows its whole length in minutes and seconds
        latestDialog().dismiss();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3725000, 0));
        play.findViewById(R.id.btn_next).performClick();
        android.widget.TextView total = play.findViewById(R.id.tv_total_time);
        assertTrue(BookTest.settle(() -> "62:05".equals(total.getText().toString())));
    }

    /** Whether mark is seen and drawn on the screen apart from its menu's panel. */
    private static boolean markDrawn(View menu, View mark) {
        int[] at = new int[2];
        mark.getLocationInWindow(at);
        int panel = ((android.graphics.drawable.ColorDrawable) menu.findViewById(R.id.menu_root).getBackground()).getColor();
        return seen(mark) && apart(drawn(menu).getPixel(at[0] + mark.getWidth() / 2, at[1] + mark.getHeight() / 2), panel);
    }

    /** The latest dialog's window laid out, its menu shown as it ends its slide in: Robolectric draws a view animation at
     * its first frame (no frame time reaches the views), so the slide and the fade in are ended here. */
    private static View slidIn() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        View w = latestDialog().getWindow().getDecorView();
        w.findViewById(R.id.root).clearAnimation();
        w.findViewById(R.id.menu_root).clearAnimation();
        return w;
    }
}
