/*
 * ScrollView that is never taller than maxHeight. maxHeight comes from the first
 * MaxHeightScrollView styleable attribute, or 140dp when that is unset, and onMeasure always
 * passes AT_MOST maxHeight as the height limit.
 */
package com.meldetro.precepts.notice;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;

public class MaxHeightScrollView extends ScrollView {
    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // Index 0 is the first attribute of the MaxHeightScrollView styleable; when it is unset,
        // 140dp converted to pixels is used.
        maxHeight = ta.getDimensionPixelSize(0,
                UIutil.dip2px(140));
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureMode;

        // The parent's height spec is replaced entirely. A parent allowing 600px with maxHeight
        // 420px measures at most 420px, and the rest of the content scrolls.
        measureMode = MeasureSpec.AT_MOST;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, measureMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
