/*
 * Provides the single app-wide music player that wraps one Android MediaPlayer and moves through a
 * playlist held by MusicPlayManager. Streams are played from a downloaded file when one exists,
 * and otherwise through a local caching HTTP proxy. A song change resets the MediaPlayer, sets a
 * new source and prepares it asynchronously; onPrepared then applies a one-time resume position
 * and starts if the isPlaying flag asks for it. The isPlaying field holds what playback should do,
 * separate from the MediaPlayer's actual state, so start requests made during preparation or focus
 * loss are kept and carried out later. State changes go out to the registered MusicPlayListeners.
 */
package com.meldetro.precepts.music.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.danikula.videocache.HttpProxyCacheServer;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.Md5Util;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.music.bean.MusicInfo;
import com.meldetro.precepts.music.util.MusicDownloadManager;
import com.meldetro.precepts.whiteNoise.AudioFocusCompat;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/* 音乐播放器（全局单例）
 * */
public class MusicPlayer implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        AudioManager.OnAudioFocusChangeListener {

    /**
     * The instance is created lazily on first access through the holder class, which the JVM
     * initializes in a thread-safe way.
     */
    public static MusicPlayer getInstance() {
        return Holder.mInstance;
    }

    private static class Holder {
        private static final MusicPlayer mInstance = new MusicPlayer();
    }

    //代理服务器
    private HttpProxyCacheServer mProxyServer;
    /**
     * Cached streams go into a "music-cache" folder with a ".nomedia" marker; a failure to create
     * the marker is only logged. The cache limit is 200 * 1024 * 1024 = 209,715,200 bytes.
     */
    private void initCacheProxy() {
        String diskPath = PathUtil.getDiskCachePath() + "/music-cache/";
        File diskDir = FileUtil.creatDir(diskPath);
        try {
            FileUtil.creatFile(diskPath + ".nomedia");  //不让媒体库扫描缓存的音乐（注意.号）
        } catch (IOException e) {
            e.printStackTrace();
        }
        mProxyServer = new HttpProxyCacheServer.Builder(PreceptsApplication.getInstance())
                .cacheDirectory(diskDir)
                .maxCacheSize(200 * 1024 * 1024)
                .fileNameGenerator(url -> {
                    // Every empty URL maps to one fixed file name; any other URL is named by its
                    // MD5 hash, so the same URL always hits the same cache file.
                    if(TextUtils.isEmpty(url)){
                        return "error_path";
                    }
                    return Md5Util.md5(url) + ".zqm";
                })
                .build();
    }

    private MediaPlayer mPlayer;//实际播放器
    /**
     * Set only in onPrepared and cleared on every new source or stop. Seek, position and duration
     * calls do nothing while it is false.
     */
    private boolean isPrepared; //是否准备好音源
    /**
     * The requested state, not the MediaPlayer's. It can be true while the song is still preparing
     * or while audio focus is lost.
     */
    private boolean isPlaying; //是否播放音频

    /**
     * -1 means no song; getCurrentSong and isCurrentSong both treat any negative id as nothing
     * loaded.
     */
    private int mPlayMusicId = -1;  //当前播放音乐id
    /**
     * Consumed in onPrepared: it is applied once as a seek and reset to 0, so later preparations
     * start from the beginning.
     */
    private int mRecordPosition = 0;    //播放记录进度，只使用一次
    /**
     * A HashSet, so adding the same listener twice has no effect, and the notification order is
     * not defined.
     */
    private Set<MusicPlayListener> mPlayListeners = new HashSet<>();
    private MusicPlayManager mPlayManager;  //歌单管理


    private MusicPlayer() {
        mPlayManager = MusicPlayManager.getInstance();
        initCacheProxy();
    }

    public void addPlayListener(MusicPlayListener listener){
        if (listener != null){
            mPlayListeners.add(listener);
        }
    }
    public void removeListener(MusicPlayListener listener){
        if (listener != null){
            mPlayListeners.remove(listener);
        }
    }

    /**
     * Must run before any playback; every other method returns early or does nothing while mPlayer
     * is null. MusicPlayService.onCreate calls it.
     */
    void initPlayer() {
        isPrepared = false;
        isPlaying = false;
        AudioFocusCompat.request(this); //音频焦点
        mPlayer = new MediaPlayer();
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnPreparedListener(this);
    }

    public boolean isRunning() {
        return mPlayer != null;
    }

