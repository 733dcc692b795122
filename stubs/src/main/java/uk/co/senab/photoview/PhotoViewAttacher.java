// Stand-in for the PhotoView library's attacher (the served 1.2.4 lacks OnPhotoTapListener.onOutsidePhotoTap):
// taps inside or outside the drawable are reported, a double tap zooms 2x around the tap and back, a drag pans.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    private ImageView mImageView;
    private OnPhotoTapListener mTapListener;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;
    private final Matrix mZoom = new Matrix();
    private boolean mZoomed;
    private final GestureDetector mDetector;

    /**
     * Unlike the library's attacher, this has no pinch zoom and no fling. The zoom is a single 2x
     * step, with no minimum, medium or maximum scale settings.
     */
    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> update());
        mDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mTapListener == null) return false;
                RectF r = getDisplayRect();
                if (r != null && r.contains(e.getX(), e.getY())) {
                    mTapListener.onPhotoTap(mImageView, (e.getX() - r.left) / r.width(), (e.getY() - r.top) / r.height());
                } else {
                    mTapListener.onOutsidePhotoTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mZoom.reset();
                mZoomed = !mZoomed;
                if (mZoomed) mZoom.setScale(2f, 2f, e.getX(), e.getY());
                update();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!mZoomed) return false;
                // The pan is not held to the drawable's edges here, unlike the library, which
                // keeps the zoomed image within the view.
                mZoom.postTranslate(-dx, -dy);
                update();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mTapListener = listener;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX is silently ignored here, where the library throws IllegalArgumentException for
        // it.
        if (scaleType == ImageView.ScaleType.MATRIX) return;
        mScaleType = scaleType;
        update();
    }

    /** Where the drawable shows in the view, or null without one. */
    private RectF getDisplayRect() {
        Drawable d = mImageView == null ? null : mImageView.getDrawable();
        if (d == null) return null;
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mImageView.getImageMatrix().mapRect(r);
        r.offset(mImageView.getPaddingLeft(), mImageView.getPaddingTop());
        return r;
    }

    /** Sets the image matrix: the scale type's fit, then the zoom on top of it. */
    public void update() {
        Drawable d = mImageView == null ? null : mImageView.getDrawable();
        int vw = mImageView == null ? 0 : mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int vh = mImageView == null ? 0 : mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        Matrix m = new Matrix();
        if (mScaleType == ImageView.ScaleType.FIT_XY) {
            m.setScale(vw / dw, vh / dh);
        } else {
            float s = mScaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(vw / dw, vh / dh)
                    : mScaleType == ImageView.ScaleType.CENTER ? 1f
                    : mScaleType == ImageView.ScaleType.CENTER_INSIDE ? Math.min(1f, Math.min(vw / dw, vh / dh))
                    : Math.min(vw / dw, vh / dh);
            m.setScale(s, s);
            m.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
        }
        m.postConcat(mZoom);
        mImageView.setImageMatrix(m);
    }

    public void cleanup() {
        if (mImageView != null) mImageView.setOnTouchListener(null);
        mImageView = null;
        mTapListener = null;
    }
}
