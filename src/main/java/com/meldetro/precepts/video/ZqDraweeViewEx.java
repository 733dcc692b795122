/*
 * A FrameLayout that inflates an image view with a play-icon overlay, applies an optional
 * background and corner radius from XML attributes, and shows the icon only for URLs that look
 * like video covers. ButterKnife.bind fills both view fields before initAttrs styles the image.
 */
package com.meldetro.precepts.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.RoundingParams;
import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class ZqDraweeViewEx extends FrameLayout {
    @BindView(R.id.image)
    ZqDraweeView imageView;
    @BindView(R.id.img_play)
    ImageView imgPlay;

    public ZqDraweeViewEx(Context context) {
        // Passing null attributes means initAttrs returns early, so no background or rounding is
        // applied.
        this(context, null);
    }

    public ZqDraweeViewEx(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.layout_zq_drawee_view_ex, this);
        // Must run after inflate and before initAttrs, which dereferences imageView.
        ButterKnife.bind(this);
        initAttrs(attributeSet);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void initAttrs(AttributeSet attributeSet) {
        if (attributeSet == null) {
            return;
        }
        TypedArray array = getContext().obtainStyledAttributes(attributeSet, R.styleable.ZqDraweeViewEx);
        Drawable background = array.getDrawable(R.styleable.ZqDraweeViewEx_bg_src);
        // The radius is read in pixels with a default of 0, which leaves the corners square. The
        // TypedArray is recycled once both values are read.
        float radius = array.getDimensionPixelSize(R.styleable.ZqDraweeViewEx_radius, 0);
        array.recycle();
        if (background != null) {
            imageView.setBackground(background);
        }
        if (radius > 0.0F) {
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(radius);
            imageView.getHierarchy().setRoundingParams(roundingParams);
        }
    }

    public void display(String bmUrl) {
        // Uses a corner value of 3 for ZqDraweeView.displayImg.
        display(bmUrl, 3);
    }

    public void display(String bmUrl, int corner) {
        // The play icon shows only when the URL contains "videoCover"; a null URL hides it.
        if (bmUrl != null && bmUrl.contains("videoCover")) {
            imgPlay.setVisibility(VISIBLE);
        } else {
            imgPlay.setVisibility(GONE);
        }
        imageView.displayImg(bmUrl, corner);
    }
}
