/*
 * Shows a motto's text and its source either in a horizontal pair of TextViews or in a vertical
 * pair of VTextViews. All four views exist at once, and update() picks the visible pair from the
 * stored orientation, gravity and source. setStyle swaps only the root's constraints, taken from
 * one of three layout resources, so the views stay the ones inflated at construction. Every setter
 * except setColor ends with update().
 */
package com.meldetro.precepts.motto.edit;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.vtextview.VTextView;
import com.meldetro.precepts.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MottoStyleText extends ConstraintLayout {
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STYLE_WITHOUT_IMAGE, STYLE_BELOW_IMAGE, STYLE_IN_IMAGE})
    public @interface Style {}

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL})
    public @interface Orientation {}

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({GRAVITY_LEFT_TO_RIGHT, GRAVITY_CENTER})
    public @interface Gravity {}

    public static final int STYLE_WITHOUT_IMAGE = 0;
    public static final int STYLE_BELOW_IMAGE = 1;
    public static final int STYLE_IN_IMAGE = 2;

    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;

    public static final int GRAVITY_LEFT_TO_RIGHT = 0;
    public static final int GRAVITY_CENTER = 1;

    @BindView(R.id.root)
    ConstraintLayout rootView;

    @BindView(R.id.text_horizontal)
    TextView horizontalText;
    @BindView(R.id.from_horizontal)
    TextView horizontalFrom;

    @BindView(R.id.text_vertical)
    VTextView verticalText;
    @BindView(R.id.from_vertical)
    VTextView verticalFrom;

    /**
     * update() reads orientation, gravity and from. style, color and content only record what was
     * set.
     */
    private @Style int style = STYLE_WITHOUT_IMAGE;
    private @Orientation int orientation = ORIENTATION_HORIZONTAL;
    private @Gravity int gravity = GRAVITY_LEFT_TO_RIGHT;
    private int color = 0;
    private String content = "";
    private String from = null;

    public MottoStyleText(Context context) {
        this(context, null);
    }

    public MottoStyleText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Always starts from the without-image layout, and other styles only change its constraints
     * later. The font is loaded from assets for each instance and set on all four views, so
     * switching orientation keeps the same face.
     */
    public MottoStyleText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.layout_motto_style_text_without_image, this);
        ButterKnife.bind(this);

        Typeface faktjt = Typeface.createFromAsset(getContext().getAssets(), "fonts/faktjt.ttf");
        horizontalText.setTypeface(faktjt);
        horizontalFrom.setTypeface(faktjt);
        verticalText.setTypeface(faktjt);
        verticalFrom.setTypeface(faktjt);
    }

    /**
     * Writes the text to both pairs, so a later orientation change needs no new text. A non-empty
     * source X is shown as "——X". A null or empty source blanks both source views, and update()
     * then hides them.
     */
    public void setText(String text, String source) {
        content = text;
        from = source;

        horizontalText.setText(text);
        verticalText.setText(text);

        if (!TextUtils.isEmpty(source)) {
            horizontalFrom.setText("——"+ source);
            verticalFrom.setText("——"+ source);
        } else {
            horizontalFrom.setText("");
            verticalFrom.setText("");
        }

        update();
    }

    /**
     * Applies the new constraints first, then update() sets visibility on the repositioned views.
     */
    public void setStyle(@Style int style) {
        this.style = style;
        changeStyleLayout(getStyleLayout(style));
        update();
    }

    public void setOrientation(@Orientation int orientation) {
        this.orientation = orientation;
        update();
    }

    public void setGravity(@Gravity int gravity) {
        this.gravity = gravity;
        update();
    }

    /**
     * Colors all four views without calling update(), since visibility does not depend on color.
     */
    public void setColor(int color) {
        this.color = color;
        horizontalText.setTextColor(color);
        verticalText.setTextColor(color);
        horizontalFrom.setTextColor(color);
        verticalFrom.setTextColor(color);
    }

    public int getOrientation() {
        return orientation;
    }

    public int getGravity() {
        return gravity;
    }

    public int getColor() {
        return color;
    }

    /**
     * Only one pair is visible at a time. Gravity applies only to the horizontal text and is kept
     * but ignored in vertical mode. For example, orientation VERTICAL with a null from shows
     * verticalText alone.
     */
    private void update() {
        if (orientation == ORIENTATION_HORIZONTAL) {
            verticalText.setVisibility(View.GONE);
            verticalFrom.setVisibility(View.GONE);
            horizontalText.setVisibility(View.VISIBLE);

            if (gravity == GRAVITY_CENTER) {
                horizontalText.setGravity(android.view.Gravity.CENTER);
            } else {
                horizontalText.setGravity(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
            }

            if (!TextUtils.isEmpty(from)) {
                horizontalFrom.setVisibility(VISIBLE);
            } else {
                horizontalFrom.setVisibility(View.GONE);
            }
        } else {
            horizontalText.setVisibility(View.GONE);
            horizontalFrom.setVisibility(View.GONE);
            verticalText.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(from)) {
                verticalFrom.setVisibility(VISIBLE);
            } else {
                verticalFrom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * ConstraintSet.clone reads the constraints of the layout resource, and applyTo matches them
     * to rootView's children by view id, so only ids present in the inflated layout receive
     * constraints.
     */
    private void changeStyleLayout(int layoutRes) {
        ConstraintSet newConstraintSet = new ConstraintSet();
        newConstraintSet.clone(getContext(), layoutRes);
        newConstraintSet.applyTo(rootView);
    }

    /**
     * Any value other than BELOW_IMAGE or IN_IMAGE, including STYLE_WITHOUT_IMAGE, gives the
     * without-image layout.
     */
    private int getStyleLayout(@Style int style) {
        if (style == STYLE_BELOW_IMAGE) {
            return R.layout.layout_motto_style_text_below_image;
        } else if (style == STYLE_IN_IMAGE) {
            return R.layout.layout_motto_style_text_in_image;
        } else {
            return R.layout.layout_motto_style_text_without_image;
        }
    }
}
