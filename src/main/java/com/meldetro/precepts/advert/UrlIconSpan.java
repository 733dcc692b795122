/*
 * Text span that draws an icon loaded from a URL in place of its character, sized to the text
 * line. The drawable is held only weakly, so each measure and draw looks it up again in the image
 * cache through FrescoCacheUtil and, on a miss, starts one async download. On success the span
 * stores the image and resets the TextView's text so the line is measured and drawn again; on
 * failure it retries a limited number of times. With an empty URL nothing is loaded and the span
 * takes no width.
 */
package com.meldetro.precepts.advert;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.text.style.UpdateAppearance;
import android.widget.TextView;

import com.meldetro.precepts.commons.FrescoCacheUtil;
import com.meldetro.precepts.commons.UIutil;

import java.lang.ref.WeakReference;

public class UrlIconSpan extends ReplacementSpan implements UpdateAppearance, FrescoCacheUtil.CallBack {

    private WeakReference<Drawable> drawableRef;
    private boolean loading;
    private String iconUrl;
    /**
     * Caps the retries started after failures at three.
     */
    private int retryCount = 0;
    /**
     * Weak, so the span does not keep the TextView alive; it is needed only to redraw after a
     * download.
     */
    private WeakReference<TextView> textViewRef;

    public UrlIconSpan(TextView textView, String iconUrl) {
        this.iconUrl = iconUrl;
        this.textViewRef = new WeakReference<>(textView);
        // Checks the cache at once, so a cached icon is ready for the first layout or the download
        // starts early.
        getDrawable();
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getCachedDrawable();
        int width = 0;
        if (drawable != null) {
            int drawableW = drawable.getIntrinsicWidth();
            int drawableH = drawable.getIntrinsicHeight();
            if (drawableW > 0 && drawableH > 0) {
                // The width keeps the icon's aspect ratio at the height chosen by
                // getDrawableHeight; e.g. an icon 20 by 10 scaled to height 30 gets width 60.
                width = getDrawableHeight(paint, fm) * drawableW / drawableH;
            }
        }
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float textX, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getCachedDrawable();
        if (drawable != null) {
            int drawableW = drawable.getIntrinsicWidth();
            int drawableH = drawable.getIntrinsicHeight();
            if (drawableW > 0 && drawableH > 0) {
                canvas.save();
                int actualDrawableH = getDrawableHeight(paint, null);
                int actualDrawableW = drawableW * actualDrawableH / drawableH;
                int textHeight = bottom - top;
                canvas.translate(textX, top + (textHeight - actualDrawableH) / 2);
                drawable.setBounds(0, 0, actualDrawableW, actualDrawableH);
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }

    public Spannable getSpannable() {
        Spannable spannable = new SpannableString("  ");
        // The first space stays plain text and separates the icon from the text before it; only
        // the second character is replaced.
        spannable.setSpan(this, 1, 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private int getDrawableHeight(Paint paint, Paint.FontMetricsInt fm) {
        // fm may be null, as draw passes it, and then the paint's own metrics are used.
        if (fm == null) {
            fm = paint.getFontMetricsInt();
        }
        Drawable drawable = getCachedDrawable();
        int textHeight = fm.bottom - fm.top;
        if (drawable != null) {
            // The intrinsic height is converted with dip2px and capped at the line's full height;
            // e.g. 10 becomes 30 at a density of 3, which is kept if the line is 40 tall.
            int actualDrawableH = UIutil.dip2px(drawable.getIntrinsicHeight());
            if (actualDrawableH >= textHeight) {
                return textHeight;
            } else {
                return actualDrawableH;
            }
        } else {
            return fm.descent - fm.ascent;
        }
    }

    /**
     * 获取图标，如未找到则设置异步请求
     *
     * @return 图标
     */
    private Drawable getCachedDrawable() {
        if (TextUtils.isEmpty(iconUrl)) { //排除非法参数
            return null;
        }
        Drawable drawable = null;
        if (drawableRef != null) {
            drawable = drawableRef.get();
        }
        if (drawable == null) {// 如果未设置或者已回收,尝试重新设置
            drawable = getDrawable();
        }
        return drawable;
    }

    /**
     * 从缓存中获取图片
     *
     * @return 图片
     * @see FrescoCacheUtil
     */
    private Drawable getDrawable() {
        if (TextUtils.isEmpty(iconUrl)) {
            return null;
        }
        Bitmap bitmap = FrescoCacheUtil.getBitmapFromCache(iconUrl);
        if (bitmap != null) { // fresco有缓存则设置
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            drawableRef = new WeakReference<>(drawable);
            return drawable;
        }
        // On a cache miss the download starts and null is returned, so the span shows nothing
        // until onSuccess.
        loadDrawable();
        return null;
    }

    /**
     * 从远程URL获取图标
     *
     * @return 是否已经开始了请求
     * @see FrescoCacheUtil
     */
    private boolean loadDrawable() {
        if (TextUtils.isEmpty(iconUrl)) {
            return false;
        }
        // The flag stops a second request while one is running; onSuccess and onFailure clear it.
        if (!loading) {
            loading = true;
            // 本地缓存未找到则开始异步请求
            FrescoCacheUtil.getBitmapFromUrl(iconUrl, this);
            return true;
        }
        return false;
    }

    /**
     * Posts to the main looper so the TextView is touched on the UI thread, whatever thread calls
     * back; a collected TextView or null text ends it quietly.
     */
    private void refreshTextView() {

        // 重新刷新文字
        new Handler(Looper.getMainLooper()).post(() -> {
            if (textViewRef == null) {
                return;
            }
            TextView textView = textViewRef.get();
            if (textView == null) {
                return;
            }
            CharSequence text = textView.getText();
            if (text == null) {
                return;
            }
            // Setting a new Editable copy of the same text makes the TextView lay out again, so
            // getSize and draw run with the loaded icon.
            textView.setText(Editable.Factory.getInstance().newEditable(text));
        });
    }

    @Override // FrescoCacheUtil.CallBack
    public void onSuccess(Bitmap image) {
        BitmapDrawable drawable = new BitmapDrawable(image);
        drawableRef = new WeakReference<>(drawable);
        loading = false;
        refreshTextView();
    }

    @Override // FrescoCacheUtil.CallBack
    public void onFailure() {
        loading = false;
        // 防止失败后反复获取
        if (retryCount < 3) {
            // The counter rises only when a new request has really started.
            if (loadDrawable()) {
                retryCount++;
            }
        }
    }
}
