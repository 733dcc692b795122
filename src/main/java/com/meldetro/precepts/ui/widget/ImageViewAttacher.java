/*
 * Wraps an image view so it can be pinch-zoomed through a PhotoViewAttacher created in every
 * constructor. Each photo tap closes the host screen when the view's context is an Activity.
 * Scale-type changes, cleanup and refresh calls are all passed through to the attacher.
 */
package com.meldetro.precepts.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 为图片增加缩放功能
 *
 */
public class ImageViewAttacher extends AppCompatImageView {

    private PhotoViewAttacher mAttacher;
    private Context mContext;

    public ImageViewAttacher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ImageViewAttacher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageViewAttacher(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Within the super constructor mAttacher is still null, because init only runs after it
        // returns, so that scale type goes straight to the plain ImageView.
        if( mAttacher == null) {
            super.setScaleType(scaleType);
        } else {
            mAttacher.setScaleType(scaleType);
        }
    }

    private void init(Context context) {

        mContext = context;
        mAttacher = new PhotoViewAttacher(this);

        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onOutsidePhotoTap() {
            }

            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Only an Activity context can be finished here; with any other context a tap on
                // the photo does nothing.
                if (mContext instanceof  Activity) {
                    Activity activity = (Activity) mContext;
                    activity.finish();
                }
            }

        });
    }

    /**
     * Both methods dereference mAttacher, which init always sets, so they work on any constructed
     * instance.
     */
    public void cleanup() {
        mAttacher.cleanup();
    }

    public void update() {
        mAttacher.update();
    }
}
