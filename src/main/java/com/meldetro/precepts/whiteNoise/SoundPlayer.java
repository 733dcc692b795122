/*
 * Streams a looping audio track through a local caching proxy, so each URL is downloaded once into
 * a disk cache and replayed from there. update() creates the cache server and the MediaPlayer
 * lazily, then resets the player and prepares it asynchronously. play() before preparation only
 * records the wish, and onPrepared starts playback if it is still wanted. An empty URL or any
 * player error tears both down, and the next update() rebuilds them.
 */
package com.meldetro.precepts.whiteNoise;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.danikula.videocache.HttpProxyCacheServer;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.Md5Util;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.core.PreceptsApplication;

import java.io.File;

public class SoundPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private HttpProxyCacheServer cacheServer;
    private MediaPlayer player;
    private boolean isPrepared = false;
    private boolean isPlaying = false; // user intention
    private String url = null;

    /**
     * Switching tracks reuses the existing player through reset(). The playing flag is cleared, so
     * a caller must call play() again after update() or the new track stays silent once prepared.
     */
    public void update(String resUrl) {
        this.url = resUrl;

        if (TextUtils.isEmpty(resUrl)) {
            release();
            return;
        }

        check2InitCacheSever();
        check2InitPlayer();

        isPlaying = false;
        isPrepared = false;

        try {
            player.reset();
            // Reading through the proxy URL lets the cache server write the stream to disk while
            // it plays.
            player.setDataSource(cacheServer.getProxyUrl(resUrl));
            player.prepareAsync();
            player.setLooping(true);
        } catch (Exception ignored) {}
    }

    public String getUrl() {
        return url;
    }

    public void setVolume(float volume) {
        if (player != null) player.setVolume(volume, volume);
    }

    public void play() {
        if (player == null) return;
        isPlaying = true;
        // A MediaPlayer cannot start before it is prepared, so here only the flag is set and
        // onPrepared does the start.
        if (isPrepared && !player.isPlaying()) {
            player.start();
        }
    }

    public void pause() {
        if (player == null) return;
        isPlaying = false;
        if (player.isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && isPlaying;
    }

    /**
     * Clearing url as well means getUrl() returns null after an error, since onError calls this
     * method.
     */
    public void release() {
        url = null;
        isPrepared = false;
        isPlaying = false;
        if (player != null) {
            if (player.isPlaying()) player.pause();
            player.release();
        }
        player = null;
        if (cacheServer != null) {
            cacheServer.shutdown();
            cacheServer = null;
        }
    }

    private void check2InitCacheSever() {
        if (cacheServer == null) {
            // The cache lives under "/wn/" in the disk cache directory. The .nomedia file keeps
            // media scanners from indexing it, and a failure to create it is ignored.
            String disCachePath = PathUtil.getDiskCachePath() + "/wn/";
            File disCacheFile = FileUtil.creatDir(disCachePath);
            try {
                FileUtil.creatFile(disCachePath + ".nomedia");
            } catch (Exception ignored) {}

            // Cache size is capped at 256 MB. Each file is named by the MD5 of its URL, so one URL
            // always maps to one cache file.
            cacheServer = new HttpProxyCacheServer.Builder(PreceptsApplication.getInstance())
                    .cacheDirectory(disCacheFile)
                    .maxCacheSize(256 * 1024 * 1024)
                    .fileNameGenerator(u -> Md5Util.md5(u) + ".zqn")
                    .build();
        }
    }

    private void check2InitPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnErrorListener(this);
            player.setOnPreparedListener(this);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        isPrepared = true;
        if (isPlaying) mediaPlayer.start();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // By the time this returns, the player is nulled, so play() and pause() do nothing until
        // update() runs again.
        release();
        return false;
    }

}
