/*
 * Drives the white-noise stop timer from a screen already playing. It picks a preset in the timer
 * menu, then has two custom minute values rejected and one accepted, and finally fires the
 * scheduled alarm's PendingIntent by hand to check that it stops playback. The menu Dialog kept
 * from the first tap is used again after the countdown label is tapped, so that tap must show the
 * same dialog. WhiteNoiseTimerManager holds the delay the assertions read, and
 * WhiteNoisePlayManager holds the playing state.
 */
package com.meldetro.precepts.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.whiteNoise.WhiteNoisePlayManager;
import com.meldetro.precepts.whiteNoise.WhiteNoiseTimerManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The white-noise stop timer: a preset or custom minutes (1 to 1440) set the countdown; its alarm ends playing. */
public class WhiteNoiseTimerTest extends AppTest {
    @Test
    public void timerEndsPlaying() throws Exception {
        Activity a = WhiteNoiseTest.playing();
        Application app = RuntimeEnvironment.getApplication();
        WhiteNoisePlayManager manager = WhiteNoisePlayManager.getInstance();
        WhiteNoiseTimerManager timer = WhiteNoiseTimerManager.getInstance();

        a.findViewById(R.id.btn_timing).performClick();
        idle();
        Dialog menu = latestDialog();
        menu.findViewById(R.id.timer_15).performClick();
        assertEquals(15 * 60000, timer.getDelayMillis());
        // The countdown may already have ticked, so both 15:00 and any 14:xx pass.
        assertTrue(((TextView) a.findViewById(R.id.tv_timing_time)).getText().toString().matches("15:00|14:\\d\\d"));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);   // the menu's exit animation

        a.findViewById(R.id.tv_timing_time).performClick();
        idle();
        menu.findViewById(R.id.timer_custom).performClick();
        idle();
        EditText minutes = menu.findViewById(R.id.edit_custom);
        // 0 and 1441 fall outside 1 to 1440; each must raise its own toast and leave the delay at
        // the earlier 15 minutes, which is checked after the loop.
        for (String[] bad : new String[][]{{"0", "自定义时间不能为0"}, {"1441", "自定义时间不能超过24小时"}}) {
            minutes.setText(bad[0]);
            menu.findViewById(R.id.btn_confirm).performClick();
            idle();
            assertEquals(bad[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(15 * 60000, timer.getDelayMillis());
        minutes.setText("30");
        menu.findViewById(R.id.btn_confirm).performClick();
        // A custom 30 minutes stores 1799999 ms, one less than 30 × 60000, and the label reads
        // 29:xx rather than 30:00.
        assertEquals(30 * 60000 - 1, timer.getDelayMillis());
        assertTrue(((TextView) a.findViewById(R.id.tv_timing_time)).getText().toString().matches("29:\\d\\d"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Time left on the alarm must lie strictly between 29 and 30 minutes, which allows for the
        // time spent since the custom value was confirmed.
        long left = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(left > 29 * 60000 && left < 30 * 60000);
        // Sending the alarm's PendingIntent does what the alarm would do when it fires; playback
        // must stop afterwards.
        alarm.operation.send();
        assertTrue(waitFor(() -> !manager.isPlaying()));
    }
}
