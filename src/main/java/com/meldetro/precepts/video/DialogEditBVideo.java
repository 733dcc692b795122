/*
 * A dialog that builds a Video card from a pasted share text. clickParse extracts the link,
 * fetches the page with Jsoup on a worker thread, and lets VideoParser read the address, title and
 * cover from it. onParsed runs on the main thread: it stores the address, fills in the title, and
 * downloads the cover so it becomes a SelectedImg. clickConfirm requires a parsed or pre-existing
 * address and a cover, then passes a new Video to the callback and closes the dialog.
 */
package com.meldetro.precepts.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.creation.publishVideo.CoverSelector;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgLocal;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgZqUrl;
import com.meldetro.precepts.themeEdit.ImageDownloadManager;
import com.meldetro.precepts.ui.dialog.BasicDialog;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

import java.util.Collections;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Adds or edits a Bilibili video card: the link is parsed from the video page (address, title,
 * cover), the title and cover can then be changed, and the card may also set the post title.
 */
public class DialogEditBVideo extends BasicDialog {

    /**
     * A Bilibili video as a card holds it.
     */
    public static class Video {
        public String url;
        public String title;
        /**
         * The cover, either downloaded from the page or chosen by the user through CoverSelector.
         */
        public SelectedImg thumb;
        /** Whether the post title should take this video's title. */
        public boolean setTitle;

        public Video(String url) {
            this.url = url;
        }
    }

    public interface CallBack {
        void onResult(Video video);
    }

    private final Activity mActivity;
    private final CallBack mCallBack;
    private final EditText mEditUrl;
    private final EditText mEditTitle;
    private final ZqDraweeView mImgThumb;
    private final CheckBox mCheckSetTitle;
    private final TextView mTvTips;
    private final TextView mTvParse;

    /**
     * Set only from the incoming video or from a successful parse; typing in the address box alone
     * does not change it.
     */
    private String mUrl;
    private SelectedImg mThumb;

    public DialogEditBVideo(Activity activity, Video video, CallBack callBack) {
        super(activity, R.style.alert_dialog);
        mActivity = activity;
        mCallBack = callBack;
        setContentView(R.layout.dlg_edit_b_video);

        mEditUrl = findViewById(R.id.edit_url);
        mEditTitle = findViewById(R.id.edit_title);
        mImgThumb = findViewById(R.id.img_thumb);
        mCheckSetTitle = findViewById(R.id.check_set_title);
        mTvTips = findViewById(R.id.tv_tips);
        mTvParse = findViewById(R.id.tv_parse);

        mTvParse.setOnClickListener(v -> clickParse());
        mImgThumb.setOnClickListener(v -> CoverSelector.selectVideoCover(mActivity, this::setThumb));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> clickConfirm());

        mTvTips.setText("粘贴B站视频链接后点击解析");
        // A null video means a new card; otherwise the fields start from the card being edited.
        if (video != null) {
            mUrl = video.url;
            mEditUrl.setText(video.url);
            mEditTitle.setText(video.title);
            mCheckSetTitle.setChecked(video.setTitle);
            setThumb(video.thumb);
        }
    }

    private void setThumb(SelectedImg img) {
        // The field is updated even for null, but only SelectedImgLocal and SelectedImgZqUrl
        // images are displayed.
        mThumb = img;
        if (img == null) {
            return;
        }
        // A 16:9 box 80dp narrower than the screen; with a 1080px screen at density 3 that is 840
        // by 472.
        int width = UIutil.getScreen_width() - UIutil.dip2px(80);
        int height = width * 9 / 16;
        if (img instanceof SelectedImgLocal) {
            mImgThumb.displayLocalImgWithAbsoluteSize(img.getPath(), width, height);
        } else if (img instanceof SelectedImgZqUrl) {
            mImgThumb.displayUrlImgWithAbsoluteSize(img.getPath(), width, height);
        }
    }

    private void clickParse() {
        String link = mEditUrl.getText().toString().trim();
        if (TextUtils.isEmpty(link)) {
            ToastHelper.showToast("请输入B站视频链接");
            return;
        }
        // A shared text may hold words around the link: the link part is kept.
        int start = link.indexOf("http");
        if (start < 0) {
            ToastHelper.showToast("链接无效");
            return;
        }
        // Text before the first "http" is dropped, and the link ends at the first whitespace
        // character.
        link = link.substring(start).split("\\s")[0];
        // The button stays disabled until onParsed, so only one parse runs at a time.
        mTvParse.setEnabled(false);
        mTvTips.setText("解析中...");
        final String pageUrl = link;
        new Thread(() -> {
            String url = null, title = null, thumb = null;
            try {
                // The network fetch runs off the main thread and gives up after 5 seconds.
                Document document = Jsoup.connect(pageUrl).timeout(5000).get();
                VideoParser parser = VideoParser.getInstance();
                url = parser.parseUrl(document);
                title = parser.parseTitle(document);
                thumb = parser.parseThumb(document);
            } catch (Exception e) {
            }
            // Any exception leaves the values null, which onParsed reports as a failed parse.
            final String fUrl = url, fTitle = title, fThumb = thumb;
            // Views are only touched on the main thread, so the result is posted there.
            new Handler(Looper.getMainLooper()).post(() -> onParsed(fUrl, fTitle, fThumb));
        }).start();
    }

    private void onParsed(String url, String title, String thumb) {
        mTvParse.setEnabled(true);
        // The address is required; the title and cover are optional and are handled separately
        // below.
        if (TextUtils.isEmpty(url)) {
            mTvTips.setText("解析失败，请检查链接");
            return;
        }
        mUrl = url;
        mEditUrl.setText(url);
        if (!TextUtils.isEmpty(title)) {
            mEditTitle.setText(title);
        }
        if (TextUtils.isEmpty(thumb)) {
            mTvTips.setText("未获取到封面，请点击封面选择");
            return;
        }
        if (thumb.startsWith("//")) {
            // A scheme-relative cover address is given https so it can be downloaded.
            thumb = "https:" + thumb;
        }
        // The cover is downloaded so it can be uploaded with the post like a chosen image.
        mTvTips.setText("正在加载封面...");
        final String thumbUrl = thumb;
        ImageDownloadManager.getInstance().download(Collections.singletonList(thumbUrl), (progress, total) -> {
        }, success -> {
            // A SelectedImg is built only when the download succeeded, and it must also pass
            // isValid before it replaces the cover.
            SelectedImg img = success ? SelectedImg.newByUrl(thumbUrl, 0) : null;
            if (img == null || !img.isValid()) {
                mTvTips.setText("封面加载失败，请点击封面选择");
                return;
            }
            mTvTips.setText("解析成功");
            setThumb(img);
        });
    }

    private void clickConfirm() {
        if (TextUtils.isEmpty(mUrl)) {
            ToastHelper.showToast("请先解析视频链接");
            return;
        }
        if (mThumb == null) {
            ToastHelper.showToast("请选择视频封面");
            return;
        }
        Video video = new Video(mUrl);
        // The title comes from the edit box, so user changes are kept; it may be empty.
        video.title = mEditTitle.getText().toString().trim();
        video.thumb = mThumb;
        video.setTitle = mCheckSetTitle.isChecked();
        if (mCallBack != null) {
            mCallBack.onResult(video);
        }
        dismiss();
    }
}
