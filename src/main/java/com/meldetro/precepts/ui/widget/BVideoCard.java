/*
 * Card that shows a video's title and a 16:9 thumbnail and opens the video player when the
 * thumbnail or play icon is tapped. The owner supplies handlers for the edit and delete buttons
 * and reveals them with showEditViews. The constructor inflates the layout before binding, because
 * binding looks up ids among the inflated children.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgLocal;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgZqUrl;
import com.meldetro.precepts.ui.activity.ActivityBilibiliVideo;
import com.meldetro.precepts.video.DialogEditBVideo;

public class BVideoCard extends ConstraintLayout {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_thumb)
    ZqDraweeView imgThumb;
    @BindView(R.id.img_play)
    ImageView imgPlay;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    private DialogEditBVideo.Video video;

    public BVideoCard(Context context) {
        this(context, null);
    }

    public BVideoCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BVideoCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_b_video_card, this);
        ButterKnife.bind(this);
    }

    public void showEditViews() {
        tvEdit.setVisibility(View.VISIBLE);
        tvDelete.setVisibility(View.VISIBLE);
    }

    public void setOnEditClickListener(OnClickListener listener) {
        tvEdit.setOnClickListener(listener);
    }

    public void setOnDeleteClickListener(OnClickListener listener) {
        tvDelete.setOnClickListener(listener);
    }

    /**
     * A null video, or a null title or thumbnail, leaves the previous text or image in place while
     * still replacing the stored video.
     */
    public void update(DialogEditBVideo.Video video) {
        this.video = video;
        if (video != null && video.title != null) {
            tvTitle.setText(video.title);
        }

        if (video != null && video.thumb != null) {
            SelectedImg img = video.thumb;

            // The thumbnail fills the screen width less 20dp at 16:9; on a 1080 px screen where
            // 20dp is 60 px, width is 1020 and height is 1020 * 9 / 16 = 573 after integer
            // division.
            int width = UIutil.getScreen_width() - UIutil.dip2px(20);
            int height = width * 9 / 16;

            // Only local files and SelectedImgZqUrl images are drawn; any other SelectedImg
            // subtype leaves the thumbnail unchanged.
            if (img instanceof SelectedImgLocal) {
                imgThumb.displayLocalImgWithAbsoluteSize(video.thumb.getPath(), width, height);
            } else if (img instanceof SelectedImgZqUrl) {
                imgThumb.displayUrlImgWithAbsoluteSize(img.getPath(), width, height);
            }
        }
    }

    public DialogEditBVideo.Video getVideo() {
        return video;
    }

    /**
     * Both the thumbnail and the play icon route here; nothing opens unless the stored video has a
     * non-empty url.
     */
    @OnClick({R.id.img_thumb, R.id.img_play})
    void clickPlay() {
        if (video != null && !TextUtils.isEmpty(video.url)) {
            ActivityBilibiliVideo.start(getContext(), video.url);
        }
    }

    public static class BVideoInfo {
        public String thumb;
        public String title;
        public String url;
    }
}