    /**
     * When no MediaPlayer exists, the service is started, and its onStartCommand calls back here
     * with a live player. The position is used only when a different or unprepared song loads.
     * Example: with song 7 prepared, (7, 30000, true) sets the record to 0 and just resumes; (9,
     * 30000, false) loads song 9, seeks to 30000 on prepare and stays paused.
     */
    public synchronized void playSpecifiedSong(int musicId, int recordPosition, boolean autoStart) {  //根据音乐id播放指定歌曲
        if (musicId < 0) {
            ToastHelper.showToast("未找到指定歌曲");
            return;
        }
        MusicInfo info = mPlayManager.getMusicInfo(musicId);
        if (info == null) {
            ToastHelper.showToast("未找到指定歌曲");
            return;
        }
        //记录开始播放的进度
        mRecordPosition = isCurrentSong(musicId) && isPrepared ? 0 : recordPosition;
        if (mPlayer == null) {  //播放器不存在 ，启动播放服务
            MusicPlayService.start(info.id, recordPosition, autoStart);
        } else if (!isCurrentSong(musicId)) {   //实例存在但播放歌曲不一致，播放此歌曲
            toSpecifiedSong(musicId, autoStart);
        } else if (autoStart) { //实例存在同时播放歌曲与传入歌曲一致，需要自动播放时开始播放
            // The same song with auto-play only resumes; with auto-play off, nothing changes.
            start();
        }
    }

    public void start() {
        if (mPlayer == null) return;
        // The flag is set even when the song is not prepared yet, so onPrepared starts playback
        // later instead of the request being lost.
        isPlaying = true;
        if (isPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
            notifyStart();
        }
    }

