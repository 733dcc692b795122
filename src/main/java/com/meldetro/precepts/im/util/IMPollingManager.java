/*
 * Keeps one app-wide timer that pulls the IM message list from IMDataManager while an IM screen is
 * active. Callers run checkEnable whenever that may have changed, and it starts or stops polling.
 * startTimer cancels any existing timer first, so mTimer holds at most one polling timer.
 */
package com.meldetro.precepts.im.util;

import com.meldetro.precepts.im.IMDataManager;
import com.meldetro.precepts.ui.manager.UIManager;

import java.util.Timer;
import java.util.TimerTask;

public class IMPollingManager {

    private Timer mTimer;

    public static IMPollingManager getInstance() {
        return IMPollingManager.Holder.mInstance;
    }

    private IMPollingManager() {
    }

    public void checkEnable() {
        if (UIManager.getInstance().existActiveIMActivity()) {
            startTimer();
        } else {
            cancelTimer();
        }
    }

    private void startTimer() {
        cancelTimer();
        mTimer = new Timer();
        TimerTask taskPollMsgList = new TimerTask() {
            @Override
            public void run() {
                IMDataManager.getInstance().pullMessageList();
            }
        };
        // poll every 10 seconds
        mTimer.schedule(taskPollMsgList, 0L, 10000L);
    }

    private void cancelTimer() {
        if (mTimer == null) return;
        mTimer.cancel();
        mTimer = null;
    }

    /**
     * Holder is initialised only on the first getInstance call, so the instance is created lazily,
     * and class initialisation builds it exactly once even with concurrent callers.
     */
    private static class Holder {
        private static IMPollingManager mInstance = new IMPollingManager();
    }
}
