/*
 * A dialog that turns a picked video file and cover into a post attachment. VideoSelector and
 * CoverSelector fill mVideo and mCover. clickConfirm checks both, builds an upload key, and starts
 * an asynchronous AliFileUploader. The uploader's callbacks are posted back to the main thread,
 * where success hands the resulting address and the cover to CallBack and closes the dialog, and
 * failure allows a retry. mUploading blocks a second confirm and the cancel button while an upload
 * runs.
 */
package com.meldetro.precepts.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Md5Util;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.creation.publishVideo.CoverSelector;
import com.meldetro.precepts.creation.publishVideo.SelectedVideo;
import com.meldetro.precepts.creation.publishVideo.VideoSelector;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.alyoss.AliFileUploader;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.ui.dialog.BasicDialog;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

/**
 * Adds an uploaded video to a post: the user picks a video file and a cover; on OK the video is
 * uploaded and the caller gets its address and the cover (the cover is uploaded with the post).
 */
public class DialogEditVideo extends BasicDialog {

    public interface CallBack {
        void onClickOk(String path, SelectedImg coverImg);
    }

    private final Activity mActivity;
    private final TextView mTvVideo;
    private final TextView mTvConfirm;
    private final ZqDraweeView mImgCover;
    private CallBack mCallBack;

    private SelectedVideo mVideo;
    private SelectedImg mCover;
    /**
     * True from the start of an upload until its success or failure callback runs on the main
     * thread.
     */
    private boolean mUploading = false;

    public DialogEditVideo(Activity activity) {
        super(activity, R.style.alert_dialog);
        mActivity = activity;
        setContentView(R.layout.dlg_edit_video);
        setCanceledOnTouchOutside(false);

        mTvVideo = findViewById(R.id.tv_video);
        mImgCover = findViewById(R.id.img_cover);
        mTvConfirm = findViewById(R.id.tv_confirm);

        mTvVideo.setText("点击选择视频");
        mTvVideo.setOnClickListener(v -> VideoSelector.select(mActivity, video -> {
            mVideo = video;
            mTvVideo.setText(video.getFileName());
        }));
        mImgCover.setOnClickListener(v -> CoverSelector.selectVideoCover(mActivity, img -> {
            mCover = img;
            int width = UIutil.getScreen_width() - UIutil.dip2px(80);
            // The chosen cover is shown as a local image in a 16:9 box 80dp narrower than the
            // screen.
            mImgCover.displayLocalImgWithAbsoluteSize(img.getPath(), width, width * 9 / 16);
        }));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            // Cancel does nothing while an upload is running.
            if (!mUploading) {
                dismiss();
            }
        });
        mTvConfirm.setOnClickListener(v -> clickConfirm());
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    private void clickConfirm() {
        if (mUploading) {
            return;
        }
        if (mVideo == null || TextUtils.isEmpty(mVideo.filePath)) {
            ToastHelper.showToast("请选择视频");
            return;
        }
        if (mCover == null) {
            ToastHelper.showToast("请选择视频封面");
            return;
        }
        mUploading = true;
        mTvConfirm.setText("上传中...");

        String fileName = mVideo.getFileName();
        // The extension runs from the last dot, so "a.b.mov" gives ".mov"; a name with no dot is
        // given ".mp4".
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : ".mp4";
        // Hashing the path together with the current time gives a new key each time, even when the
        // same file is uploaded again.
        String key = Md5Util.md5(mVideo.filePath + System.currentTimeMillis()) + ext;
        // Created on the main thread so the uploader's callbacks can be moved back onto it.
        Handler handler = new Handler(Looper.getMainLooper());
        // The uploader answers on its own thread.
        new AliFileUploader(new AliFileUploader.CallBack() {
            @Override
            public void onSuccess(String path) {
                handler.post(() -> {
                    mUploading = false;
                    // The address is the ZQ_VOD_URL prefix plus the returned path, and it is also
                    // stored on the SelectedVideo.
                    mVideo.videoUrl = SelectedVideo.ZQ_VOD_URL + path;
                    if (mCallBack != null) {
                        mCallBack.onClickOk(mVideo.videoUrl, mCover);
                    }
                    dismiss();
                });
            }

            @Override
            public void onFailure() {
                handler.post(() -> {
                    // The dialog stays open with its button text restored, so confirm can be
                    // tapped again.
                    mUploading = false;
                    mTvConfirm.setText("确定");
                    ToastHelper.showToast("视频上传失败，请重试");
                });
            }
        }).asyncPutObject("video", key, mVideo.filePath);
    }
}
