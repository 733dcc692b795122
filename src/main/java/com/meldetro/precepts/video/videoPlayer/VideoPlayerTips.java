/*
 * An overlay with a buffering spinner, a percentage text for brightness or volume, and a
 * thumbnail. All three start hidden, and the owner shows or hides each one on its own.
 */
package com.meldetro.precepts.video.videoPlayer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldetro.precepts.R;

/**
 * 播放器提示层：缓冲、亮度/音量对话框、缩略图
 */
public class VideoPlayerTips extends FrameLayout {

    private ProgressBar mProgressBuffering;
    private TextView mTvDialog;
    private ImageView mImgThumbnail;

    public VideoPlayerTips(Context context) {
        super(context);
        inflate(context, R.layout.layout_video_player_tips, this);
        mProgressBuffering = (ProgressBar) findViewById(R.id.progress_buffering);
        mTvDialog = (TextView) findViewById(R.id.tv_dialog);
        mImgThumbnail = (ImageView) findViewById(R.id.img_thumbnail);
        hideBufferingTips();
        hideDialog();
        hideThumbnail();
    }

    public void showBufferingTips() {
        mProgressBuffering.setVisibility(VISIBLE);
    }

    public void hideBufferingTips() {
        mProgressBuffering.setVisibility(GONE);
    }

    /**
     * @param brightness 0~1
     */
    public void showBrightnessDialog(float brightness) {
        // Rounds the fraction to a whole percent; for example, 0.456 shows 46%. Brightness and
        // volume share one text view, so the later call replaces the earlier text.
        showDialog("亮度 " + Math.round(brightness * 100) + "%");
    }

    /**
     * @param volume 0~1
     */
    public void showVolumeDialog(float volume) {
        showDialog("音量 " + Math.round(volume * 100) + "%");
    }

    /**
     * The text stays visible until hideDialog is called.
     */
    private void showDialog(String text) {
        mTvDialog.setText(text);
        mTvDialog.setVisibility(VISIBLE);
    }

    public void hideDialog() {
        mTvDialog.setVisibility(GONE);
    }

    public void hideThumbnail() {
        mImgThumbnail.setVisibility(View.GONE);
    }
}
