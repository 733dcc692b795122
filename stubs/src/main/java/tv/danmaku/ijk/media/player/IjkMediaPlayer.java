// Stand-in for the ijkplayer library (tv.danmaku.ijk.media.player), written from the app's callers.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

/**
 * Plays through android.media.MediaPlayer. Calls that MediaPlayer refuses in the state it is in
 * (start, pause, stop or seek before it is prepared, a surface after release) are left out, as the
 * native player takes them; a speed set before prepare is applied once prepared.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;

    private final MediaPlayer mPlayer = new MediaPlayer();
    private boolean mPrepared;
    private boolean mReleased;
    private float mSpeed = 1f;
    private OnPreparedListener mOnPreparedListener;

    public IjkMediaPlayer() {
        mPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mSpeed != 1f) {
                applySpeed();
            }
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(this);
            }
        });
    }

    /** ffmpeg and decoder options have no MediaPlayer counterpart: they are taken and unused. */
    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
    }

    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    public void start() {
        if (mPrepared) {
            mPlayer.start();
        }
    }

    public void pause() {
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void stop() {
        if (mPrepared) {
            mPlayer.stop();
            mPrepared = false;
        }
    }

    public void reset() {
        mPrepared = false;
        mPlayer.reset();
    }

    public void release() {
        mPrepared = false;
        mReleased = true;
        mPlayer.release();
    }

    public void seekTo(long msec) {
        if (mPrepared) {
            mPlayer.seekTo((int) msec);
        }
    }

    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return !mReleased && mPlayer.isPlaying();
    }

    public void setSurface(Surface surface) {
        if (!mReleased) {
            mPlayer.setSurface(surface);
        }
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public void setVolume(float left, float right) {
        mPlayer.setVolume(left, right);
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mPrepared) {
            applySpeed();
        }
    }

    private void applySpeed() {
        mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(mSpeed));
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mPlayer.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    /**
     * The sample aspect ratio is always passed as 1/1, since MediaPlayer reports none; ijkplayer
     * passes the stream's own sar_num and sar_den.
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mPlayer.setOnVideoSizeChangedListener(listener == null
                ? null : (mp, width, height) -> listener.onVideoSizeChanged(this, width, height, 1, 1));
    }
}
