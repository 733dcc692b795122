package com.meldetro.precepts.manager.dump;

import android.content.Context;

import com.meldetro.precepts.commons.Log;

/**
 * Writes an uncaught exception's stack trace into the app's log file (Log.getLogPath(), which bug
 * feedback uploads), then hands the exception on to the handler that was installed before.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "MyCrashHandler";
    private static MyCrashHandler mInstance;

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static MyCrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new MyCrashHandler();
        }
        return mInstance;
    }

    private MyCrashHandler() {
    }

    public void register(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current == this) {
            return;
        }
        mDefaultHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            Log.e(TAG, "uncaught exception in thread " + thread.getName());
            Log.printStackTrace(TAG, throwable);
        } catch (Throwable ignored) {
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
