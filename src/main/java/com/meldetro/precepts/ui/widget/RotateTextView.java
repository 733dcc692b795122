/*
 * Draws its text turned 45 degrees about the view's centre by rotating the canvas before the
 * normal TextView drawing.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 斜着显示的TextView
 */

public class RotateTextView extends AppCompatTextView {
    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The pivot uses integer halves of the measured size; for example, a width of 101 pivots
        // at 50.
        int x = getMeasuredWidth();
        int y = getMeasuredHeight();
        // 绘制倾斜45°
        canvas.rotate(45f, x/2 , y/2);
        super.onDraw(canvas);
    }
}
