/*
 * Keeps the music player's shared state for the whole process: the list now playing, the list
 * played before it, the favorites list, the current album and song, and the play order, plus
 * in-memory maps of album and song info. It is a lazily created singleton whose constructor reads
 * the saved order, reloads the stored lists, then resolves the current song. That step must come
 * last because it searches the playlist that the load fills. Most mutators update the fields,
 * write the changed values through CommonPreferences, then notify the registered listeners.
 */
package com.meldetro.precepts.music.player;

import android.text.TextUtils;

import com.meldetro.precepts.music.bean.AlbumInfo;
import com.meldetro.precepts.music.bean.MusicInfo;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MusicPlayManager {
    /** 顺序播放列表 */
    public static final int ORDER_LIST = 0;
    /** 随机播放 */
    public static final int ORDER_RANDOM = 1;
    /** 单曲循环 */
    public static final int ORDER_SINGLE = 2;
    /** 专辑信息缓存 */
    private Map<Integer, AlbumInfo> mAlbumInfoMap = new HashMap<>();
    /** 专辑音频列表缓存 */
    private Map<Integer, List<MusicInfo>> mAlbumSongsMap = new HashMap<>();
    /** 音频信息缓存 */
    private Map<Integer, MusicInfo> mMusicInfoMap = new HashMap<>();
    private Set<OnMusicPlayOrderChangeListener> mPlayOrderChangeListeners = new HashSet<>();
    private Set<OnMusicPlaylistChangeListener> mPlaylistChangeListeners = new HashSet<>();
    /**
     * Always one of ORDER_LIST, ORDER_RANDOM or ORDER_SINGLE once changePlayOrder has run; the
     * constructor takes whatever value the preferences return.
     */
    private int mPlayOrder; // 0-顺序播放列表，1-随机播放，2-单曲循环
    private List<MusicInfo> mPlaylist = new ArrayList<>();      // 正在播放的列表
    /**
     * Filled only when resetPlaylist switches to a different album id, so reopening the same album
     * leaves it as it was.
     */
    private List<MusicInfo> mLastPlaylist = new ArrayList<>();  // 上一次播放的列表
    private List<MusicInfo> mFavoriteList = new ArrayList<>();  // 收藏列表，我喜欢的音乐

    private int mCurrentAlbumId;  // 当前专辑
    private int mLastPlayAlbumId; // 上一次播放的专辑
    private int mCurrentMusicId;
    /**
     * Kept in step with mCurrentMusicId; it stays 0 when the playlist is empty.
     */
    private int mCurrentPlayIndex; // 当前播放音乐的索引，对应上面当前播放列表

    /**
     * The nested holder class is initialized on the first getInstance call, so the instance is
     * built once and only when first needed.
     */
    private static class Holder {
        private static final MusicPlayManager mInstance = new MusicPlayManager();
    }

    public static MusicPlayManager getInstance() {
        return MusicPlayManager.Holder.mInstance;
    }

    private MusicPlayManager() {
        mPlayOrder = CommonPreferences.getInstance().getMusicPlayOrder();
        loadCacheList();
        initCachePlayMusic();
    }

    public void addMusicPlayOrderChangeListener(OnMusicPlayOrderChangeListener listener) {
        mPlayOrderChangeListeners.add(listener);
    }

    public void removeMusicPlayOrderChangeListener(OnMusicPlayOrderChangeListener listener) {
        mPlayOrderChangeListeners.remove(listener);
    }

    public void addMusicPlaylistChangeListener(OnMusicPlaylistChangeListener listener) {
        mPlaylistChangeListeners.add(listener);
    }

    public void removeMusicPlaylistChangeListener(OnMusicPlaylistChangeListener listener) {
        mPlaylistChangeListeners.remove(listener);
    }

    public void cacheAlbumInfo(AlbumInfo albumInfo) {
        mAlbumInfoMap.put(albumInfo.id, albumInfo);
    }

    public AlbumInfo getAlbumInfo(int albumId) {
        return mAlbumInfoMap.get(albumId);
    }

    public void cacheAlbumSongList(int albumId, List<MusicInfo> songList) {
        if (songList == null) {
            return;
        }
        mAlbumSongsMap.put(albumId, songList);
    }

    public List<MusicInfo> getAlbumSongList(int albumId) {
        List<MusicInfo> songList = mAlbumSongsMap.get(albumId);
        if (songList == null) {
            return new ArrayList<>();
        }
        return songList;
    }

    /**
     * Merges with any stored entry that has the same id: an incoming entry with an empty thumb or
     * lrc takes the stored value. For example, if the stored entry has lyrics and the new one has
     * "", the new object gets the old lyrics. The caller's object is changed in place and then
     * replaces the map entry.
     */
    public void updateAndCacheMusicInfo(MusicInfo musicInfo) {
        if (musicInfo == null) {
            return;
        }
        MusicInfo storeMsg = mMusicInfoMap.get(musicInfo.id);
        if (storeMsg != null) {
            if (TextUtils.isEmpty(musicInfo.thumb)) {
                musicInfo.thumb = storeMsg.thumb;
            }
            if (TextUtils.isEmpty(musicInfo.lrc)) {
                musicInfo.lrc = storeMsg.lrc;
            }
        }
        mMusicInfoMap.put(musicInfo.id, musicInfo);
    }

    public MusicInfo getMusicInfo(int id) {
        return mMusicInfoMap.get(id);
    }

    /**
     * Cycles LIST to RANDOM to SINGLE and back to LIST; any other stored value goes to LIST.
     * Listeners hear the new order before it is saved.
     */
    public void changePlayOrder() {
        if (mPlayOrder == ORDER_LIST) {
            mPlayOrder = ORDER_RANDOM;
        } else if (mPlayOrder == ORDER_RANDOM) {
            mPlayOrder = ORDER_SINGLE;
        } else {
            mPlayOrder = ORDER_LIST;
        }
        notifyPlayOrderChange();
        CommonPreferences.getInstance().saveMusicPlayOrder(mPlayOrder);
    }

    public int getPlayOrder() {
        return mPlayOrder;
    }

    /**
     * Only picks a song and never moves mCurrentPlayIndex. In list order it wraps around: with 5
     * songs and index 0 it returns index 4. On an empty list getSong returns null.
     */
    public MusicInfo getPreSong() {
        int lastIndex = mPlaylist.size() - 1;
        int preIndex;
        if (mPlayOrder == ORDER_SINGLE) {
            preIndex = mCurrentPlayIndex;
        } else if (mPlayOrder == ORDER_RANDOM) {
            preIndex = getRandomIndex();
        } else {
            preIndex = mCurrentPlayIndex > 0 ? mCurrentPlayIndex - 1 : lastIndex;
        }
        return getSong(preIndex);
    }

    /**
     * In list order the last song wraps to the first: with 5 songs and index 4 it returns index 0.
     * Like getPreSong, it leaves the current index alone.
     */
    public MusicInfo getNextSong() {
        int lastIndex = mPlaylist.size() - 1;
        int nextIndex;
        if (mPlayOrder == ORDER_SINGLE) {
            nextIndex = mCurrentPlayIndex;
        } else if (mPlayOrder == ORDER_RANDOM) {
            nextIndex = getRandomIndex();
        } else {
            nextIndex = mCurrentPlayIndex < lastIndex ? mCurrentPlayIndex + 1 : 0;
        }
        return getSong(nextIndex);
    }

    /**
     * 校准一下当前播放列表
     */
    void reLocate(int musicId) {
        // Points the current index and id at musicId when it is in the list. An unknown id changes
        // nothing, and no listener is notified either way.
        if (mPlaylist.isEmpty()) {
            // 列表空了
            return;
        }
        for (int i = 0; i < mPlaylist.size(); i++) {
            if (musicId == mPlaylist.get(i).id) {
                mCurrentPlayIndex = i;
                mCurrentMusicId = musicId;
                cacheCurrentMusicId();
                return;
            }
        }
    }

    /**
     * 当前播放列表重置
     */
    public void resetPlaylist(int albumId, List<MusicInfo> playlist, int musicId) {
        // Passing the manager's own list back is ignored. tempList copies the caller's list, so
        // the new playlist does not depend on later changes to that list.
        if (playlist == null || playlist.isEmpty() || playlist == mPlaylist) {
            return;
        }
        List<MusicInfo> tempList = new ArrayList<>(playlist);
        for (MusicInfo info : playlist) {
            updateAndCacheMusicInfo(info);
        }
        // Only a change of album moves the old playlist and album id into the "last" slots and
        // saves them.
        if (mCurrentAlbumId != albumId) {
            mLastPlaylist.clear();
            mLastPlaylist.addAll(mPlaylist);
            mLastPlayAlbumId = mCurrentAlbumId;
            cacheLastAlbumId();
            cacheLastPlaylist();
        }
        mCurrentAlbumId = albumId;
        cacheCurrentAlbumId();
        mPlaylist.clear();
        mPlaylist.addAll(tempList);
        cachePlaylist();
        // Falls back to the first song when musicId is not in the new list; for example, musicId
        // 99 with no match gives index 0 and the first song's id.
        mCurrentPlayIndex = 0;
        mCurrentMusicId = tempList.get(0).id;
        for (int i = 0; i < mPlaylist.size(); i++) {
            if (musicId == mPlaylist.get(i).id) {
                mCurrentPlayIndex = i;
                mCurrentMusicId = musicId;
                break;
            }
        }
        cacheCurrentMusicId();
        notifyPlaylistChange();
    }

    /** 往现播放列表中添加歌曲 */
    public void add2Playlist(MusicInfo musicInfo) {
        if (musicInfo == null) {
            return;
        }
        updateAndCacheMusicInfo(musicInfo);
        // The lookup uses MusicInfo's equals. A song already in the list just becomes current
        // without moving; a new song is put at the front and becomes index 0.
        int musicIndex = mPlaylist.indexOf(musicInfo);
        if (musicIndex < 0) {
            //插进去
            mPlaylist.add(0, musicInfo);
            cachePlaylist();
            musicIndex = 0;
        }
        mCurrentPlayIndex = musicIndex;
        mCurrentMusicId = musicInfo.id;
        cacheCurrentMusicId();
        notifyPlaylistChange();
    }

    /** 从正在播放列表中移除歌曲 */
    public void removeFromPlaylist(MusicInfo musicInfo) {
        int musicIndex = mPlaylist.indexOf(musicInfo);
        if (musicIndex < 0) {
            return;
        }
        mPlaylist.remove(musicInfo);
        // Shifts the index so it stays on the same song. With [a,b,c,d] and c current at index 2,
        // removing a gives index 1, still c. Removing c itself keeps index 2, which is now d, and
        // the id is updated below.
        if (mCurrentPlayIndex > musicIndex) {
            --mCurrentPlayIndex;
        }

        // Clamps after the current last song is removed, and to 0 when the list becomes empty; the
        // id then becomes -1.
        if (mCurrentPlayIndex >= mPlaylist.size()) {
            mCurrentPlayIndex = mPlaylist.size() - 1;
        }
        if (mCurrentPlayIndex < 0) {
            mCurrentPlayIndex = 0;
        }

        cachePlaylist();
        if (mCurrentMusicId == musicInfo.id) {
            if (mCurrentPlayIndex < mPlaylist.size()) {
                mCurrentMusicId = mPlaylist.get(mCurrentPlayIndex).id;
            } else {
                mCurrentMusicId = -1;
            }
        }
        cacheCurrentMusicId();
        notifyPlaylistChange();
    }

    /** 清空当前播放列表 */
    public void clearPlaylist() {
        // -1 marks "no current song"; the album ids and the last playlist are left unchanged.
        mPlaylist.clear();
        mCurrentPlayIndex = 0;
        mCurrentMusicId = -1;
        notifyPlaylistChange();
        cachePlaylist();
        cacheCurrentMusicId();
    }

    public int getCurrentMusicId() {
        return mCurrentMusicId;
    }

    public int getCurrentPlayIndex() {
        return mCurrentPlayIndex;
    }

    /**
     * Returns the internal list itself, so changes made through it skip both saving and listener
     * calls.
     */
    public List<MusicInfo> getPlaylist() {
        return mPlaylist;
    }

    public int getPlaylistCount() {
        return mPlaylist.size();
    }

    public int getLastPlayAlbumId() {
        return mLastPlayAlbumId;
    }

    public List<MusicInfo> getLastPlaylist() {
        return mLastPlaylist;
    }

    public int getLastPlaylistCount() {
        return mLastPlaylist.size();
    }

    /**
     * Linear scan by id over the favorites list.
     */
    public boolean isFavorite(int musicId) {
        for (MusicInfo item : mFavoriteList) {
            if (musicId == item.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every favorite with the same id before putting the song at the front, so re-adding a
     * favorite moves it to the top.
     */
    public void add2FavoriteList(MusicInfo musicInfo) {
        updateAndCacheMusicInfo(musicInfo);
        removeFromFavoriteListById(musicInfo.id);
        mFavoriteList.add(0, musicInfo);
        cacheFavoriteList();
    }

    public void addAll2FavoriteList(List<MusicInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Each removal saves the favorites again, and the whole list is then put at the front in
        // its given order and saved once more.
        for (MusicInfo info : list) {
            updateAndCacheMusicInfo(info);
            removeFromFavoriteList(info.id);
        }
        mFavoriteList.addAll(0, list);
        cacheFavoriteList();
    }

    public void removeFromFavoriteList(int musicId) {
        removeFromFavoriteListById(musicId);
        cacheFavoriteList();
    }

    /** 获取随机值，与当前播放值不重复 */
    private int getRandomIndex() {
        int size = mPlaylist.size();
        if (size < 2) {
            return 0;
        }
        // Math.random() is below 1, so n is at most size - 2 before the shift.
        int n = (int) ((size - 1) * Math.random());
        if (n >= mCurrentPlayIndex) {
            ++n;
        }
        return n < size ? n : 0;
    }

    /**
     * Out-of-range indexes are clamped to the first or last song; returns null only for an empty
     * playlist.
     */
    private MusicInfo getSong(int n) {
        if (mPlaylist.isEmpty()) {
            return null;
        }
        int lastIndex = mPlaylist.size() - 1;
        if (n < 0) {
            n = 0;
        } else if (n > lastIndex) {
            n = lastIndex;
        }
        return mPlaylist.get(n);
    }

    /**
     * Removes every entry with the id, not just the first.
     */
    private void removeFromFavoriteListById(int musicId) {
        if (mFavoriteList != null && !mFavoriteList.isEmpty()) {
            Iterator<MusicInfo> iterator = mFavoriteList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().id == musicId) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Every stored song also passes through updateAndCacheMusicInfo, so getMusicInfo can find it.
     */
    private void loadCacheList() {
        List<MusicInfo> playlist = CommonPreferences.getInstance().getMusicPlaylist();
        for (MusicInfo info : playlist) {
            updateAndCacheMusicInfo(info);
        }
        mPlaylist.addAll(playlist);

        List<MusicInfo> lastPlaylist = CommonPreferences.getInstance().getMusicLastPlaylist();
        for (MusicInfo info : lastPlaylist) {
            updateAndCacheMusicInfo(info);
        }
        mLastPlaylist.addAll(lastPlaylist);

        List<MusicInfo> favoriteList = CommonPreferences.getInstance().getMusicFavoritedlist();
        for (MusicInfo info : favoriteList) {
            updateAndCacheMusicInfo(info);
        }
        mFavoriteList.addAll(favoriteList);

        // Album id 0 is the favorites album. Its song list is the same object as mFavoriteList, so
        // later favorite edits show through getAlbumSongList(0).
        mAlbumInfoMap.put(0, AlbumInfo.myFavorite());
        mAlbumSongsMap.put(0, mFavoriteList);

        mLastPlayAlbumId = CommonPreferences.getInstance().getLastPlayAlbumId();
    }

    /**
     * When the saved song is found, only the index is set and the method returns without saving.
     * Otherwise the first song, or -1 for an empty list, becomes current and is saved.
     */
    private void initCachePlayMusic() {
        mCurrentPlayIndex = 0;
        mCurrentAlbumId = CommonPreferences.getInstance().getPlayAlbumId();
        mCurrentMusicId = CommonPreferences.getInstance().getPlayMusicId();
        if (mPlaylist.isEmpty()) {
            mCurrentMusicId = -1;
        } else {
            for (int i = 0; i < mPlaylist.size(); i++) {
                if (mCurrentMusicId == mPlaylist.get(i).id) {
                    mCurrentPlayIndex = i;
                    return;
                }
            }
            mCurrentMusicId = mPlaylist.get(0).id;
        }
        cacheCurrentMusicId();
    }

    /**
     * Each cache method writes the whole list or value, not a difference.
     */
    private void cachePlaylist() {
        CommonPreferences.getInstance().cacheMusicPlaylist(mPlaylist);
    }

    private void cacheLastPlaylist() {
        CommonPreferences.getInstance().cacheMusicLastPlaylist(mLastPlaylist);
    }

    private void cacheFavoriteList() {
        CommonPreferences.getInstance().cacheMusicFavoriteList(mFavoriteList);
    }

    private void cacheLastAlbumId() {
        CommonPreferences.getInstance().saveLastPlayAlbumId(mLastPlayAlbumId);
    }

    private void cacheCurrentAlbumId() {
        CommonPreferences.getInstance().savePlayAlbumId(mCurrentAlbumId);
    }

    private void cacheCurrentMusicId() {
        CommonPreferences.getInstance().savePlayMusicId(mCurrentMusicId);
    }

    private void notifyPlayOrderChange() {
        for (OnMusicPlayOrderChangeListener listener : mPlayOrderChangeListeners) {
            listener.onMusicPlayOrderChange(mPlayOrder);
        }
    }

    /**
     * Listeners are called on the calling thread, in the set's iteration order.
     */
    private void notifyPlaylistChange() {
        for (OnMusicPlaylistChangeListener listener : mPlaylistChangeListeners) {
            listener.onMusicPlaylistChange();
        }
    }

    public interface OnMusicPlayOrderChangeListener {
        void onMusicPlayOrderChange(int order);
    }

    public interface OnMusicPlaylistChangeListener {
        void onMusicPlaylistChange();
    }
}
