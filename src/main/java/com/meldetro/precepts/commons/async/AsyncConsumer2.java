/*
 * Runs queued tasks on a HandlerThread that starts on the first queue call and quits after the
 * queue drains and mIdleTime ms pass. mCntCheck, guarded by mLock, counts posted tasks that have
 * not finished. Each RunnableStub decrements it after its task and, when it reaches zero,
 * reschedules mQuitRun. mQuitRun quits only if the count is still zero, so a task queued in the
 * meantime keeps the thread alive. The next queue call after a quit builds a new thread and
 * Handler.
 */
package com.meldetro.precepts.commons.async;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 一个独立的后台线程，
 * 不需要主动开启或关闭，
 * 任务追加到此线程队列，
 * 支持延时和立即运行两种方式，
 * 退出线程需要有一段等待“空闲”时间
 */
public class AsyncConsumer2 {

    /**
     * Milliseconds, since the value goes to postDelayed.
     */
    public static final int IDLE_DEFAULT_TIME = 5000;

    private HandlerThread mThread = null;
    private Object mLock = new Object();
    private Handler mHandler = null;
    private long mIdleTime = 0;
    private String mThreadName = "AsyncConsumer2";

    private Runnable mQuitRun = new Runnable()
    {
        public void run()
        {
            synchronized (mLock)
            {
                if (mCntCheck == 0)
                {
                    mThread.quit();
                    mThread = null;
                    mHandler = null;
                }
            }
        }
    };

    private class RunnableStub implements Runnable
    {
        private Runnable mRun = null;

        public RunnableStub(Runnable aRun)
        {
            mRun = aRun;
        }

        public void run()
        {
            mRun.run();
            synchronized (mLock)
            {
                mCntCheck--;
                if (mCntCheck == 0)
                {
                    // Removing before posting leaves at most one pending quit, timed from the
                    // latest drain.
                    mHandler.removeCallbacks(mQuitRun);
                    mHandler.postDelayed(mQuitRun, mIdleTime);
                }
            }
        }
    }

    public AsyncConsumer2(long aIdleTime)
    {
        mIdleTime = aIdleTime;
    }

    public AsyncConsumer2(long aIdleTime, String threadName)
    {
        mIdleTime = aIdleTime;
        mThreadName = threadName;
    }

    public AsyncConsumer2()
    {
        this(IDLE_DEFAULT_TIME);
    }

    public void QueueRunnableDelay(Runnable aRun, long aDelay)
    {
        synchronized (mLock)
        {
            startThread();
            mHandler.postDelayed(new RunnableStub(aRun), aDelay);
            // The increment is done under the same lock as the post, so the stub's decrement,
            // which needs that lock, cannot run before it.
            mCntCheck++;
        }
    }

    public void QueueRunnable(Runnable aRun)
    {
        synchronized (mLock)
        {
            startThread();
            mHandler.post(new RunnableStub(aRun));
            mCntCheck++;
        }
    }

    private int mCntCheck = 0;

    private void startThread()
    {
        if (mThread == null)
        {
            mThread = new HandlerThread(mThreadName);
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
            // This first quit check does nothing while the task posted right after it is still
            // counted, because mQuitRun tests the count.
            mHandler.postDelayed(mQuitRun, mIdleTime);
        }
    }
}
