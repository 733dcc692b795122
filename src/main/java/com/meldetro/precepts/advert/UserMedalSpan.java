/*
 * Draws a medal image in place of one character of a TextView's text, sized to the line's font
 * metrics. The constructor tries the bitmap cache at once. getSize and draw read the drawable
 * through getCachedDrawable, which falls back to the cache and, on a miss, starts one asynchronous
 * load with this span as the callback. onSuccess stores the new drawable and reposts the
 * TextView's text on the main thread, so layout runs again and picks it up. onFailure retries a
 * limited number of times. The drawable is held weakly, so it may be rebuilt from the cache
 * between frames.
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
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.commons.FrescoCacheUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.community.user.ForumUser;

import java.lang.ref.WeakReference;

/**
 * Displays image inside a TextView.
 */
public class UserMedalSpan extends ReplacementSpan implements UpdateAppearance, FrescoCacheUtil.CallBack {
    private static int sIdCounter = 0;
    private int mId = sIdCounter++;

    private String url;
    private ForumUser.Medal medal;
    /**
     * Weak, so a span kept in shared text does not keep the TextView alive; refreshTextView
     * quietly does nothing once it is gone.
     */
    private WeakReference<TextView> textViewRef;

    private WeakReference<Drawable> drawableRef;
    private int retryCount = 0;
    /**
     * getSize and draw run on every layout and frame, and this flag stops them from issuing a
     * second request while one is pending.
     */
    private boolean loading;

    public UserMedalSpan(TextView textView, ForumUser.Medal medal) {
        this.medal = medal;
        this.url = medal.url;
        this.textViewRef = new WeakReference<>(textView);

        getDrawable();
    }

    public int getId() {
        return mId;
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start,
                       int end,
                       Paint.FontMetricsInt fm) {
        Drawable drawable = getCachedDrawable();
        if (drawable == null ||
                drawable.getIntrinsicWidth() <= 0 ||
                drawable.getIntrinsicHeight() <= 0) {
            return 0;
        }
        // Width keeps the image's aspect ratio at the chosen height; e.g. height 50 for a 40x20
        // drawable gives 100. Returning 0 while nothing is loaded reserves no room until the
        // refresh.
        return getDrawableHeight(paint, fm) * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start,
                     int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getCachedDrawable();
        if (drawable == null ||
                drawable.getIntrinsicWidth() <= 0 ||
                drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        canvas.save();
        int height = getDrawableHeight(paint, null);
        int width = height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        // Centres the image vertically between the line's top and bottom; save and restore keep
        // this translation out of later drawing.
        canvas.translate(x, top + (bottom - top - height) / 2);

        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        canvas.restore();
    }

    public void onClick(View widget) {
    }

    public Spannable getSpannable() {
        // The span covers only the second of two spaces, so the image follows a plain space in
        // whatever text this is appended to.
        Spannable spannable = new SpannableString("  ");
        spannable.setSpan(this, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private int getDrawableHeight(Paint paint, Paint.FontMetricsInt fm) {
        if (fm == null) {
            fm = paint.getFontMetricsInt();
        }
        int textHeight = fm.bottom - fm.top;

        Drawable drawable = getCachedDrawable();
        if (drawable != null) {
            // Treats the intrinsic height as dp, converts it to pixels and caps it at the full
            // text height; e.g. fm.top -40 and fm.bottom 10 give 50, so a converted height of 60
            // becomes 50. Without a drawable the ascent-to-descent height is used.
            int drawableHeight = UIutil.dip2px(drawable.getIntrinsicHeight());
            return drawableHeight >= textHeight ? textHeight : drawableHeight;
        } else {
            return fm.descent - fm.ascent;
        }
    }

    private Drawable getCachedDrawable() {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Drawable drawable = drawableRef != null ? drawableRef.get() : null;
        return drawable != null ? drawable : getDrawable();
    }

    private Drawable getDrawable() {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = FrescoCacheUtil.getBitmapFromCache(url);
        if (bitmap != null && !bitmap.isRecycled()) {
            Drawable drawable = new BitmapDrawable(bitmap);
            drawableRef = new WeakReference<>(drawable);
            return drawable;
        } else {
            loadDrawable();
            return null;
        }
    }

    private boolean loadDrawable() {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!loading) {
            loading = true;
            FrescoCacheUtil.getBitmapFromUrl(url, this);
            return true;
        } else {
            return false;
        }
    }

    private void refreshTextView() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (textViewRef == null) return;
            TextView tv = textViewRef.get();
            if (tv == null) return;
            CharSequence cs = tv.getText();
            if (cs == null) return;
            // Setting a fresh Editable copy of the same text makes the TextView lay out its spans
            // again, so getSize and draw run and now find the cached drawable.
            Editable ed = Editable.Factory.getInstance().newEditable(cs);
            tv.setText(ed);
        });
    }

    @Override  // FrescoCacheUtil.CallBack
    public void onSuccess(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            Drawable drawable = new BitmapDrawable(bitmap);
            drawableRef = new WeakReference<>(drawable);
        }
        loading = false;
        refreshTextView();
    }

    @Override  // FrescoCacheUtil.CallBack
    public void onFailure() {
        // loading is cleared first so loadDrawable can start a new request. retryCount rises only
        // when a request actually starts, so at most three retries follow the first failure.
        loading = false;
        if (retryCount >= 3) {
            return;
        }
        if (loadDrawable()) {
            retryCount++;
        }
    }

}
