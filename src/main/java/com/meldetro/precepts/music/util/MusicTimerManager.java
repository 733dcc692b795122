/*
 * Keeps one app-wide countdown that, once enabled, sets a wake-up alarm to broadcast the
 * "com.zq.music.exit" action at a wall-clock deadline. enable stores the delay and deadline,
 * creates the pending broadcast on first use, registers the alarm and notifies listeners. cancel
 * clears the alarm and state, then notifies too. Queries work out remaining time from the stored
 * deadline against the current clock, so no ticking thread is needed.
 */
package com.meldetro.precepts.music.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.whiteNoise.ICountdownTimer;
import com.meldetro.precepts.whiteNoise.OnCountdownTimerChangeListener;

import java.util.Formatter;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MusicTimerManager implements ICountdownTimer {
    private static MusicTimerManager instance;

    private Context mContext;
    private AlarmManager mAlarmManager;
    /**
     * Null means no timer is set: isEnabled and getRemainingMillis check it first, and cancel
     * resets it.
     */
    private PendingIntent mOperation;
    private long mDelayMillis;
    /**
     * Absolute deadline in epoch milliseconds, for example enable(600000) at time T gives
     * T+600000.
     */
    private long mTriggerAtMillis;
    /**
     * A HashSet, so adding the same listener twice registers it only once.
     */
    private Set<OnCountdownTimerChangeListener> mListeners;

    public static MusicTimerManager getInstance() {
        if (instance == null) {
            synchronized (MusicTimerManager.class) {
                if (instance == null) {
                    instance = new MusicTimerManager();
                }
            }
        }
        return instance;
    }

    private MusicTimerManager() {
        mContext = PreceptsApplication.getInstance();
        mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        mListeners = new HashSet<>();
    }

    @Override
    public void addListener(OnCountdownTimerChangeListener listener) {
        if (listener == null) {
            return;
        }
        mListeners.add(listener);
    }

    @Override
    public void removeListener(OnCountdownTimerChangeListener listener) {
        if (listener == null) {
            return;
        }
        mListeners.remove(listener);
    }

    @Override
    public boolean isEnabled() {
        if (mOperation == null) {
            return false;
        }

        // After the alarm fires, mOperation stays non-null, but the passed deadline makes this
        // return false.
        long current = System.currentTimeMillis();
        if (mTriggerAtMillis > current) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public long getDelayMillis() {
        return mDelayMillis;
    }

    @Override
    public long getRemainingMillis() {
        if (mOperation == null) {
            return 0;
        }

        long current = System.currentTimeMillis();
        if (mTriggerAtMillis > current) {
            return mTriggerAtMillis - current;
        } else {
            return 0;
        }
    }

    @Override
    public String getRemainingTime() {
        String time = "00:00";

        long remainingMillis = getRemainingMillis();
        // Zero, or a day or more (86400000 ms and up), shows the fallback "00:00".
        if (remainingMillis <= 0 || remainingMillis >= 24 * 60 * 60 * 1000) {
            return time;
        }

        // Integer division truncates, so 3725000 ms gives 3725 s and "1:02:05", 125000 ms gives
        // "02:05", and 999 ms gives "00:00".
        int totalSeconds = (int) (remainingMillis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        if (hours > 0) {
            time = formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            time = formatter.format("%02d:%02d", minutes, seconds).toString();
        }
        return time;
    }

    @Override
    public void enable(long delayMillis) {
        mDelayMillis = delayMillis;
        mTriggerAtMillis = System.currentTimeMillis() + mDelayMillis;

        // Reusing one PendingIntent means a second enable replaces the earlier alarm instead of
        // adding another.
        if (mOperation == null) {
            Intent i = new Intent("com.zq.music.exit");
            mOperation = PendingIntent.getBroadcast(mContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Exact alarms keep the system from deferring or batching the deadline, and plain set is
        // the exact call before KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 在 Doze 模式下 alarm 也会唤醒 cpu。
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, mTriggerAtMillis, mOperation);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, mTriggerAtMillis, mOperation);
        } else {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, mTriggerAtMillis, mOperation);
        }

        notifyCountdownTimerChanged();
    }

    @Override
    public void cancel() {
        if (mOperation != null) {
            mAlarmManager.cancel(mOperation);
        }
        // Clearing the operation makes isEnabled false and remaining time zero, and the next
        // enable builds a fresh PendingIntent.
        mOperation = null;
        mDelayMillis = 0;
        mTriggerAtMillis = 0;

        notifyCountdownTimerChanged();
    }

    private void notifyCountdownTimerChanged() {
        // Listeners are called synchronously on the thread that called enable or cancel.
        for (OnCountdownTimerChangeListener listener : mListeners) {
            if (listener != null) {
                listener.onCountdownTimerChanged();
            }
        }
    }
}
