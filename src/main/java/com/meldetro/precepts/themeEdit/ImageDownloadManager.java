/*
 * Downloads a list of image URLs into a cache folder and reports progress and overall success on
 * the main thread. Each file is stored under the folder as the Md5Util.md5 digest of its URL plus
 * ".tmp". A file already on disk counts as success without a network request. Each download() call
 * hands one DownloadTask to its own one-thread executor. The task starts every URL and waits on a
 * latch until each one has reported. It then posts completion as true only when every URL
 * succeeded.
 */
package com.meldetro.precepts.themeEdit;

import android.os.Handler;
import android.os.Looper;

import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.Md5Util;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.helper.request.Http;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageDownloadManager {
    private static class Holder {
        private static final ImageDownloadManager instance = new ImageDownloadManager();
    }
    public static ImageDownloadManager getInstance() {
        return Holder.instance;
    }

    private ImageDownloadManager() { }

    public synchronized void download(List<String> urls, OnProgressCallBack progressCallBack, OnCompletedCallBack completedCallBack) {
        // The executor is shut down right after the task is queued; the queued task still runs,
        // and the thread ends when it finishes. synchronized covers only this setup, not the
        // download itself.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 5, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        DownloadTask task = new DownloadTask(urls, progressCallBack, completedCallBack);
        executor.execute(task);
        executor.shutdown();
    }

    public String getFilePath(String url) {
        // getFilePath gives the same cache path for the same url. Both download and any reader use
        // this method, so a file fetched once is found again.
        return getCacheDirPath() + getFileName(url);
    }

    public void clearImageData() {
        // Deletes the whole cache folder, so each URL is fetched from the network on its next
        // download.
        FileUtil.deleteDir(getCacheDirPath());
    }

    private String getCacheDirPath() {
        return PathUtil.getCacheDirPath() + "/image/cache/";
    }

    private String getFileName(String url) {
        return Md5Util.md5(url) + ".tmp";
    }

    public interface OnProgressCallBack {
        void onProgress(int progress, int total);
    }

    public interface OnCompletedCallBack {
        void onCompleted(boolean success);
    }

    private static class DownloadTask implements Runnable {

        private final List<String> urls;
        private final OnProgressCallBack onProgress;
        private final OnCompletedCallBack onCompleted;
        private int progress = 0;
        private final int total;
        private final Handler handler;

        private DownloadTask(List<String> urls, OnProgressCallBack onProgress, OnCompletedCallBack onCompleted) {
            this.urls = urls;
            this.onProgress = onProgress;
            this.onCompleted = onCompleted;
            // With an empty list, total is 0. The latch then opens at once and completion reports
            // true, since 0 == 0.
            this.total = urls.size();
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void run() {
            try {
                progress = 0;
                CountDownLatch countDownLatch = new CountDownLatch(total);
                for (String url : urls) {
                    // The callback may run at once (cache hit or non-http URL) or later from the
                    // Http callback. progress counts only successes. Example: with 3 URLs and one
                    // failure, progress ends at 2 and completion reports false.
                    download(url, success -> {
                        if (success) {
                            progress++;
                        }
                        handler.post(() -> {
                            onProgress.onProgress(progress, total);
                        });
                        countDownLatch.countDown();
                    });
                }
                // Wait until every download has reported back
                countDownLatch.await();
                handler.post(() -> onCompleted.onCompleted(progress == total));
            } catch (Exception e) {

            }
        }

        private void download(String url, OnCompletedCallBack competedCallBack) {
            // A prefix check on "http" also accepts "https" URLs; anything else fails without a
            // request.
            if (!url.startsWith("http")) {
                competedCallBack.onCompleted(false);
                return;
            }
            String filePath = getInstance().getFilePath(url);
            if (FileUtil.isExsist(filePath)) {
                competedCallBack.onCompleted(true);
                return;
            }
            Http.url(url).download(filePath, new Http.SimpleDownloadCallBack() {
                @Override
                public void onResult(File file) {
                    // A null file is how the download reports failure.
                    competedCallBack.onCompleted(file != null);
                }
            });
        }
    }
}
