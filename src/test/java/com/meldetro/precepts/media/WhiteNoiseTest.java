package com.meldetro.precepts.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.whiteNoise.WhiteNoisePlayManager;
import com.meldetro.precepts.whiteNoise.WhiteNoisePlayService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** V5: white-noise scenes from the stand-in, played in the background service, paused again. */
public class WhiteNoiseTest extends AppTest {
    @Test
    public void playAndPauseScene() {
        Activity a = playing();
        idle();
        a.findViewById(R.id.img_play).performClick();
        assertTrue(waitFor(() -> !WhiteNoisePlayManager.getInstance().isPlaying()));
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
        assertTrue(waitFor(() -> texts(a.getWindow().getDecorView()).contains("雨夜") && manager.isSoundsValid()));
        a.findViewById(R.id.img_play).performClick();
        assertTrue(waitFor(manager::isPlaying));
        return a;
    }
}
