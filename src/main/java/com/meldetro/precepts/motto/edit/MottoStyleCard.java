/*
 * Renders a motto as a card laid out in one of three ways: text only, text below an image, or text
 * over an image. update and updateByMottoStyle turn a MottoInfo and its MottoStyleFormat into
 * calls on the child MottoStyleImage and MottoStyleText. Each value the format lacks falls back to
 * a default. Layout changes swap constraint sets on the existing root instead of inflating new
 * views. getFormat reads the current state back from the children and the stored background color
 * to build a MottoStyleFormat.
 */
package com.meldetro.precepts.motto.edit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.motto.MottoInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MottoStyleCard extends ConstraintLayout {

    /**
     * Card-level layout styles; setImageStyle chooses one of them from the MottoStyleImage style
     * it is given.
     */
    public static final int STYLE_ONLY_TEXT = 0;
    public static final int STYLE_TEXT_BELOW_IMAGE = 1;
    public static final int STYLE_TEXT_IN_IMAGE = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
    }

    @BindView(R.id.root)
    ConstraintLayout rootView;

    @BindView(R.id.style_image)
    MottoStyleImage styleImage;

    @BindView(R.id.style_text)
    MottoStyleText styleText;

    private int style = STYLE_ONLY_TEXT;
    /**
     * Last color given to setBackgroundColor, kept for getFormat. A value of 0 there means
     * getFormat writes no bkg_color.
     */
    private int color = 0;

    public MottoStyleCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_motto_style_card_only_text, this);
        ButterKnife.bind(this);
        // Caps the image width at the screen width less dip2px(32).
        styleImage.setMaxWidth(UIutil.getScreen_width() - UIutil.dip2px(32));
    }

    public MottoStyleCard(Context context) {
        this(context, null);
    }

    public MottoStyleCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void update(MottoInfo info) {
        if (info == null) {
            return;
        }
        // A non-empty thumb decides whether the format is read as having an image, while the
        // picture itself comes from getImage.
        updateByMottoStyle(!TextUtils.isEmpty(info.thumb), info.format);
        setImage(info.getImage());
        setText(info.content, info.from);
    }

    public void updateByMottoStyle(boolean hasImage, MottoStyleFormat format) {
        // setImageStyle compares its argument with MottoStyleImage constants. With no format, the
        // default 2 is therefore read as STYLE_RATIO_5_3, and 0 as STYLE_NONE.
        int styleDefault = hasImage ? STYLE_TEXT_IN_IMAGE : STYLE_ONLY_TEXT;
        setImageStyle(format != null ? format.getImageStyle(hasImage) : styleDefault);
        int textOrientationDefault = MottoStyleText.ORIENTATION_HORIZONTAL;
        int textOrientation = format != null ? format.getTextOrientation() : textOrientationDefault;
        setTextOrientation(textOrientation);
        // Gravity is applied only to horizontal text; switching to vertical leaves the gravity
        // MottoStyleText already had.
        if (textOrientation == MottoStyleText.ORIENTATION_HORIZONTAL) {
            int textGravityDefault = MottoStyleText.GRAVITY_LEFT_TO_RIGHT;
            setTextGravity(format != null ? format.getHorizontalTextGravity() : textGravityDefault);
        }
        int textColorDefault = getResources().getColor(R.color.text_black_color);
        setTextColor(format != null ? format.getTextColor(textColorDefault) : textColorDefault);
        int bgColorDefault = getResources().getColor(R.color.color_night_foreground_bg);
        setBackgroundColor(format != null ? format.getBackgroundColor(bgColorDefault) : bgColorDefault);
    }

    public void setImage(SelectedImg image) {
        styleImage.setImage(image);
    }

    /**
     * NONE maps to text only, FILL to text in the image, and every other value, including circle
     * and both ratios, to text below the image. The same split picks the MottoStyleText style
     * further down.
     */
    public void setImageStyle(int style) {
        if (style == MottoStyleImage.STYLE_NONE) {
            this.style = STYLE_ONLY_TEXT;
        }
        else if (style == MottoStyleImage.STYLE_FILL) {
            this.style = STYLE_TEXT_IN_IMAGE;
        }
        else {
            this.style = STYLE_TEXT_BELOW_IMAGE;
        }
        // The card layout follows the card-level style, while the child image receives the raw
        // image style.
        changeStyleLayout(getStyleLayout(this.style));
        styleImage.setStyle(style);

        if (style == MottoStyleImage.STYLE_NONE) {
            styleText.setStyle(MottoStyleText.STYLE_WITHOUT_IMAGE);
        }
        else if (style == MottoStyleImage.STYLE_FILL) {
            styleText.setStyle(MottoStyleText.STYLE_IN_IMAGE);
        }
        else {
            styleText.setStyle(MottoStyleText.STYLE_BELOW_IMAGE);
        }
    }

    public void setText(String text, String fromText) {
        styleText.setText(text, fromText);
    }

    public void setTextOrientation(int orientation) {
        styleText.setOrientation(orientation);
    }

    public void setTextGravity(int gravity) {
        styleText.setGravity(gravity);
    }

    public void setTextColor(int color) {
        styleText.setColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
        rootView.setBackgroundColor(color);
    }

    private void changeStyleLayout(int id) {
        // clone reads the constraints of the given layout resource, and applyTo moves rootView's
        // existing children to match by view id, so the children keep their state.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(getContext(), id);
        constraintSet.applyTo(rootView);
    }

    public MottoStyleFormat getFormat() {
        // Image style comes from styleImage and the text settings from styleText, so the result
        // reflects what was last applied, not the MottoInfo last passed to update.
        return MottoStyleFormat.obtain(styleImage.getStyle(),styleText.getOrientation(), styleText.getGravity(), styleText.getColor(), color);
    }

    private int getStyleLayout(int styleId) {
        // Any value other than the two image styles falls back to the text-only layout.
        if (styleId == STYLE_TEXT_BELOW_IMAGE) {
            return R.layout.layout_motto_style_card_text_below_image;
        }
        else if (styleId == STYLE_TEXT_IN_IMAGE) {
            return R.layout.layout_motto_style_card_text_in_image;
        }
        else {
            return R.layout.layout_motto_style_card_only_text;
        }
    }
}
