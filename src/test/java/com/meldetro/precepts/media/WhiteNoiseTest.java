package com.meldetro.precepts.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.whiteNoise.ActivityWhiteNoise;
import com.meldetro.precepts.whiteNoise.Scene;
import com.meldetro.precepts.whiteNoise.WhiteNoisePlayManager;
import com.meldetro.precepts.whiteNoise.WhiteNoisePlayService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;

/** White-noise scenes from the stand-in, played in the background service, each sound set in the volume panel, paused again. */
public class WhiteNoiseTest extends AppTest {
    /** The volume panel shows each playing sound by name, ticked at its volume; unticking one stops that one. */
    @Test
    public void playAndPauseScene() {
        Activity a = playing();
        a.findViewById(R.id.img_volume).performClick();
        idle();
        ViewGroup panel = a.findViewById(R.id.audio_container);
        assertTrue(seen(panel));
        assertEquals(Arrays.asList("雨声", "雷声", "蝉鸣"), texts(panel));
        WhiteNoisePlayManager manager = WhiteNoisePlayManager.getInstance();
        List<Scene.Sound> sounds = manager.getCurrentScene().sounds;
        for (int i = 0; i < 3; i++) {
            ViewGroup row = (ViewGroup) panel.getChildAt(i);
            assertTrue(((CheckBox) row.getChildAt(0)).isChecked());
            assertEquals(sounds.get(i).volume, ((SeekBar) row.getChildAt(1)).getProgress());
        }
        ((ViewGroup) panel.getChildAt(1)).getChildAt(0).performClick();
        idle();
        assertFalse(manager.getPlayer(sounds.get(1)).isPlaying());
        assertTrue(manager.getPlayer(sounds.get(0)).isPlaying());
        assertFalse(((CheckBox) ((ViewGroup) panel.getChildAt(1)).getChildAt(0)).isChecked());

        android.view.View play = a.findViewById(R.id.img_play);
        int stop = pixel(play);
        assertEquals("暂停", play.getContentDescription());
        play.performClick();
        assertTrue(waitFor(() -> !manager.isPlaying()));
        assertTrue(waitFor(() -> apart(pixel(play), stop)));
        assertEquals("播放", play.getContentDescription());
    }

    /** The white-noise screen opened from the home menu with the stand-in's scenes, its scene playing in the background service. */
    static Activity playing() {
        // The device's part: the player knows each sound's length, and binding reaches the service.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        WhiteNoisePlayService service = Robolectric.buildService(WhiteNoisePlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WhiteNoisePlayService.class), service.onBind(null));

        Activity a = homeEntry(R.id.btn_white_noise);
        WhiteNoisePlayManager manager = WhiteNoisePlayManager.getInstance();
        assertTrue(waitFor(() -> ForumTest.shown(a).contains("雨夜") && manager.isSoundsValid()));
        a.findViewById(R.id.img_play).performClick();
        assertTrue(waitFor(manager::isPlaying));
        return a;
    }
}
