package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Floating action button that shows its word (android:contentDescription) over the middle of its placeholder picture,
 * as WordImageButton does; otherwise a plain FloatingActionButton.
 */
public class WordFloatingActionButton extends FloatingActionButton {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap mUnder = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    public WordFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        WordImageButton.drawWord(this, canvas, mUnder, mPaint, super::onDraw);
    }
}
