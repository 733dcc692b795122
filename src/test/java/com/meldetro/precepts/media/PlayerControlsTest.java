package com.meldetro.precepts.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.main.ActivityMusic;
import com.meldetro.precepts.music.ActivityMusicAlbum;
import com.meldetro.precepts.music.ActivityMusicPlay;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/** V3: the music player, opened from an album's track, shows each of its buttons with a picture and a size, below the cover. */
public class PlayerControlsTest extends AppTest {
    @Test
    public void playerButtonsAreSeen() {
        Activity a = start(ActivityMusic.class, new Intent(RuntimeEnvironment.getApplication(), ActivityMusic.class));
        View root = a.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root).contains("晨读")));
        ((View) findText(root, "晨读").getParent()).performClick();
        Activity album = start(ActivityMusicAlbum.class, shadowOf(a).getNextStartedActivity());
        assertTrue(waitFor(() -> texts(album.getWindow().getDecorView()).contains("晨钟")));
        ListView lv = album.findViewById(R.id.list_view);
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        // The player screen polls the position every 200 ms without end: frames wait for the clock, moved on by one frame.
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity play = start(ActivityMusicPlay.class, shadowOf(album).getNextStartedActivity());
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);

        View cover = play.findViewById(R.id.album_cover_view);
        assertTrue(cover.isShown() && cover.getHeight() > play.getWindow().getDecorView().getHeight() / 3);
        int[] buttons = {R.id.btn_back, R.id.btn_like, R.id.btn_download, R.id.btn_comment, R.id.btn_timing,
                R.id.btn_play_order, R.id.btn_pre, R.id.btn_play, R.id.btn_next, R.id.btn_play_menu};
        for (int id : buttons) {
            ImageButton b = play.findViewById(id);
            String name = play.getResources().getResourceEntryName(id);
            assertTrue(name, b.isShown() && b.getWidth() > 0 && b.getHeight() > 0 && b.getBottom() <= ((View) b.getParent()).getHeight());
            assertTrue(name, b.getDrawable() != null || b.getBackground() != null);
        }
    }
}
