package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.graphics.ColorUtils;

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
        if (attrs == null || attrs.getAttributeValue(ns, "padding") == null) {
            mPadWidth = getPaddingLeft() + getPaddingRight();
            mPadHeight = getPaddingTop() + getPaddingBottom();
            setPadding(0, 0, 0, 0);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setFakeBoldText(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(getMeasuredWidth() + mPadWidth, widthMeasureSpec), resolveSize(getMeasuredHeight() + mPadHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (TextUtils.isEmpty(word)) return;
        mUnder.eraseColor(Color.TRANSPARENT);
        Canvas under = new Canvas(mUnder);
        under.translate(-getWidth() / 2f, -getHeight() / 2f);
        if (getBackground() != null) getBackground().draw(under);
        super.onDraw(under);
        int colour = mUnder.getPixel(0, 0);
        if (Color.alpha(colour) == 255) {
            mPaint.setColor(ColorUtils.calculateContrast(Color.BLACK, colour) >= ColorUtils.calculateContrast(Color.WHITE, colour) ? Color.BLACK : Color.WHITE);
        } else { // nothing opaque drawn there: the word reads as the page's text
            TypedArray a = getContext().obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
            mPaint.setColor(a.getColor(0, Color.BLACK));
            a.recycle();
        }
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        float width = mPaint.measureText(word, 0, word.length()), room = getWidth() - getPaddingLeft() - getPaddingRight() - 2;
        if (width > room) mPaint.setTextSize(mPaint.getTextSize() * room / width);
        Paint.FontMetrics m = mPaint.getFontMetrics();
        canvas.drawText(word, 0, word.length(), getScrollX() + getWidth() / 2f, getScrollY() + (getHeight() - m.ascent - m.descent) / 2f, mPaint);
    }
}
