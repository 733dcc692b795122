/*
 * Shows a thumbnail for a picked video with a delete button, and reports taps to an
 * OnClickCallBack set through setOnClick. The thumbnail comes from the SelectedImg held in
 * mSelectedImg, and updateImage picks the drawing call by its concrete type. onVisibleChange drops
 * the picture as the view leaves view and redraws it as the view comes back, using the visible
 * flag to skip repeated calls. The video path is only stored and handed back to the caller;
 * nothing here draws from it.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgLocal;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgOtherUrl;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgZqUrl;

public class SelectedVideoView extends RelativeLayout implements View.OnClickListener {

    private ZqDraweeView mImageView;
    private TextView mBtnDelete;
    private RelativeLayout rlRoot;

    private OnClickCallBack mOnClickCallBack;

    /**
     * Kept so the picture can be redrawn after onVisibleChange clears it; null until
     * setImageBitmap is called.
     */
    private SelectedImg mSelectedImg = null;
    private String mVideoPath;
    /**
     * Starts false, so the first onVisibleChange(true) redraws the image, while a first
     * onVisibleChange(false) returns early.
     */
    private boolean visible = false; // 是否可见

    public SelectedVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SelectedVideoView(Context context) {
        this(context, null);
    }

    public SelectedVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public interface OnClickCallBack {
        void onDelete(SelectedVideoView view); // 点击了删除按钮
        void onSelected(); // 点击了图片
    }

    public void setImageBitmap(SelectedImg image) {
        setImageBitmap(image, true);
    }

    /**
     * The image is stored before it is drawn, so later onVisibleChange(true) calls can redraw the
     * same source.
     */
    public void setImageBitmap(SelectedImg image, boolean saveIntoCache) {
        mSelectedImg = image;
        updateImage();
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    /**
     * Local files and other URLs pass along the stored width and height, while the
     * SelectedImgZqUrl branch passes only the path. A null image, or any other subclass, matches
     * no branch and leaves the current picture as it is.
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

    public SelectedImg getSelectedImg() {return mSelectedImg;}

    private void initView(Context context) {
        View.inflate(context, R.layout.video_image_candelete_layout, this);

        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        mImageView = (ZqDraweeView) findViewById(R.id.img_selected);
        mBtnDelete = (TextView) findViewById(R.id.btn_delete);

        mImageView.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                mOnClickCallBack.onDelete(this);
                break;
            // The image tap is forwarded only when a callback has been set; without one the tap
            // does nothing.
            case R.id.img_selected:
                if (mOnClickCallBack != null) {
                    mOnClickCallBack.onSelected();
                }
                break;
        }
    }

    public void onVisibleChange(boolean visible) {
        // Repeated calls with the same value return here, so a view that is already visible is not
        // reloaded each time it is reported visible.
        if (this.visible == visible) {
            return;
        }

        if (!visible) {
            mImageView.displayNonePic();
        } else {
            updateImage();
        }
        this.visible = visible;
    }

    /**
     * Sizes are in dp and converted with UIutil.dip2px. The thumbnail is length square and the
     * root is one sixth larger. For example, length 60 gives 10 extra, a 60 dp image and a 70 dp
     * root. Integer division makes the extra 0 for any length under 6.
     */
    public void setSideLength(int length) {
        int buttomSideLength = length / 6;
        RelativeLayout.LayoutParams defaultParams = new RelativeLayout.LayoutParams(
                UIutil.dip2px(length), UIutil.dip2px(length));
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                UIutil.dip2px(length + buttomSideLength), UIutil.dip2px(length + buttomSideLength));
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        rootParams.addRule(RelativeLayout.CENTER_VERTICAL);
        defaultParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        defaultParams.addRule(RelativeLayout.CENTER_VERTICAL);
        btnParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // CENTER_CROP fills the square without stretching the picture and cuts off whatever
        // overflows.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setLayoutParams(defaultParams);
        mBtnDelete.setLayoutParams(btnParams);
        rlRoot.setLayoutParams(rootParams);
    }

    public void setOnClick(OnClickCallBack onClickCallBack) {
        mOnClickCallBack = onClickCallBack;
    }

}