    public void pause() {
        if (mPlayer == null) return;
        // Clearing the flag also stops a pending start in onPrepared and stops a resume on
        // audio-focus gain.
        isPlaying = false;
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            notifyPause();
        }
    }

    public void seekTo(int position) {
        if (!isPrepared) return;
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
    }

    public int getCurrentPosition() {
        // Before preparation finishes, the position is reported as 0 instead of asking the
        // MediaPlayer, which the service's saving code relies on to skip writes.
        if (!isPrepared) return 0;
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (!isPrepared) return 0;
        if (mPlayer != null) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Moves the playlist cursor with reLocate and always plays the new song. The -1 passed to
     * listeners marks a backward switch; toNextSong uses 1 and toSpecifiedSong uses 0.
     */
    public void toPreSong() {
        if (mPlayer == null) return;
        MusicInfo info = mPlayManager.getPreSong();
        if (info == null) {
            ToastHelper.showToast("找不到上一首");
            return;
        }
        mPlayManager.reLocate(info.id);
        isPlaying = true;
        setCurrentSong(info);
        notifySwitchSong(-1, info.id);
    }

    public void toNextSong() {
        if (mPlayer == null) return;
        MusicInfo info = mPlayManager.getNextSong();
        if (info == null) {
            ToastHelper.showToast("找不到下一首");
            return;
        }
        mPlayManager.reLocate(info.id);
        isPlaying = true;
        setCurrentSong(info);
        notifySwitchSong(1, info.id);
    }

    public void stop() {
        // State is cleared even when no MediaPlayer exists, so getCurrentSong returns null after
        // any stop.
        isPrepared = false;
        isPlaying = false;
        mPlayMusicId = -1;
        if (mPlayer == null) return;
        if (mPlayer.isPlaying()){
            mPlayer.pause();
        }
        // Listeners are told before release; MusicPlayService reacts by stopping itself.
        // Afterwards initPlayer must run again before anything can be played.
        notifyStopPlay();
        mPlayer.release();
        mPlayer = null;
        AudioFocusCompat.abandon(this); //放弃音频焦点
    }

    public MusicInfo getCurrentSong() {
        if (mPlayMusicId < 0) return null;
        return mPlayManager.getMusicInfo(mPlayMusicId);
    }

    public boolean isCurrentSong(int musicId) {
        if (mPlayMusicId < 0) return false;
        return musicId == mPlayMusicId;
    }

    private void toSpecifiedSong(int musicId, boolean isPlaying) {
        if (mPlayer == null) return;
        MusicInfo info = mPlayManager.getMusicInfo(musicId);
        if (info == null) {
            ToastHelper.showToast("找不到指定歌曲");
            return;
        }
        mPlayManager.reLocate(info.id);
        //这里设置播放
        this.isPlaying = isPlaying;
        setCurrentSong(info);
        notifySwitchSong(0, info.id);
    }

    /*
    * 设置当前播放歌曲，开始异步准备
    * */
    private void setCurrentSong(MusicInfo info) {
        // The id is saved before the source is set, so getCurrentSong already returns the new song
        // while it prepares, even when its URL turns out to be empty.
        if (info == null) return;
        mPlayMusicId = info.id;
        String songUrl = info.cnt;
        setSongUrl(songUrl);
    }

    /*
    * 设置播放音频
    * @param url 音频地址
    * */
    private void setSongUrl(String url) {

        isPrepared = false;
        // reset returns the MediaPlayer to its idle state, the only state in which setDataSource
        // is accepted, and it also stops the previous song.
        mPlayer.reset();    //复位
        // With an empty URL the player stays reset and never prepares, so onPrepared does not run
        // for this song.
        if (TextUtils.isEmpty(url)) return;

        try {
            // A downloaded copy is used in preference; otherwise the proxy URL lets the stream
            // fill the disk cache while it plays.
            if (MusicDownloadManager.getInstance().isDownload(url)) {
                String localPath = MusicDownloadManager.getInstance().getLocalFilePath(url);
                mPlayer.setDataSource(localPath);
            } else {
                String proxyUrl = mProxyServer.getProxyUrl(url);
                mPlayer.setDataSource(proxyUrl);
            }
            //准备音频
            mPlayer.prepareAsync();
        } catch (Exception e) {
            ToastHelper.showToast("歌曲加载异常");
            e.printStackTrace();
        }
    }

    /*
    * 准备完成
    * */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Listeners hear about preparation before the seek and start, so the service rebuilds its
        // notification with the new song's title.
        isPrepared = true;
        notifyPrepared();
        if (mRecordPosition > 0) {
            mp.seekTo(mRecordPosition);
            mRecordPosition = 0;
        }
        // Starts only if playback was requested, for example by start(), toNextSong or an
        // auto-play call; otherwise the song waits prepared.
        if (isPlaying) {
            mp.start();
            notifyStart();
        }
    }

    /*
    * 播放完成
    * */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the end of the playlist getNextSong returns null, and the player shows a toast and
        // stays on the finished song.
        toNextSong(); //播放下一首
    }

    /*
    * 音频焦点变化：失去焦点时暂停，重新获得焦点时恢复播放
    * */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:  //失去焦点
                // Pauses the MediaPlayer but leaves the isPlaying flag set, so a later focus gain
                // resumes through start().
                if (mPlayer != null && mPlayer.isPlaying()){
                    mPlayer.pause();
                    notifyPause();
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:  //获取焦点
                if (isPlaying) {
                    start();
                }
                break;
            // Ducking is not handled, so playback continues at full volume.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    }

    /*
    * 播放错误
    * */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false means the error is not handled, and MediaPlayer then calls onCompletion,
        // which moves on to the next song.
        return false;
    }

    /*
    * 播放信息
    * */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Each notify method returns at once when no listener is registered.
     */
    private void notifyStart() {
        if (mPlayListeners == null || mPlayListeners.isEmpty()) return;
        for (MusicPlayListener listener:mPlayListeners){
            listener.onStart();
        }
    }

    private void notifyPause() {
        if (mPlayListeners == null || mPlayListeners.isEmpty()) return;
        for (MusicPlayListener listener:mPlayListeners){
            listener.onPause();
        }
    }

    private void notifyPrepared() {
        if (mPlayListeners == null || mPlayListeners.isEmpty()) return;
        // Prepared and switch events are sent only for a valid, non-negative song id.
        if (mPlayMusicId < 0) return;
        for (MusicPlayListener listener:mPlayListeners){
            listener.onPrepared(mPlayMusicId);
        }
    }

    private void notifySwitchSong(int orientation,int songId) {
        if (mPlayListeners == null || mPlayListeners.isEmpty()) return;
        if (songId < 0) return;
        for (MusicPlayListener listener:mPlayListeners){
            listener.onSwitchSong(orientation,songId);
        }
    }

    private void notifyStopPlay() {
        if (mPlayListeners == null || mPlayListeners.isEmpty()) return;
        for (MusicPlayListener listener:mPlayListeners){
            listener.onStop();
        }
    }
}
