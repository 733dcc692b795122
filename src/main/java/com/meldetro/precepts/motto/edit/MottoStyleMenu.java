/*
 * Keeps a panel of radio groups for a motto's image layout, text orientation, text alignment, text
 * color and background color in step with a MottoStyleFormat, and turns the user's choices into
 * calls on listeners the caller registers. updateByMottoStyle pushes a format into the groups, and
 * each group's OnCheckedChangeListener then adjusts the controls that depend on it and reports the
 * new value. RadioGroup.check and clearCheck notify these listeners whenever the selection
 * changes, so loading a format also fires callbacks and toasts. For that reason the update methods
 * check a dependent group after its parent group, so the final selection matches the format.
 */
package com.meldetro.precepts.motto.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;

public class MottoStyleMenu extends ConstraintLayout {
    @BindView(R.id.tv_graphic_layout)
    TextView tvGraphicLayout;
    @BindView(R.id.group_graphic_layout)
    RadioGroup groupGraphicLayout;

    @BindView(R.id.tv_image_style)
    TextView tvImageStyle;
    @BindView(R.id.group_image_style)
    RadioGroup groupImageStyle;
    @BindView(R.id.img_image_bkg)
    ImageView imgImageBkg;

    @BindView(R.id.group_text_orientation)
    RadioGroup groupTextOrientation;
    @BindView(R.id.group_text_gravity)
    RadioGroup groupTextGravity;
    @BindView(R.id.img_text_vertical)
    ImageView imgTextVertical;

    @BindView(R.id.group_text_color)
    RadioGroup groupTextColor;
    @BindView(R.id.group_background_color)
    RadioGroup groupBackgroundColor;

    /**
     * Caller callbacks, set through the setters further down. Each may stay null, and every
     * handler tests for null before calling out, so a group's choices are simply not reported
     * until its setter has been called.
     */
    private ImageStyleChangeListener _imageStyleChangeListener = null;
    private TextOrientationChangeListener _textOrientationChangeListener = null;
    private TextGravityChangeListener _textGravityChangeListener = null;
    private TextColorChangeListener _textColorChangeListener = null;
    private BackgroundColorChangeListener _backgroundColorChangeListener = null;

    public MottoStyleMenu(Context context) {
        this(context, null);
    }

