/*
 * Plays a muted, looping video from a URL into a TextureView and center-crops it to fill the view.
 * Media is read through a disk-caching proxy. update() creates the ijk player and the proxy
 * lazily, and a play() issued before preparation is deferred to onPrepared. The surface and the
 * player can appear in either order; whichever arrives second attaches the surface. Size callbacks
 * from both the view and the decoder feed a transform matrix, and the listener is told when the
 * first frame renders.
 */
package com.meldetro.precepts.whiteNoise;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.danikula.videocache.HttpProxyCacheServer;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.Md5Util;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.core.PreceptsApplication;

import java.io.File;

import javax.annotation.Nullable;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayer2 extends ConstraintLayout implements TextureView.SurfaceTextureListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener {
    /**
     * These sizes start at 0, and updateTextureTransform does nothing until all four are positive.
     */
    private float textureWidth = 0, textureHeight = 0, videoWidth = 0, videoHeight = 0;
    private TextureView texture;
    private Surface surface;
    private OnVideoChangeListener listener;
    private HttpProxyCacheServer cacheServer;

    private IjkMediaPlayer player;
    private boolean isPrepared;
    private boolean isPlaying;


    public VideoPlayer2(Context context) {
        this(context, null);
    }

    public VideoPlayer2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayer2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.layout_white_noise_video_player, this);
        texture = findViewById(R.id.player_texture);
        texture.setSurfaceTextureListener(this);
    }

    /**
     * A TextureView stretches each frame to its bounds. This matrix scales one axis back up so the
     * frame keeps its aspect ratio, then shifts it to center and crops the overflow. Example: view
     * 1080x1920 (0.5625) and video 1920x1080 (1.78) take the else branch. scaled = 1920*1920/1080
     * ≈ 3413, sx ≈ 3.16 and tx ≈ -1167, so the frame is drawn 3413 wide, centered, with both sides
     * cropped.
     */
    private void updateTextureTransform() {
        if (texture == null) return;
        if (textureWidth <= 0 || textureHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) return;
        float prw = textureWidth / textureHeight;
        float pvw = videoWidth / videoHeight;

        float sx = 1, sy = 1, tx = 0, ty = 0;

        // When the view is relatively wider than the video, the width fits and the height is
        // enlarged and cropped top and bottom.
        if (prw > pvw) {
            float h = textureHeight;
            float scaled = textureWidth * videoHeight / videoWidth;
            sy = scaled / h;
            ty = -(scaled - h) / 2;
        } else {
            float w = textureWidth;
            float scaled = textureHeight * videoWidth / videoHeight;
            sx = scaled / w;
            tx = -(scaled - w) / 2;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        matrix.postTranslate(tx, ty);
        texture.setTransform(matrix);
        texture.postInvalidate();
    }

    public void setListener(@Nullable OnVideoChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the audio player, no URL is kept. An empty URL releases the player and the proxy.
     */
    public void update(@Nullable String resUrl) {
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
            // Options and listeners are applied again after reset(), so every new source is
            // prepared with the same settings.
            resetPlayerConfig();
            player.setDataSource(cacheServer.getProxyUrl(resUrl));
            player.prepareAsync();
            player.setLooping(true);
        } catch (Exception ignored) {}
    }

    public void play() {
        if (player == null) return;
        isPlaying = true;
        // If the player is not yet prepared, the start is left to onPrepared, which checks the
        // same flag.
        if (isPrepared) player.start();
    }

    public void pause() {
        if (player == null) return;
        isPlaying = false;
        player.pause();
    }

    public boolean isPlaying() {
        return player != null && isPlaying;
    }

    /**
     * The surface is detached before release() but not released here, because it belongs to the
     * TextureView. It stays in the field, so the next check2InitPlayer attaches it to the new
     * player.
     */
    public void release() {
        isPrepared = false;
        isPlaying = false;
        if (player != null) {
            player.stop();
            player.setSurface(null);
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
            String disCachePath = PathUtil.getDiskCachePath() + "/wn/";
            File disCacheFile = FileUtil.creatDir(disCachePath);
            try {
                FileUtil.creatFile(disCachePath + ".nomedia");
            } catch (Exception ignored) {}

            cacheServer = new HttpProxyCacheServer.Builder(PreceptsApplication.getInstance())
                    .cacheDirectory(disCacheFile)
                    .maxCacheSize(256 * 1024 * 1024)
                    .fileNameGenerator(u -> Md5Util.md5(u) + ".zqn")
                    .build();
        }
    }

    private void check2InitPlayer() {
        if (player == null) {
            player = new IjkMediaPlayer();
            resetPlayerConfig();
            // If the view's surface already exists, it is attached now; otherwise
            // onSurfaceTextureAvailable attaches it later.
            if (surface != null) {
                player.setSurface(surface);
            }
        }
    }

    /**
     * Called both on creation and after every reset(). With start-on-prepared off, playback begins
     * only through start() in play() or onPrepared.
     */
    private void resetPlayerConfig() {
        if (player == null) return;

        // 硬解
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);

        // 关闭自动旋转
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);

        // Lets the hardware decoder cope with a change of resolution mid-stream.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);

        // Routes audio output through OpenSL ES.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);

        // Requests 32-bit RGB frames for the overlay.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);

        // 减小首帧等待
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1);

        // 跳帧
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);

        // prepared 后不自动播放
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

        // Turns off probing the HTTP server for range-request support.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

        // 环路过滤
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

        // 协议白名单
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "crypto,file,http,https,tcp,tls,udp");

        // 监听 player 在播放过程中的相关信息
        player.setOnVideoSizeChangedListener(this);
        player.setOnInfoListener(this);
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);

        // Zero volume on both channels mutes the video's audio, and speed 1 is normal rate.
        player.setVolume(0, 0);
        player.setSpeed(1);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        textureWidth = width;
        textureHeight = height;
        updateTextureTransform();
        // One Surface is made per SurfaceTexture and reused until that texture is destroyed.
        if (surface == null) surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        textureWidth = width;
        textureHeight = height;
        updateTextureTransform();
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself. The Surface wrapper
     * is released and nulled here, so the next available texture gets a fresh one.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        videoWidth = width;
        videoHeight = height;
        updateTextureTransform();
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        isPrepared = true;
        // The player check covers the case where onError has already released it.
        if (isPlaying && player != null) player.start();
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Render start is forwarded only after preparation, so the listener hears when a real
        // frame is on screen.
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && isPrepared && listener != null) {
            listener.onVideoRenderSuccess();
        }
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        // The player and the proxy are released, but the surface is kept for the next update().
        release();
        return false;
    }

    public interface OnVideoChangeListener {
        void onVideoRenderSuccess();
    }
}
