/*
 * Draws a radio button as a fixed 25dp circle filled with a color set in the layout. A ring around
 * it shows the state: thicker and in top_bar_bg when checked, thinner and gray when not.
 */
package com.meldetro.precepts.motto.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.meldetro.precepts.R;

public class ColorSelectItem extends AppCompatRadioButton {
    private final int color;
    private final int size;
    private final int checkedStroke;
    private final int uncheckedStroke;

    public ColorSelectItem(Context context) {
        this(context, null);
    }

    public ColorSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColorSelectItem);
        // Index 0 of the styleable is the only attribute read. Without it, the color falls back to
        // top_bar_bg.
        color = ta.getColor(0, getResources().getColor(R.color.top_bar_bg));
        ta.recycle();

        paint = new Paint();
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to px with rounding. At density 3.0, 25 * 3 + 0.5 gives 75 px, 2dp gives 6
        // px and 1dp gives 3 px.
        size = (int) (25 * density + 0.5f);
        checkedStroke = (int) (2 * density + 0.5f);
        uncheckedStroke = (int) (1 * density + 0.5f);
    }

    public int getColor() {
        return color;
    }

    private Paint paint;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the parent's constraints never change the size.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // The radius is half the smaller side. The color disc drawn on top at radius minus the
        // stroke leaves a ring of the outer color.
        int r = Math.min(cx, cy);

        if (isChecked()) {
            paint.setColor(getResources().getColor(R.color.top_bar_bg));
            canvas.drawCircle(cx, cy, r, paint);

            paint.setColor(color);
            canvas.drawCircle(cx, cy, r-checkedStroke, paint);
        } else {
            paint.setColor(getResources().getColor(R.color.text_gray_color));
            canvas.drawCircle(cx, cy, r, paint);

            paint.setColor(color);
            canvas.drawCircle(cx, cy, r-uncheckedStroke, paint);
        }
    }
}
