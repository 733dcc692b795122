/*
 * Supplies album cover bitmaps for a track and turns them into circular covers. A track id is
 * looked up through the MusicPlayManager singleton to find its MusicInfo thumb URL. That URL is
 * then read either at once from the Fresco cache helper or later through a callback. The bitmap
 * helpers run in a chain of scale, square crop and circular mask, and each can recycle its input
 * once a separate output exists.
 */
package com.meldetro.precepts.music.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;

import com.meldetro.precepts.commons.FrescoCacheUtil;
import com.meldetro.precepts.music.bean.MusicInfo;
import com.meldetro.precepts.music.player.MusicPlayManager;

public class AlbumCoverUtil {

    /**
     * Returns null both for an unknown track and for an empty thumb, so callers only need one
     * emptiness check.
     */
    private static String getCoverUrl(int musicId) {
        MusicInfo musicInfo = MusicPlayManager.getInstance().getMusicInfo(musicId);
        if (musicInfo == null) {
            return null;
        }
        if (!TextUtils.isEmpty(musicInfo.thumb)) {
            return musicInfo.thumb;
        }
        return null;
    }

    /**
     * Only reads the cache and never starts a network load, so a cache miss returns null just like
     * a missing URL.
     */
    public static Bitmap getCoverBitmap(int musicId) {
        String uri = getCoverUrl(musicId);
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        return FrescoCacheUtil.getBitmapFromCache(uri);
    }

    /**
     * With no cover URL the callback is never invoked, and load failures are dropped silently, so
     * callers must not wait for a reply.
     */
    public static void loadCoverBitmap(int musicId, Callback callback) {
        String url = getCoverUrl(musicId);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        FrescoCacheUtil.getBitmapFromUrl(url, new FrescoCacheUtil.CallBack() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (callback != null) {
                    // The music id is passed back with the bitmap so the receiver can tell which
                    // track the cover belongs to.
                    callback.onLoadCoverSuccess(musicId, bitmap);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public static Bitmap resizeBitmap(Bitmap src, int width, int height, boolean recycle) {
        if (src == null || src.isRecycled() || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap newBitmap = Bitmap.createScaledBitmap(src, width, height, true);
        // createScaledBitmap can return the source itself when the size already matches, and
        // recycling it then would destroy the returned bitmap.
        if (src != newBitmap) {
            if (recycle) {
                src.recycle();
            }
        }
        return newBitmap;
    }

    public static Bitmap getCircleAlbumCover(Bitmap originBitmap, int size, boolean recycle) {
        if (originBitmap ==  null || originBitmap.isRecycled() || size <= 0) {
            return null;
        }
        // Example: a 400x300 bitmap with size 100 scales to 133x100. It is then cropped to the
        // centred 100x100 square starting at x 16 and masked to a circle.
        Bitmap scaledBitmap = scaleBitmap(originBitmap, size, recycle);
        // Intermediate bitmaps made here belong to this method, so they are recycled even when the
        // caller asked to keep the original.
        Bitmap squareBitmap = cropSquareBitmap(scaledBitmap, recycle || scaledBitmap != originBitmap);
        return cropCircleBitmap(squareBitmap, recycle || squareBitmap != originBitmap);
    }

    private static Bitmap scaleBitmap(Bitmap src, int size, boolean recycle) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        // Keeps the aspect ratio and makes the shorter side equal size; 300x400 with size 100
        // gives scale 0.75 and an output of 100x133.
        float scale = 1.0f * src.getWidth() / src.getHeight();
        Bitmap output;
        if (scale >= 1.0f) {
            int width = (int) (size * scale);
            int height = size;
            output = Bitmap.createScaledBitmap(src, width, height, true);
        } else {
            int width = size;
            int height = (int) (width / scale);
            output = Bitmap.createScaledBitmap(src, width, height, true);
        }
        if (src != output) {
            if (recycle) {
                src.recycle();
            }
        }
        return output;
    }

    private static Bitmap cropSquareBitmap(Bitmap src, boolean recycle) {
        if (src == null) {
            return null;
        }

        // Takes the centred square whose side is the shorter dimension and trims the longer
        // dimension equally at both ends.
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap output;
        if (src.getWidth() > src.getHeight()) {
            int x = (src.getWidth() - size) / 2;
            int y = 0;
            output = Bitmap.createBitmap(src, x, y, size, size);
        } else {
            int x = 0;
            int y = (src.getHeight() - size) / 2;
            output = Bitmap.createBitmap(src, x, y, size, size);
        }
        if (src != output) {
            if (recycle) {
                src.recycle();
            }
        }
        return output;
    }

    private static Bitmap cropCircleBitmap(Bitmap src, boolean recycle) {
        if (src == null) {
            return null;
        }
        final Paint paint = new Paint();
        int radius = Math.min(src.getWidth(), src.getHeight());
        final Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        paint.setAntiAlias(true);
        // Starting from fully transparent pixels keeps everything outside the disc transparent
        // after masking.
        canvas.drawARGB(0, 0, 0, 0);
        final Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        // Draws an opaque disc whose diameter is the shorter side. SRC_IN then keeps source pixels
        // only where the disc has coverage.
        canvas.drawCircle(src.getWidth() / 2, src.getHeight() / 2, radius / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);
        // The output is always a new bitmap, so the source can be recycled without the identity
        // check used by the other helpers.
        if (recycle) {
            src.recycle();
        }
        return output;
    }

    public interface Callback {
        void onLoadCoverSuccess(int musicId, Bitmap bitmap);
    }
}
