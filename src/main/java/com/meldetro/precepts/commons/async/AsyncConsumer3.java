/*
 * Runs tasks one at a time on a single worker of a ThreadPoolExecutor, which is created under the
 * lock on the first execute call. The unbounded queue keeps submission order. The 5 ms keep-alive
 * applies only to threads above the core size of one.
 */
package com.meldetro.precepts.commons.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncConsumer3 {

    private ExecutorService mPool = null;
    private Object mLock = new Object();

    public AsyncConsumer3(){
    }

    public void execute(Runnable aRun) {
        synchronized (mLock){
            if(mPool==null){
                mPool = new ThreadPoolExecutor(1,
                        1,
                        5,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>());
            }
            mPool.execute(aRun);
        }


    }
}
