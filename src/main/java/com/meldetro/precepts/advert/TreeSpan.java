/*
 * Text span that replaces its characters with a tree image for a level, followed by the level
 * number in bold, colored per level. Both measuring and drawing fetch the drawable again, scaled
 * to a fixed 18 dp height; a level of zero or below gives no drawable and no label, so the span
 * takes no width and draws nothing.
 */
package com.meldetro.precepts.advert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.meldetro.precepts.commons.UIutil;

import java.lang.ref.WeakReference;

public class TreeSpan extends ReplacementSpan {

    private Context context;

    private int level;

    /**
     * Target height in pixels for the tree image.
     */
    private final int height = UIutil.dip2px(18);

    private WeakReference<Drawable> fullTreeDrawableWeakReference;

    private TextPaint textPain;

    public TreeSpan(Context context, int level) {
        this.context = context;
        this.level = level;

        textPain = new TextPaint();
        textPain.setTypeface(Typeface.DEFAULT_BOLD);
        textPain.setTextSize(UIutil.dip2px(9));

        getTreeDrawable();
        textPain.setColor(AdvertTreeUtil.getTreeLevelColor(level));
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fmi) {
        int w = 0;
        Drawable drawable = getTreeDrawable();
        String label = getLevelText();
        if (drawable != null) {
            w = drawable.getBounds().right;
            if (label != null) {
                int tempw = (int) textPain.measureText(label);

                // The width counts the label minus 12% of the image width; e.g. a 40 px image and
                // a 10 px label give 40 + (10 - 4.8), truncated to 45, and then 5 dp of padding is
                // added.
                w += (tempw - w * 0.12f);
            }
            w += UIutil.dip2px(5);
        }
        return w;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getTreeDrawable();
        String label = getLevelText();
        Paint.FontMetrics fm = paint.getFontMetrics();

        if (drawable != null) {

            int ajustX = UIutil.dip2px(2.5f);
            // ascent is negative, so (ascent + descent) / 2 is the middle of the text relative to
            // the baseline; subtracting half the image height centers the image on it.
            float transY = y + (fm.ascent + fm.descent - drawable.getBounds().bottom) / 2;

            canvas.save();
            canvas.translate(x + ajustX, transY);
            drawable.draw(canvas);
            canvas.restore();

            if (label != null) {
                float labelTransX = x + ajustX + drawable.getBounds().right * 1f;
                // Puts the label's baseline near the image's bottom edge, on the same centered
                // line.
                float labelTransY = y + (fm.ascent + fm.descent + drawable.getBounds().bottom) / 2 - textPain.getFontMetrics().bottom + textPain.getFontMetrics().descent;
                canvas.save();
                canvas.translate(labelTransX, labelTransY);
                canvas.drawText(label, 0, 0, textPain);
                canvas.restore();
            }
        }
    }

    private Drawable getTreeDrawable() {
        if (level <= 0) {
            return null;
        }
        return getDrawable(AdvertTreeUtil.getTreeDrawableRes(level));
    }

    private Drawable getDrawable(int resId) {
        Drawable drawable = null;
        try {
            drawable = context.getResources().getDrawable(resId);

            // Scale factor for the fixed height; e.g. a 60 by 30 image and a 54 px height give
            // 30/54, so the width becomes 60 / 0.556, about 108, and the aspect ratio holds.
            float realSize = drawable.getIntrinsicHeight() * 1.0f / height;

            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / realSize), height);
        } catch (Exception e) {

        }
        return drawable;
    }

    private String getLevelText() {
        if (level <= 0) {
            return null;
        }
        return String.format("%d", level);
    }
}
