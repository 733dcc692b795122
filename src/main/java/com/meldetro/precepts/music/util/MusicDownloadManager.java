/*
 * Downloads music files into app storage and tracks which URLs are already stored locally. Each
 * URL maps to a file named by the MD5 of the URL under a "music" folder in the app's external
 * files directory. A download first tries to copy a matching file from the disk cache and only
 * then fetches over HTTP. A single listener is told when a file arrives or is deleted, and a
 * shared list prevents duplicate downloads of the same URL.
 */
package com.meldetro.precepts.music.util;

import android.text.TextUtils;

import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.Md5Util;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.helper.request.Http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicDownloadManager {

    /**
     * Both callbacks receive the original URL, not the local path.
     */
    public interface OnMusicDownloadListener {
        void onDownloadFileDeleted(String url);
        void onMusicDownload(String url);
    }

    private OnMusicDownloadListener mListener;
    /**
     * Holds URLs whose download is in progress. Entries are removed when the download finishes,
     * whether it succeeded or not.
     */
    private List<String> mDownloadingList;

    /**
     * The holder class delays creating the singleton until the first call, relying on class
     * initialisation.
     */
    public static MusicDownloadManager getInstance() {
        return Holder.mInstance;
    }

    private MusicDownloadManager() {
        mDownloadingList = new ArrayList<>();
    }

    public void setOnMusicDownloadListener(OnMusicDownloadListener listener) {
        mListener = listener;
    }

    /**
     * Returns false when external storage is unavailable, because no local path can be formed.
     */
    public boolean isDownload(String url) {
        String localFilePath = getLocalFilePath(url);
        if (TextUtils.isEmpty(localFilePath)) {
            return false;
        }
        return FileUtil.isExsist(localFilePath);
    }

    public void download(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A second request for a URL that is still downloading is ignored.
        if (mDownloadingList.contains(url)) {
            return;
        }
        downloadMusic(url);
    }

    public void delete(String url) {
        String localFilePath = getLocalFilePath(url);
        if (TextUtils.isEmpty(localFilePath)) {
            return;
        }
        // The listener is notified only when the file was actually removed.
        boolean isSuc = FileUtil.deleteFile(localFilePath);
        if (isSuc) {
            if (mListener != null) {
                mListener.onDownloadFileDeleted(url);
            }
        }
    }

    /**
     * Deletes the whole music folder without notifying the listener for each file.
     */
    public void clear() {
        String dirPath = getMusicDirPath();
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        FileUtil.deleteDir(dirPath);
    }

    public String getLocalFilePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String dirPath = getMusicDirPath();
        if (dirPath == null) {
            return null;
        }
        // Hashing the URL gives a stable, filesystem-safe name, so the same URL always maps to the
        // same file.
        String fileName = Md5Util.md5(url) + ".zqm";
        return dirPath + "/" + fileName;
    }

    private String getMusicDirPath() {
        File file = PathUtil.getAppExternalFileDir();
        if (file == null) {
            return null;
        }
        return file.getAbsolutePath() + "/music";
    }

    private String getCacheFilePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Uses the same hashed name as the local file, which lets a cached copy be matched and
        // copied directly.
        String dirPath = PathUtil.getDiskCachePath() + "/music-cache/";
        String fileName = Md5Util.md5(url) + ".zqm";
        return dirPath + fileName;
    }

    private void downloadMusic(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String localFilePath = getLocalFilePath(url);
        // A file that is already present ends the call early, before the URL is marked as
        // downloading.
        if (FileUtil.isExsist(localFilePath)) {
            return;
        }
        // The URL is marked before the cache check so that repeated calls during the copy are
        // rejected.
        mDownloadingList.add(url);
        // A cache hit is treated as a finished download and is reported through the same listener
        // callback.
        if (checkCacheFile(url, "")) {
            if (mListener != null) {
                mListener.onMusicDownload(url);
            }
            mDownloadingList.remove(url);
            return;
        }
        Http.url(url).download(localFilePath, new Http.DownloadCallBack() {
            @Override
            public void onSuccess(File file) {
                if (mListener != null) {
                    mListener.onMusicDownload(url);
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long total, long current) {

            }

            @Override
            public void onFinished() {
                mDownloadingList.remove(url);
            }
        });
    }

    private boolean checkCacheFile(String url, String suffix) {
        String cacheFile = getCacheFilePath(url);
        if (TextUtils.isEmpty(cacheFile)) {
            return false;
        }
        if (!FileUtil.isExsist(cacheFile)) {
            return false;
        }
        // Succeeds only if the cached file exists and the copy to the local path reports success.
        return FileUtil.copyFile(cacheFile, getLocalFilePath(url));
    }

    private static class Holder {
        private static MusicDownloadManager mInstance = new MusicDownloadManager();
    }
}
