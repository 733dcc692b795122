/*
 * Draws centered text with a horizontal line on each side at half height. onTextChanged measures
 * the text width with the view's paint. onDraw then keeps that width, plus a 5 dp gap on each
 * side, free of line.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;

public class TextViewWithSplitLine extends TextView {

    private int mTextWidth = 0; // 根据textview的text来设置
    private Paint mPaintLine = null;

    public TextViewWithSplitLine(Context context) {
        super(context);
        init(context);
    }

    public TextViewWithSplitLine(Context context, CharSequence text) {
        super(context);
        setText(text);
        init(context);
    }

    public void init(Context context) {
        final int lineColor = context.getResources().getColor(R.color.splite_gray);
        final int textColor = context.getResources().getColor(R.color.color_text_record_splite);
        mPaintLine = new Paint();
        mPaintLine.setColor(lineColor);
        mPaintLine.setStrokeWidth(UIutil.dip2px(0.5f));

        this.setGravity(Gravity.CENTER);
        this.setTextColor(textColor);
        this.setTextSize(13f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int height = this.getHeight();
        final int textViewWidth = this.getWidth();

        // Nothing is drawn until the view has a height.
        if (height <= 0)
            return;
        // 文字两侧各留出间距后画分割线
        final int xInterval = (textViewWidth - mTextWidth) / 2 - UIutil.dip2px(5f);
        final int xInterval2 = textViewWidth - xInterval;
        canvas.drawLine(xInterval2, height / 2, textViewWidth, height / 2, mPaintLine);
        canvas.drawLine(0, height / 2, xInterval, height / 2, mPaintLine);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        Paint paint = this.getPaint();
        // Measures the whole current text, not only the changed range, as a single-line width.
        mTextWidth = (int) paint.measureText(this.getText().toString());
    }
}
