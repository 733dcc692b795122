/*
 * Shows the image picked for a theme preview inside a single ZqDraweeView. The held SelectedImg
 * decides which display call is used. The caller reports visibility changes through
 * onVisibleChange: the picture is cleared while the view is hidden and loaded again when it
 * reappears.
 */
package com.meldetro.precepts.themeEdit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgLocal;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgOtherUrl;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgZqUrl;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class PreviewThemeContentImageView extends RelativeLayout {

    private ZqDraweeView mImageView;
    private SelectedImg mSelectedImg = null;
    /**
     * Starts false, but setImageBitmap displays the image whatever this flag is. The first
     * onVisibleChange(true) therefore reloads an image that is already shown.
     */
    private boolean visible = false;

    public PreviewThemeContentImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PreviewThemeContentImageView(Context context) {
        // The constructors chain to the three-argument one, the only one that calls initView, so
        // every path inflates the layout.
        this(context, null);
    }

    public PreviewThemeContentImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setImageBitmap(SelectedImg selectedImg) {
        this.mSelectedImg = selectedImg;
        updateImage();
    }

    /**
     * Local and third-party URL images pass their stored width and height, while Zq URLs pass only
     * the path. For null or any other subtype nothing is called, and the previous picture stays.
     */
    private void updateImage() {
        if (mSelectedImg instanceof SelectedImgLocal) {
            mImageView.displayLocalImgMathParent(mSelectedImg.getPath(), mSelectedImg.getWidth(), mSelectedImg.getHeight());
        } else if (mSelectedImg instanceof SelectedImgZqUrl) {
            mImageView.displayImgMathParent(mSelectedImg.getPath());
        } else if (mSelectedImg instanceof SelectedImgOtherUrl) {
            mImageView.displayUrlImgMathParent(mSelectedImg.getPath(), mSelectedImg.getWidth(), mSelectedImg.getHeight());
        }
    }

    public SelectedImg getSelectedImg() {
        return mSelectedImg;
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.image_preview_layout, this);
        mImageView = (ZqDraweeView) findViewById(R.id.img_selected);
    }

    public void onVisibleChange(boolean visibility) {
        // Repeated reports with the same value do nothing. For example, false then true reloads
        // the image once, and a second true has no effect.
        if (visible == visibility) {
            return;
        }
        // Release the picture while hidden, reload it when shown again
        if (!visibility) {
            mImageView.displayNonePic();
        } else {
            updateImage();
        }
        visible = visibility;
    }
}
