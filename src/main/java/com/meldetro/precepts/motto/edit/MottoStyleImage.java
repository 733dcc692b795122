/*
 * Shows one SelectedImg in a frame shaped by an integer style: hidden, circle, fixed 5:3, fixed
 * 1:1, or the image's own ratio for fill. setStyle swaps the root's constraints to the layout for
 * that style and redraws, and setImage stores the image and redraws. Both go through update, which
 * picks the loading call by image subtype and the size by style. update reads maxWidth and
 * circleRadius as they are at that moment.
 */
package com.meldetro.precepts.motto.edit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgLocal;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgOtherUrl;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgZqUrl;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MottoStyleImage extends ConstraintLayout {

    /**
     * These values are mapped to strings in MottoStyleFormat and tested in
     * MottoStyleCard.setImageStyle, so both places must change along with them.
     */
    public static final int STYLE_NONE = 0;
    public static final int STYLE_CIRCLE = 1;
    public static final int STYLE_RATIO_5_3 = 2;
    public static final int STYLE_RATIO_1_1 = 3;
    public static final int STYLE_FILL = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
    }

    @BindView(R.id.root)
    ConstraintLayout rootView;
    @BindView(R.id.image)
    ZqDraweeView imageView;

    private int style = STYLE_NONE;
    private SelectedImg image = null;
    /**
     * Width passed to the ratio-based loaders; MottoStyleCard narrows it after construction.
     */
    private int maxWidth = UIutil.getScreen_width();
    /**
     * Used as both width and height for the circle style.
     */
    private int circleRadius = 160;

    public MottoStyleImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_motto_style_image_none, this);
        ButterKnife.bind(this);
    }

    public MottoStyleImage(Context context) {
        this(context, null);
    }

    public MottoStyleImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setMaxWidth(int width) {
        maxWidth = width;
    }

    public void setCircleRadius(int radius) {
        // Like maxWidth, this takes effect only on the next redraw.
        circleRadius = radius;
    }

    public void setImage(SelectedImg img) {
        image = img;
        update();
    }

    public void setStyle(@Style int style) {
        this.style = style;
        changeStyleLayout(getStyleLayout(style));
        update();
    }

    public int getStyle() {
        return style;
    }

    private void update() {
        // A null image and STYLE_NONE both clear the view, so a style can be set before any image
        // exists.
        if (image == null || style == STYLE_NONE) {
            imageView.displayNonePic();
            return;
        }

        if (style == STYLE_CIRCLE) {
            // Rounding is switched on here and off in the other branch because the same view is
            // reused across style changes.
            imageView.setRoundAsCircle(true);

            if (image instanceof SelectedImgLocal) {
                imageView.displayLocalImgMathParent(image.getPath(), circleRadius, circleRadius);
            }
            else if (image instanceof SelectedImgZqUrl) {
                imageView.displayUrlImgMathParent(image.getPath(), circleRadius, circleRadius);
            }
            else if (image instanceof SelectedImgOtherUrl) {
                imageView.displayUrlImgMathParent(image.getPath(), circleRadius, circleRadius);
            }
        }
        else {
            imageView.setRoundAsCircle(false);
            // The native ratio is computed first and kept for fill and for any unmatched style.
            // Because the division is in floats, a zero height gives an infinite or NaN ratio
            // instead of an exception. For example, a 1200 by 800 image gives 1.5, while the 5:3
            // style replaces that with about 1.667.
            float ratio = 1f * image.getWidth() / image.getHeight();
            if (style == STYLE_RATIO_1_1) {
                ratio = 1f;
            }
            else if (style == STYLE_RATIO_5_3) {
                ratio = 1f * 5 / 3;
            }
            else if (style == STYLE_FILL) {
                ratio = 1f * image.getWidth() / image.getHeight();
            }

            // Local files and both URL subtypes each use their own loader, with maxWidth and the
            // chosen ratio.
            if (image instanceof SelectedImgLocal) {
                imageView.displayLocalImageWithRatio(image.getPath(), maxWidth, ratio);
            }
            else if (image instanceof SelectedImgZqUrl) {
                imageView.displayImageWithRatio(image.getPath(), maxWidth, ratio);
            }
            else if (image instanceof SelectedImgOtherUrl) {
                imageView.displayImageWithRatio(image.getPath(), maxWidth, ratio);
            }
        }
    }

    private void changeStyleLayout(int id) {
        // Constraints are cloned from the style's layout resource and applied to the existing root
        // by view id, so imageView is reused rather than inflated again.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(getContext(), id);
        constraintSet.applyTo(rootView);
    }

    private int getStyleLayout(int styleId) {
        // Unknown values get the same layout as STYLE_NONE.
        if (styleId == STYLE_CIRCLE) {
            return R.layout.layout_motto_style_image_circle;
        }
        else if (styleId == STYLE_RATIO_1_1) {
            return R.layout.layout_motto_style_image_ratio_1_1;
        }
        else if (styleId == STYLE_RATIO_5_3) {
            return R.layout.layout_motto_style_image_ratio_5_3;
        }
        else if (styleId == STYLE_FILL) {
            return R.layout.layout_motto_style_image_fill;
        }
        else {
            return R.layout.layout_motto_style_image_none;
        }
    }
}
