/*
 * Asks the user to confirm downloading the audio of one MusicInfo. The constructor fills the title
 * from the name and starts an asynchronous size lookup on the info's cnt URL. The lookup's result
 * updates the size label only while the dialog is showing. Confirming hands cnt to the
 * MusicDownloadManager singleton and closes the dialog.
 */
package com.meldetro.precepts.music.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.music.bean.MusicInfo;
import com.meldetro.precepts.music.util.MusicDownloadManager;
import com.meldetro.precepts.ui.dialog.BasicDialog;

public class DialogMusicDownload extends BasicDialog {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_size)
    TextView mTvSize;
    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;
    @BindView(R.id.btn_download)
    TextView mBtnDownload;

    private Context mContext;
    private MusicInfo mMusicInfo;

    public DialogMusicDownload(Context context, MusicInfo musicInfo) {
        super(context, R.style.dialog_fullscreen);
        mContext = context;
        setContentView(R.layout.dlg_music_download);
        ButterKnife.bind(this);
        mMusicInfo = musicInfo;
        update(musicInfo);
    }

    /**
     * A null info leaves the layout's default texts. An empty name keeps the default title, but
     * the size is still requested.
     */
    private void update(MusicInfo info) {
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.name)) {
            String s = "是否下载 “%s” 的音频文件？";
            s = String.format(s, info.name);
            mTvTitle.setText(s);
        }
        getSize(info.cnt);
    }

    private void getSize(String url) {
        // The callback can arrive after the dialog has closed, and the isShowing check drops it
        // then. Bytes are divided by 1024 twice, so 3,145,728 becomes 3.0 before it is formatted
        // through the size_mb resource. A size of zero or less uses INVISIBLE, which keeps the
        // label's space in the layout.
        Http.url(url).getFileSize(size -> {
            if (!isShowing()) {
                return;
            }
            if (size > 0) {
                String s = "文件大小：";
                float mb = size / 1024f / 1024f;
                s += mContext.getString(R.string.size_mb, mb);
                mTvSize.setText(s);
                mTvSize.setVisibility(View.VISIBLE);
            } else {
                mTvSize.setVisibility(View.INVISIBLE);
            }
        });
    }

    @OnClick(R.id.btn_cancel)
    void clickCancel() {
        dismiss();
    }

    @OnClick(R.id.btn_download)
    void clickDownload() {
        // When there is no URL, nothing happens and the dialog stays open.
        if (mMusicInfo == null || TextUtils.isEmpty(mMusicInfo.cnt)) {
            return;
        }
        ToastHelper.showToast("正在下载");
        MusicDownloadManager.getInstance().download(mMusicInfo.cnt);
        dismiss();
    }
}
