/*
 * Tracks one active VideoPlayer for a scrolling list, a keyed cache of players, and the list
 * position where the active player was last seen as the top row. setActivePlayer swaps the active
 * player and releases the one it replaces. Scroll callbacks go to handleScrolling, which compares
 * that remembered position with the first visible item to move the active player into or out of
 * tiny-window mode. pause, handleBack and release act only on the active player, and release also
 * empties the cache. A position of -1 means the active player has not been located yet; changing
 * the active player resets it.
 */
package com.meldetro.precepts.video;

import android.view.View;
import android.widget.ListView;

import com.meldetro.precepts.video.videoPlayer.VideoPlayer;
import com.meldetro.precepts.video.videoPlayer.VideoPlayerEnum;

import java.util.HashMap;
import java.util.Map;

public class ListPlayerManager {
    /**
     * -1 is the "not located" sentinel; any value other than -1 is an adapter position recorded by
     * handleScrolling.
     */
    private int mActivePlayerPosition = -1;
    private VideoPlayer mActivePlayer;
    /**
     * Keys are chosen by callers. Putting a second player under an existing key replaces the old
     * entry without releasing it.
     */
    private Map<String, VideoPlayer> mPlayerMap = new HashMap<>();

    private static class Holder {
        /**
         * Holder idiom: the instance is created when getInstance first touches Holder, and class
         * initialisation makes that creation happen once.
         */
        private static ListPlayerManager mInstance = new ListPlayerManager();
    }

    private ListPlayerManager() {

    }

    public static ListPlayerManager getInstance() {
        return Holder.mInstance;
    }

    public void cachePlayer(String key, VideoPlayer videoPlayer) {
        mPlayerMap.put(key, videoPlayer);
    }

    public VideoPlayer getPlayer(String key) {
        return mPlayerMap.get(key);
    }

    /**
     * Passing the player that is already active keeps the recorded position. Passing a different
     * player, including null, releases the previous one and clears the position. Example: A is
     * active at position 5; setActivePlayer(B) calls A.release() and sets the position to -1.
     */
    public void setActivePlayer(VideoPlayer activePlayer) {
        VideoPlayer oldActivePlayer = mActivePlayer;
        mActivePlayer = activePlayer;
        if (oldActivePlayer != activePlayer) {
            mActivePlayerPosition = -1;
            if (oldActivePlayer != null) {
                oldActivePlayer.release();
            }
        }
    }

    public void releasePlayer(VideoPlayer videoPlayer) {
        // Only drops this manager's references when the given player is the active one. No
        // release() call is made here.
        if (videoPlayer != null && videoPlayer == mActivePlayer) {
            mActivePlayerPosition = -1;
            mActivePlayer = null;
        }
    }

    public void resetActivePlayerPosition() {
        mActivePlayerPosition = -1;
    }

    /**
     * 根据列表滚动位置切换小窗播放
     */
    public void handleScrolling(ListView listView, int firstVisibleItem, int totalItemCount) {
        // Does nothing until a player has been made active, so scroll events before playback
        // starts are ignored.
        if (listView == null || mActivePlayer == null) {
            return;
        }

        // Once the player is located, scroll direction is inferred from the first visible item.
        // For a recorded position of 5, firstVisibleItem 3 means the row is back below the top, so
        // tiny mode exits; firstVisibleItem 7 means the row scrolled off the top, so tiny mode
        // starts. Equal values fall through and re-check the top child.
        if (mActivePlayerPosition != -1) {
            if (mActivePlayerPosition > firstVisibleItem) {
                // 自上而下拖拽
                exitTinyWindow();
                return;
            }
            if (mActivePlayerPosition < firstVisibleItem) {
                // 自下而上拖拽
                enterTinyWindow();
                return;
            }
        }

        // 刚开始播放
        View view = listView.getChildAt(0);
        // Only child 0, the top visible row, is examined. Its position is recorded when it holds
        // the active player, and a negative top means that row is already partly scrolled out of
        // view.
        if (view instanceof ThemeContentVideoView) {
            ThemeContentVideoView textVideoView = (ThemeContentVideoView) view;
            VideoPlayer player = textVideoView.getPlayer();
            if (player != null && player == mActivePlayer) {
                mActivePlayerPosition = firstVisibleItem;
                if (view.getTop() < 0) {
                    // 自下而上拖拽
                    enterTinyWindow();
                }
            }
        }
    }

    public void pause() {
        if (mActivePlayer == null) {
            return;
        }
        // Leaves fullscreen or tiny mode before pausing, so the player is back inline when the
        // screen resumes.
        if (mActivePlayer.getPlayMode() != VideoPlayerEnum.MODE_NORMAL) {
            mActivePlayer.updatePlayMode(VideoPlayerEnum.MODE_NORMAL);
        }
        if (mActivePlayer.isPlaying()) {
            mActivePlayer.pause();
        }
    }

    /**
     * Returns true only when the back press was used to leave a fullscreen mode. Tiny-window or
     * normal mode returns false, so the caller handles back itself.
     */
    public boolean handleBack() {
        if (mActivePlayer == null) {
            return false;
        }
        if (mActivePlayer.getPlayMode() == VideoPlayerEnum.MODE_FULLSCREEN_PORTRAIT
          || mActivePlayer.getPlayMode() == VideoPlayerEnum.MODE_FULLSCREEN_LANDSCAPE) {
            mActivePlayer.updatePlayMode(VideoPlayerEnum.MODE_NORMAL);
            return true;
        }
        return false;
    }

    public void release() {
        if (mActivePlayer != null) {
            mActivePlayer.release();
        }
        mActivePlayer = null;
        mActivePlayerPosition = -1;
        mPlayerMap.clear();
    }

    // 进入小窗播放
    private void enterTinyWindow() {
        // A paused player stays inline; only a playing player that is not already tiny is moved
        // into the tiny window.
        if (mActivePlayer != null
          && mActivePlayer.getPlayMode() != VideoPlayerEnum.MODE_TINY_WINDOW
          && mActivePlayer.isPlaying()) {
            mActivePlayer.updatePlayMode(VideoPlayerEnum.MODE_TINY_WINDOW);
        }
    }

    // 退出小窗播放
    private void exitTinyWindow() {
        if (mActivePlayer != null && mActivePlayer.getPlayMode() == VideoPlayerEnum.MODE_TINY_WINDOW) {
            mActivePlayer.updatePlayMode(VideoPlayerEnum.MODE_NORMAL);
        }
    }
}
