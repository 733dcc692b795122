/*
 * A single app-wide countdown that schedules one wake-up alarm, which broadcasts
 * ACTION_WHITE_NOISE_EXIT when the chosen delay runs out. enable stores the delay and the absolute
 * trigger time, creates the PendingIntent once and reuses it, then schedules it with the most
 * precise AlarmManager call the SDK level offers. cancel clears the alarm and all timer state. The
 * query methods compare the stored trigger time with the wall clock, so once the trigger time
 * passes the timer reads as disabled even if cancel was never called. Each enable and cancel calls
 * every registered listener on the calling thread.
 */
package com.meldetro.precepts.whiteNoise;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.meldetro.precepts.core.PreceptsApplication;

import java.util.Formatter;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class WhiteNoiseTimerManager implements ICountdownTimer {
    public static WhiteNoiseTimerManager getInstance() {
        return Holder.instance;
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and the JVM's
     * class initialization makes that happen only once.
     */
    private static class Holder {
        private static final WhiteNoiseTimerManager instance = new WhiteNoiseTimerManager();
    }

    private Context context;
    public static final String ACTION_WHITE_NOISE_EXIT = "com.zq.noise.exit";
    private long delayMillis;
    private long triggerAtMillis;
    private AlarmManager alarmManager;
    private PendingIntent operation;
    /**
     * A Set, so adding the same listener twice still gives it only one callback per change.
     */
    private Set<OnCountdownTimerChangeListener> mListeners = new HashSet<>();

    /**
     * Takes the application context, so the singleton holds no Activity; the AlarmManager is
     * fetched once and reused.
     */
    private WhiteNoiseTimerManager() {
        context = PreceptsApplication.getInstance();
        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public void addListener(OnCountdownTimerChangeListener listener) {
        if (listener == null) return;
        mListeners.add(listener);
    }

    @Override
    public void removeListener(OnCountdownTimerChangeListener listener) {
        if (listener == null) return;
        mListeners.remove(listener);
    }

    @Override
    public boolean isEnabled() {
        // A null operation means the timer was never enabled or has been cancelled.
        if (operation == null) return false;
        return triggerAtMillis > System.currentTimeMillis();
    }

    @Override
    public long getDelayMillis() {
        return delayMillis;
    }

    @Override
    public long getRemainingMillis() {
        if (operation == null) {
            return 0L;
        }
        long now = System.currentTimeMillis();
        if (triggerAtMillis <= now) {
            return 0L;
        }
        return triggerAtMillis - now;
    }

    /**
     * 倒计时，保持倒计时显示的格式，“23:59”或者“2:00:00”
     */
    @Override
    public String getRemainingTime() {
        long remainingMillis = getRemainingMillis();

        // Zero, negative and anything of 24 hours or more all show as "00:00", so this display
        // never goes past 23:59:59.
        if (remainingMillis <= 0 || remainingMillis >= 86400000) {
            return "00:00";
        }

        // Example: 5,400,000 ms gives 5400 s, so seconds 0, minutes 90 % 60 = 30, hours 1, and the
        // result is "1:30:00"; 65,000 ms has no hours and gives "01:05".
        int totalSeconds = (int) (remainingMillis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        if (hours > 0) {
            return formatter.format(
                    "%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format(
                    "%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Same layout as getRemainingTime but with no 24-hour cap, so 90,000,000 ms gives "25:00:00";
     * zero or negative input gives "00:00".
     */
    public String formatTime(long millis) {
        if (millis <= 0) {
            return "00:00";
        }
        int totalSeconds = (int) (millis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        if (hours > 0) {
            return formatter.format(
                    "%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format(
                    "%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public void enable(long delayMillis) {
        this.delayMillis = delayMillis;
        this.triggerAtMillis = System.currentTimeMillis() + delayMillis;
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so re-enabling hands
        // AlarmManager an equal PendingIntent and the new alarm replaces the earlier one.
        if (operation == null) {
            Intent intent = new Intent(ACTION_WHITE_NOISE_EXIT);
            operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        }
        // From M on, setExactAndAllowWhileIdle lets the alarm fire during Doze; from KitKat, set
        // became inexact, so setExact keeps the timing; older releases treat set as exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
        }
        notifyCountdownTimerChanged();
    }

    @Override
    public void cancel() {
        if (operation != null) {
            alarmManager.cancel(operation);
        }

        // Clearing operation and the times makes isEnabled return false and the remaining time 0
        // straight away.
        operation = null;
        this.delayMillis = 0;
        this.triggerAtMillis = 0;
        notifyCountdownTimerChanged();
    }

    private void notifyCountdownTimerChanged() {
        for (OnCountdownTimerChangeListener l : mListeners) {
            if (l != null) {
                l.onCountdownTimerChanged();
            }
        }
    }
}
