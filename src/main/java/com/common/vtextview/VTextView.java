/*
 * Android view that draws text in vertical columns. It reads size, color, spacing, limits and
 * direction from XML attributes and forwards them to a VTextLayout. Setters ignore unchanged
 * values. Those that change geometry call requestLayout, because columns are rebuilt only in
 * onMeasure. A color change only redraws. onMeasure derives a height from the available width,
 * then a width from that height, hands the inner box to the layout and packs the columns. onDraw
 * shifts by the padding and paints them.
 */
package com.common.vtextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class VTextView extends View {
    /**
     * Owned by this view alone. Its stored columns are replaced on every onMeasure.
     */
    private final VTextLayout layout;
    private int maxWidth;
    private int maxHeight;
    private int textColor;
    private String text;
    private float textSize;
    private int runSpacing;
    private int lineSpacing;
    private int maxLines;
    private boolean leftToRight;
    private boolean ellipsized;

    public VTextView(Context context) {
        this(context, null);
    }

    public VTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layout = new VTextLayout();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Defaults are 14sp for text size and 5dp for column spacing, converted to pixels for this
        // display.
        int defaultTextSize = VTextHelper.sp2px(displayMetrics, 14);
        int defaultLineSpacing = VTextHelper.dp2px(displayMetrics, 5);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VTextView);
        text = typedArray.getString(R.styleable.VTextView_android_text);
        textSize = typedArray.getDimensionPixelSize(R.styleable.VTextView_android_textSize, defaultTextSize);
        textColor = typedArray.getColor(R.styleable.VTextView_android_textColor, Color.BLACK);
        runSpacing = typedArray.getDimensionPixelSize(R.styleable.VTextView_runSpacing, 0);
        lineSpacing = typedArray.getDimensionPixelSize(R.styleable.VTextView_lineSpacing, defaultLineSpacing);
        // Integer.MAX_VALUE means no limit, and onMeasure caps the measured size by these fields.
        maxHeight = typedArray.getDimensionPixelSize(R.styleable.VTextView_android_maxHeight, Integer.MAX_VALUE);
        maxWidth = typedArray.getDimensionPixelSize(R.styleable.VTextView_android_maxWidth, Integer.MAX_VALUE);
        maxLines = typedArray.getInt(R.styleable.VTextView_android_maxLines, Integer.MAX_VALUE);
        leftToRight = typedArray.getBoolean(R.styleable.VTextView_leftToRight, false);
        ellipsized = typedArray.getBoolean(R.styleable.VTextView_ellipsized, false);
        typedArray.recycle();

        layout.setHeight(maxHeight);
        layout.setWidth(maxWidth);
        layout.setMaxLines(maxLines);
        layout.setEllipsized(ellipsized);
        layout.setLeftToRight(leftToRight);
        layout.setRunSpacing(runSpacing);
        layout.setLineSpacing(lineSpacing);
        // setText runs before setTextSize. The size setter re-measures every run, so the runs end
        // up sized with the configured text size.
        layout.setText(text);
        layout.setTextSize(textSize);
        layout.setTextColor(textColor);
    }

    public void setText(String text) {
        if (TextUtils.equals(text, this.text)) {
            return;
        }
        this.text = text;
        layout.setText(text);
        requestLayout();
    }

    /**
     * The size is in pixels and goes straight to Paint.setTextSize, unlike the XML default, which
     * is converted from sp.
     */
    public void setTextSize(float size) {
        if (size == textSize) {
            return;
        }
        this.textSize = size;
        layout.setTextSize(textSize);
        requestLayout();
    }

    public void setTextColor(int color) {
        if (color == textColor) {
            return;
        }
        this.textColor = color;
        layout.setTextColor(textColor);
        invalidate();
    }

    /**
     * No equality check is made, so every call re-measures and requests layout.
     */
    public void setTypeface(Typeface typeface) {
        layout.setTypeface(typeface);
        requestLayout();
    }

    public void setRunSpacing(int spacing) {
        if (spacing == runSpacing) {
            return;
        }
        runSpacing = spacing;
        layout.setRunSpacing(runSpacing);
        requestLayout();
    }

    public void setLineSpacing(int spacing) {
        if (spacing == lineSpacing) {
            return;
        }
        lineSpacing = spacing;
        layout.setLineSpacing(lineSpacing);
        requestLayout();
    }

    public void setMaxLines(int maxLines) {
        if (maxLines == this.maxLines) {
            return;
        }
        this.maxLines = maxLines;
        layout.setMaxLines(this.maxLines);
        requestLayout();
    }

    public void setEllipsized(boolean ellipsized) {
        if (ellipsized == this.ellipsized) {
            return;
        }
        this.ellipsized = ellipsized;
        layout.setEllipsized(this.ellipsized);
        requestLayout();
    }

    /**
     * maxHeight and maxWidth are kept only here. They take effect at the next onMeasure, which
     * caps the measured size.
     */
    public void setMaxHeight(int maxHeight) {
        if (maxHeight == this.maxHeight) {
            return;
        }
        this.maxHeight = maxHeight;
        requestLayout();
    }

    public void setMaxWidth(int maxWidth) {
        if (maxWidth == this.maxWidth) {
            return;
        }
        this.maxWidth = maxWidth;
        requestLayout();
    }

    public void setLeftToRight(boolean leftToRight) {
        if (leftToRight == this.leftToRight) {
            return;
        }
        this.leftToRight = leftToRight;
        layout.setLeftToRight(leftToRight);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // An UNSPECIFIED width is treated as unbounded before the maxWidth cap applies.
        int maxWidth = widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST
                ? widthSize : Integer.MAX_VALUE;
        int widthToFit = Math.min(maxWidth, this.maxWidth) - (getPaddingLeft() + getPaddingRight());

        // Example: AT_MOST 300, a desired column height of 250 and vertical padding of 20 give
        // min(270, 300) = 270.
        if (heightMode != MeasureSpec.EXACTLY) {
            int desiredHeight = layout.getDesiredHeight(widthToFit) + (getPaddingTop() + getPaddingBottom());
            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = Math.min(desiredHeight, heightSize);
            } else {
                heightSize = desiredHeight;
            }
        }

        // maxHeight caps the result, but the suggested minimum height wins over both.
        int measuredHeight = Math.max(Math.min(heightSize, this.maxHeight), getSuggestedMinimumHeight());
        int heightToFit = measuredHeight - (getPaddingTop() + getPaddingBottom());

        // The width is derived from the height actually granted, so a shorter height can produce
        // more columns and a wider view.
        if (widthMode != MeasureSpec.EXACTLY) {
            int desiredWidth = layout.getDesiredWidth(heightToFit) + (getPaddingLeft() + getPaddingRight());
            if (widthMode == MeasureSpec.AT_MOST) {
                widthSize = Math.min(desiredWidth, widthSize);
            } else {
                widthSize = desiredWidth;
            }
        }

        int measuredWidth = Math.max(Math.min(widthSize, this.maxWidth), getSuggestedMinimumWidth());
        // Recomputed from the final width so that packing and the right-to-left centers match the
        // measured size.
        widthToFit = measuredWidth - (getPaddingLeft() + getPaddingRight());

        layout.setHeight(heightToFit);
        layout.setWidth(widthToFit);
        // Packing happens here, with the final box, so onDraw only replays stored positions.
        layout.generateLines();

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // save and restore keep the padding translation from leaking into later drawing on the
        // same canvas.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        layout.drawLayout(canvas);
        canvas.restore();
    }
}
