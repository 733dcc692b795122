/*
 * Shows the selected cover image and lets the user pick a new one by tapping the image or its
 * label. The constructor inflates the layout into this view before ButterKnife binds the two
 * fields. A tap passes the activity to CoverSelector, and its result comes back through
 * updateCoverImage.
 */
package com.meldetro.precepts.creation;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.creation.publishVideo.CoverSelector;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgLocal;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgOtherUrl;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgZqUrl;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class SelectedCoverView extends ConstraintLayout {

    @BindView(R.id.img_cover)
    ZqDraweeView imgCover;
    @BindView(R.id.tv_cover)
    TextView tvCover;

    private SelectedImg coverImage;

    public SelectedCoverView(Context context) {
        this(context, null);
    }

    public SelectedCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_selected_cover_view, this);
        ButterKnife.bind(this);
    }

    public void updateCoverImage(SelectedImg coverImage){
        this.coverImage = coverImage;
        // A null cover hides the image view but is still stored, so getCoverImage then returns
        // null.
        if (coverImage == null) {
            imgCover.setVisibility(GONE);
        } else {
            imgCover.setVisibility(VISIBLE);
            // Local files and both URL kinds load at 128 by 80; any other SelectedImg subclass
            // leaves the view visible without loading a new image.
            if (this.coverImage instanceof SelectedImgLocal) {
                imgCover.displayLocalImgMathParent(this.coverImage.getPath(), 128, 80);
            } else if(this.coverImage instanceof SelectedImgZqUrl) {
                imgCover.displayUrlImgMathParent(this.coverImage.getPath(), 128, 80);
            } else if(this.coverImage instanceof SelectedImgOtherUrl) {
                imgCover.displayUrlImgMathParent(this.coverImage.getPath(), 128, 80);
            }
        }
    }

    public SelectedImg getCoverImage(){
        return coverImage;
    }

    @OnClick({R.id.tv_cover, R.id.img_cover})
    void click2SelectCover(View v) {
        Activity activity = Commons.safeGetActivity(getContext());
        // With no activity behind the context no selector can be opened, so the tap is ignored.
        if (activity == null) {
            return;
        }
        // The method reference makes the chosen cover update both the stored value and the
        // display.
        CoverSelector.select(activity, this::updateCoverImage);
    }
}