    public MottoStyleMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the menu layout into this view before binding, because binding looks each field up
     * by id among the new children and throws when one is missing.
     */
    public MottoStyleMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_motto_style_menu, this);
        ButterKnife.bind(this);

        // The lambda fields used here are assigned by their field initializers, which Java runs
        // right after super() returns, so they are already set. Listeners are attached only after
        // binding, since the group fields are null before it.
        groupGraphicLayout.setOnCheckedChangeListener(graphicLayoutChangeListener);
        groupImageStyle.setOnCheckedChangeListener(imageStyleChangeListener);
        groupTextOrientation.setOnCheckedChangeListener(textOrientationChangeListener);
        groupTextGravity.setOnCheckedChangeListener(textGravityChangeListener);
        groupTextColor.setOnCheckedChangeListener(textColorChangeListener);
        groupBackgroundColor.setOnCheckedChangeListener(backgroundColorChangeListener);
    }

    /**
     * A null format selects the defaults in every step: a 5:3 image, horizontal left-aligned text
     * and the two resource colors. Whenever a step changes a group's selection, the registered
     * listeners hear the loaded value as if the user had picked it.
     */
    public void updateByMottoStyle(boolean isImageMotto, MottoStyleFormat format) {
        updateImageStyle(isImageMotto, format);
        updateTextStyle(format);
        updateTextColor(format);
        updateBackgroundColor(format);
    }

    // Image style values: 1 circle, 2 ratio 5:3, 3 ratio 1:1, 4 text in image
    private void updateImageStyle(boolean isImageMotto, MottoStyleFormat format) {
        // Runs first because it forces the background picture to GONE, and the fill branch below
        // turns it back on. When isImageMotto is false, this call is the only effect and the image
        // rows stay hidden.
        showImageMenu(isImageMotto);
        if (isImageMotto) {
            int imageStyle = MottoStyleImage.STYLE_RATIO_5_3;
            if (format != null) {
                imageStyle = format.getImageStyle(true);
            }

            // Checking btn_text_in_image runs graphicLayoutChangeListener, which hides the shape
            // group and reports STYLE_FILL. That listener only fires when the selection changes,
            // so the next steps repeat its hiding for the case where the button was already
            // checked.
            if (imageStyle == MottoStyleImage.STYLE_FILL) {
                groupGraphicLayout.check(R.id.btn_text_in_image);

                groupImageStyle.clearCheck();
                groupImageStyle.setVisibility(View.INVISIBLE);

                imgImageBkg.setVisibility(View.VISIBLE);
            } else {
                // If this check changes the selection, graphicLayoutChangeListener checks 5:3. The
                // shape checks that follow then override it with the stored style. For example, a
                // stored STYLE_CIRCLE ends with btn_circle checked, and a circle report follows
                // the 5:3 report. A value matching none of the three shapes leaves the group's
                // current check in place.
                groupGraphicLayout.check(R.id.btn_text_below_image);

                imgImageBkg.setVisibility(View.GONE);

                groupImageStyle.setVisibility(View.VISIBLE);
                if (imageStyle == MottoStyleImage.STYLE_CIRCLE) {
                    groupImageStyle.check(R.id.btn_circle);
                } else if (imageStyle == MottoStyleImage.STYLE_RATIO_1_1) {
                    groupImageStyle.check(R.id.btn_ratio_1_1);
                } else if (imageStyle == MottoStyleImage.STYLE_RATIO_5_3) {
                    groupImageStyle.check(R.id.btn_ratio_5_3);
                }
            }
        }
    }

    private void updateTextStyle(MottoStyleFormat format) {
        int textOrientation = MottoStyleText.ORIENTATION_HORIZONTAL;
        int horizontalTextGravity = MottoStyleText.GRAVITY_LEFT_TO_RIGHT;
        if (format != null) {
            textOrientation = format.getTextOrientation();
            horizontalTextGravity = format.getHorizontalTextGravity();
        }

        if (textOrientation == MottoStyleText.ORIENTATION_HORIZONTAL) {
            imgTextVertical.setVisibility(View.GONE);
            groupTextGravity.setVisibility(View.VISIBLE);
            // Orientation is checked before gravity on purpose. If this check changes the
            // selection, textOrientationChangeListener checks btn_left_to_right, so the gravity
            // check below must come after it for a stored GRAVITY_CENTER to end with btn_center
            // selected.
            groupTextOrientation.check(R.id.btn_horizontal);
            if (horizontalTextGravity == MottoStyleText.GRAVITY_LEFT_TO_RIGHT) {
                groupTextGravity.check(R.id.btn_left_to_right);
            } else {
                groupTextGravity.check(R.id.btn_center);
            }
        } else {
            // Any orientation other than horizontal takes this branch. Alignment is cleared and
            // hidden, and INVISIBLE rather than GONE keeps the group's space in the layout.
            groupTextOrientation.check(R.id.btn_vertical);

            groupTextGravity.clearCheck();
            groupTextGravity.setVisibility(View.INVISIBLE);
            imgTextVertical.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides both image rows, each a label plus a group. The background picture is set
     * GONE here whatever show is, so a caller that wants it visible must set it afterwards, as
     * updateImageStyle does for STYLE_FILL.
     */
    public void showImageMenu(boolean show) {
        tvGraphicLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        groupGraphicLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        tvImageStyle.setVisibility(show ? View.VISIBLE : View.GONE);
        groupImageStyle.setVisibility(show ? View.VISIBLE : View.GONE);
        imgImageBkg.setVisibility(View.GONE);
    }

    private void updateTextColor(MottoStyleFormat format) {
        // The resource color is the value used when format is null, and it is also the argument
        // handed to getTextColor.
        int defaultTextColor = getResources().getColor(R.color.text_black_color);
        int textColor = defaultTextColor;
        if (format != null) {
            textColor = format.getTextColor(defaultTextColor);
        }

        updateColorByStyle(groupTextColor, textColor);
    }

    private void updateBackgroundColor(MottoStyleFormat format) {
        // Same pattern as updateTextColor, with the night foreground color as the null-format
        // value and the argument to getBackgroundColor.
        int defaultBackgroundColor = getResources().getColor(R.color.color_night_foreground_bg);
        int backgroundColor = defaultBackgroundColor;
        if (format != null) {
            backgroundColor = format.getBackgroundColor(defaultBackgroundColor);
        }

        updateColorByStyle(groupBackgroundColor, backgroundColor);
    }

    /**
     * Selects the first ColorSelectItem child whose color equals color as a full int, and skips
     * children of other types. Clearing first means a color with no matching item leaves the group
     * with nothing checked. For example, with items for colors A, B and C and color B, item B is
     * checked and the loop stops, so a duplicate B later in the group is never chosen. The check
     * reaches the group's listener, so a match is reported as a color change.
     */
    public void updateColorByStyle(RadioGroup radioGroup, int color) {
        radioGroup.clearCheck();

        for (int i = 0; i < radioGroup.getChildCount(); ++i) {
            View childView = radioGroup.getChildAt(i);
            if (childView instanceof ColorSelectItem) {
                int childColor = ((ColorSelectItem)childView).getColor();
                if (childColor == color) {
                    radioGroup.check(childView.getId());
                    break;
                }
            }
        }
    }

    /**
     * In-image clears and hides the shape group, whose listener ignores the cleared id, and
     * reports STYLE_FILL directly. Below-image does not report anything itself: it checks 5:3, and
     * the image-style listener reports that value when the selection changes.
     */
    private RadioGroup.OnCheckedChangeListener graphicLayoutChangeListener = (radioGroup, i) -> {
        if (i == R.id.btn_text_in_image) {
            groupImageStyle.clearCheck();
            groupImageStyle.setVisibility(View.INVISIBLE);
            imgImageBkg.setVisibility(View.VISIBLE);
            if (_imageStyleChangeListener != null) {
                _imageStyleChangeListener.onImageStyleChanged(MottoStyleImage.STYLE_FILL);
            }
        } else if (i == R.id.btn_text_below_image) {
            imgImageBkg.setVisibility(View.GONE);
            groupImageStyle.setVisibility(View.VISIBLE);
            groupImageStyle.check(R.id.btn_ratio_5_3);
        }
    };

    public void setImageStyleChangeListener(ImageStyleChangeListener listener) {
        _imageStyleChangeListener = listener;
    }

    public interface ImageStyleChangeListener {
        void onImageStyleChanged(int style);
    }

    /**
     * Maps the three shape buttons to style constants. Any other id, including the -1 passed after
     * clearCheck, reports nothing.
     */
    private RadioGroup.OnCheckedChangeListener imageStyleChangeListener = (radioGroup, i) -> {
        if (_imageStyleChangeListener == null)
            return;

        if (i == R.id.btn_circle) {
            _imageStyleChangeListener.onImageStyleChanged(MottoStyleImage.STYLE_CIRCLE);
        } else if (i == R.id.btn_ratio_1_1) {
            _imageStyleChangeListener.onImageStyleChanged(MottoStyleImage.STYLE_RATIO_1_1);
        } else if (i == R.id.btn_ratio_5_3) {
            _imageStyleChangeListener.onImageStyleChanged(MottoStyleImage.STYLE_RATIO_5_3);
        }
    };

    public void setTextOrientationChangeListener(TextOrientationChangeListener listener) {
        _textOrientationChangeListener = listener;
    }

    public interface TextOrientationChangeListener {
        void onTextOrientationChanged(@MottoStyleText.Orientation int orientation);
    }

    /**
     * Horizontal reports first, then shows alignment again and resets it to left-to-right, which
     * may in turn report a gravity change with its own toast. Vertical clears alignment before
     * reporting, and the gravity listener ignores the cleared id. Unlike the other handlers, this
     * one updates the controls and shows its toast even when no listener is set.
     */
    private RadioGroup.OnCheckedChangeListener textOrientationChangeListener = (radioGroup, i) -> {
        if (i == R.id.btn_horizontal) {
            if (_textOrientationChangeListener != null)
                _textOrientationChangeListener.onTextOrientationChanged(MottoStyleText.ORIENTATION_HORIZONTAL);
            imgTextVertical.setVisibility(View.GONE);
            groupTextGravity.setVisibility(View.VISIBLE);
            groupTextGravity.check(R.id.btn_left_to_right);

            ToastHelper.showToast("文字横向显示");
        } else if (i == R.id.btn_vertical) {
            groupTextGravity.clearCheck();
            groupTextGravity.setVisibility(View.INVISIBLE);
            imgTextVertical.setVisibility(View.VISIBLE);

            if (_textOrientationChangeListener != null)
                _textOrientationChangeListener.onTextOrientationChanged(MottoStyleText.ORIENTATION_VERTICAL);

            ToastHelper.showToast("文字竖向显示");
        }
    };

    public void setTextGravityChangeListener(TextGravityChangeListener listener) {
        _textGravityChangeListener = listener;
    }

    public interface TextGravityChangeListener {
        void onTextGravityChanged(@MottoStyleText.Gravity int gravity);
    }

    /**
     * Returns before the toast when no listener is set, so these toasts appear only when someone
     * receives the change. Ids other than the two buttons, such as -1 from clearCheck, are
     * ignored.
     */
    private RadioGroup.OnCheckedChangeListener textGravityChangeListener = (radioGroup, i) -> {
        if (_textGravityChangeListener == null)
            return;

        if (i == R.id.btn_center) {
            _textGravityChangeListener.onTextGravityChanged(MottoStyleText.GRAVITY_CENTER);
            ToastHelper.showToast("文字居中对齐");
        } else if (i == R.id.btn_left_to_right) {
            _textGravityChangeListener.onTextGravityChanged(MottoStyleText.GRAVITY_LEFT_TO_RIGHT);
            ToastHelper.showToast("文字左对齐");
        }
    };

    public void setTextColorChangeListener(TextColorChangeListener listener) {
        _textColorChangeListener = listener;
    }

    public interface  TextColorChangeListener {
        void onTextColorChanged(int color);
    }

    /**
     * Looks up the checked child by id and reports its color, counting only ColorSelectItem
     * children. This also runs for checks made by updateColorByStyle.
     */
    private RadioGroup.OnCheckedChangeListener textColorChangeListener = (radioGroup, i) -> {
        if (_textColorChangeListener == null)
            return;

        View child = radioGroup.findViewById(i);
        if (child instanceof ColorSelectItem) {
            int textColor = ((ColorSelectItem) child).getColor();
            _textColorChangeListener.onTextColorChanged(textColor);
        }
    };

    public void setBackgroundColorChangeListener(BackgroundColorChangeListener listener) {
        _backgroundColorChangeListener = listener;
    }

    public interface BackgroundColorChangeListener {
        void onBackgroundColorChanged(int color);
    }

    /**
     * Same lookup as the text color handler, reporting to the background listener.
     */
    private RadioGroup.OnCheckedChangeListener backgroundColorChangeListener = (radioGroup, i) -> {
        if (_backgroundColorChangeListener == null)
            return;

        View child = radioGroup.findViewById(i);
        if (child instanceof ColorSelectItem) {
            int backgroundColor = ((ColorSelectItem) child).getColor();
            _backgroundColorChangeListener.onBackgroundColorChanged(backgroundColor);
        }
    };
}
