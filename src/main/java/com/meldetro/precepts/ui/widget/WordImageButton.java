package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.graphics.ColorUtils;
import androidx.core.util.Consumer;

/**
 * Image button whose picture is plain placeholder art: it shows its word (android:contentDescription) over the middle
 * of the picture, which fills the control, in black or white, whichever stands out more from the colour drawn there in
 * the current state.
 */
public class WordImageButton extends AppCompatImageButton {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap mUnder = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private int mPadWidth, mPadHeight;   // the padding that the button background gave, kept as room around the picture

    public WordImageButton(Context context) {
        this(context, null);
    }

    public WordImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.imageButtonStyle);
    }

    public WordImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String ns = "http://schemas.android.com/apk/res/android";
        // ImageButton makes itself focusable; a layout that says otherwise keeps its list row's taps.
        setFocusable(attrs == null || attrs.getAttributeBooleanValue(ns, "focusable", true));
        // The picture fills the control (unless the layout gives its scale or padding), so the word lies on it; a control
        // that takes its picture's size keeps the size that the button background's padding gave it.
        if (attrs == null || attrs.getAttributeValue(ns, "scaleType") == null) setScaleType(ScaleType.FIT_XY);
        if (attrs == null || !givesPadding(attrs, ns)) {
            mPadWidth = getPaddingLeft() + getPaddingRight();
            mPadHeight = getPaddingTop() + getPaddingBottom();
            setPadding(0, 0, 0, 0);
        }
    }

    private static boolean givesPadding(AttributeSet attrs, String ns) {
        for (String name : new String[] {"padding", "paddingLeft", "paddingTop", "paddingRight", "paddingBottom",
                "paddingStart", "paddingEnd", "paddingHorizontal", "paddingVertical"}) {
            if (attrs.getAttributeValue(ns, name) != null) return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(getMeasuredWidth() + mPadWidth, widthMeasureSpec), resolveSize(getMeasuredHeight() + mPadHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWord(this, canvas, mUnder, mPaint, super::onDraw);
    }

    /** Draws v's word (its contentDescription) on canvas over the middle of its picture, bold, in black or white, whichever
     * stands out more from the colour drawn there (picture draws v's picture; spot, a 1x1 bitmap, takes that colour), made
     * smaller where it would not fit within v's padding. */
    static void drawWord(View v, Canvas canvas, Bitmap spot, Paint paint, Consumer<Canvas> picture) {
        CharSequence word = v.getContentDescription();
        if (TextUtils.isEmpty(word)) return;
        spot.eraseColor(Color.TRANSPARENT);
        Canvas under = new Canvas(spot);
        under.translate(-v.getWidth() / 2f, -v.getHeight() / 2f);
        if (v.getBackground() != null) v.getBackground().draw(under);
        picture.accept(under);
        int colour = spot.getPixel(0, 0);
        if (Color.alpha(colour) == 255) {
            paint.setColor(ColorUtils.calculateContrast(Color.BLACK, colour) >= ColorUtils.calculateContrast(Color.WHITE, colour) ? Color.BLACK : Color.WHITE);
        } else { // nothing opaque drawn there: the word reads as the page's text
            TypedArray a = v.getContext().obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
            paint.setColor(a.getColor(0, Color.BLACK));
            a.recycle();
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setTextSize(12 * v.getResources().getDisplayMetrics().scaledDensity);
        float width = paint.measureText(word, 0, word.length()), room = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight() - 2;
        if (width > room) paint.setTextSize(paint.getTextSize() * room / width);
        Paint.FontMetrics m = paint.getFontMetrics();
        canvas.drawText(word, 0, word.length(), v.getScrollX() + v.getWidth() / 2f, v.getScrollY() + (v.getHeight() - m.ascent - m.descent) / 2f, paint);
    }
}
