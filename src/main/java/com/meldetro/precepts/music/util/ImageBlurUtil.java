/*
 * Builds a darkened, blurred background drawable from a bitmap so that it matches a target area's
 * aspect ratio. The source is centre-cropped to the target's width-to-height ratio and shrunk
 * tenfold, which keeps the blur cheap. The small copy is then blurred in place and wrapped in a
 * gray-multiplied BitmapDrawable. The blur makes one horizontal pass into per-channel arrays and
 * then one vertical pass back into the pixel array. Failures inside the blur are reported to the
 * crash-reporting library, and the method returns null.
 */
package com.meldetro.precepts.music.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.bugly.crashreport.CrashReport;

public class ImageBlurUtil {

    /**
     * width and height only set the aspect ratio of the crop; the output size comes from the
     * source bitmap divided by ten.
     */
    public static Drawable getBlurDrawable(Bitmap src, float width, float height) {
        if (src == null || width <= 0 || height <= 0) {
            return null;
        }

        int bmpWidth = src.getWidth();
        int bmpHeight = src.getHeight();
        if (bmpWidth <= 0 || bmpHeight <= 0) {
            return null;
        }

        float scale = width / height;

        float bmpScale = 1.0f * bmpWidth / bmpHeight;
        int x;
        int y;
        int w;
        int h;
        // Example: a 1080x1920 target gives scale 0.5625. A 500x500 source is wider than that, so
        // the crop is 281x500 starting at x 109, and it is later shrunk to 28x50.
        if (bmpScale >= scale) {
            x = (bmpWidth - (int) (bmpHeight * scale)) / 2;
            y = 0;
            w = (int) (bmpHeight * scale);
            h = bmpHeight;
        } else {
            x = 0;
            y = (bmpHeight - (int) (bmpWidth / scale)) / 2;
            w = bmpWidth;
            h = (int) (bmpWidth / scale);
        }
        Bitmap bitmap = Bitmap.createBitmap(src, x, y, w, h);
        // Compares identities so that the caller's bitmap is not recycled if createBitmap returns
        // it unchanged.
        boolean ownsCrop = bitmap != src;
        // Filtering is off because the following blur already smooths the pixels, and a 10x
        // downscale greatly cuts the per-pixel work.
        src = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 10, bitmap.getHeight() / 10, false);
        if (ownsCrop) {
            bitmap.recycle();
        }

        Bitmap blurBitmap = null;
        try {
            blurBitmap = doBlur(src);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        if (blurBitmap == null) {
            return null;
        }
        Drawable drawable = new BitmapDrawable(null, blurBitmap);
        // MULTIPLY with gray dims every channel, so the blurred image reads as a muted background.
        drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        return drawable;
    }

    // Stack blur with a radius of 8, applied in place to the given bitmap.
    private static Bitmap doBlur(Bitmap sentBitmap) {
        if (sentBitmap == null) {
            return null;
        }
        int width = sentBitmap.getWidth();
        int height = sentBitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        // The pixel array holds the result of the vertical pass. r, g and b hold the horizontally
        // blurred channels between the two passes.
        int[] pix = new int[width * height];
        sentBitmap.getPixels(pix, 0, width, 0, 0, width, height);
        int widthMinus = width - 1;
        int heightMinus = height - 1;
        int size = width * height;
        int[] r = new int[size];
        int[] g = new int[size];
        int[] b = new int[size];
        int rsum;
        int gsum;
        int bsum;
        int x;
        int y;
        int i;
        int p;
        int yp;
        int yi;
        int yw;
        int radius = 8;
        int div = radius + radius + 1;
        int[] vmin = new int[Math.max(width, height)];
        // For radius 8 the triangular weights 1..9..1 sum to 81. Dividing a weighted sum by divsum
        // therefore gives a weighted average in 0..255.
        int divsum = (radius + 1) * (radius + 1);
        // A lookup table replaces division. The largest possible sum, 255 times 81 = 20655, stays
        // below its 256 times 81 entries.
        int[] dv = new int[256 * divsum];
        for (i = 0; i < 256 * divsum; i++) {
            dv[i] = (i / divsum);
        }
        yw = yi = 0;
        // The stack is a ring buffer of div entries holding the RGB values currently inside the
        // sliding window.
        int[][] stack = new int[div][3];
        int rbs;
        int stackpointer;
        int stackstart;
        int[] sir;
        int rOutSum;
        int gOutSum;
        int bOutSum;
        int rInSum;
        int gInSum;
        int bInSum;
        for (y = 0; y < height; y++) {
            bOutSum = gOutSum = rOutSum = bsum = gsum = rsum = rInSum = gInSum = bInSum = 0;
            // Primes the window for the first pixel of the row. Positions left of the image are
            // clamped to column 0 and positions right of the last column are clamped to
            // widthMinus.
            for (i = -radius; i <= radius; i++) {
                p = pix[yi + Math.min(widthMinus, Math.max(i, 0))];
                sir = stack[i + radius];
                sir[0] = ((p & 0xff0000) >> 16);
                sir[1] = ((p & 0xff00) >> 8);
                sir[2] = (p & 0xff);
                // Weight falls linearly from radius + 1 at the centre to 1 at the window edges.
                rbs = radius + 1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // outSum tracks the centre and left half of the window and inSum the right half.
                // Moving one step subtracts outSum and adds inSum to the weighted sum.
                if (i > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }
            }
            stackpointer = radius;

            for (x = 0; x < width; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];

                // Sliding one step lowers the weight of every left-half sample by one, which is
                // the whole of outSum.
                rsum -= rOutSum;
                gsum -= gOutSum;
                bsum -= bOutSum;

                // The slot leaving the window is the oldest entry. Its value is removed from
                // outSum, and the slot is reused for the incoming pixel.
                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];

                // The clamped right-edge column for each x is the same on every row, so it is
                // computed on the first row only and reused.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, widthMinus);
                }
                p = pix[yw + vmin[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = (p & 0xff);

                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];

                rsum += rInSum;
                gsum += gInSum;
                bsum += bInSum;

                // After the pointer advances, the new centre sample moves from the right-half
                // total to the left-half total.
                stackpointer = (stackpointer + 1) % div;
                sir = stack[(stackpointer) % div];

                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];

                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];

                yi++;
            }
            yw += width;
        }
        // The vertical pass repeats the same window over the r, g and b output of the horizontal
        // pass, one column at a time.
        for (x = 0; x < width; x++) {
            bInSum = gInSum = rInSum = bOutSum = gOutSum = rOutSum = bsum = gsum = rsum = 0;
            yp = -radius * width;
            for (i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;
                sir = stack[i + radius];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                rbs = radius + 1 - Math.abs(i);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (i > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }

                // Stops advancing once the last row is reached, so images shorter than the window
                // repeat their bottom row. With height 3, rows 0,0,...,1,2,2,... are sampled.
                if (i < heightMinus) {
                    yp += width;
                }
            }
            yi = x;
            stackpointer = radius;
            for (y = 0; y < height; y++) {
                // Keeps each pixel's original alpha and replaces only its colour channels.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= rOutSum;
                gsum -= gOutSum;
                bsum -= bOutSum;

                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];
                if (x == 0) {
                    // Stores row offsets already multiplied by width, clamped to the last row, and
                    // computes them on the first column only.
                    vmin[y] = Math.min(y + radius + 1, heightMinus) * width;
                }
                p = x + vmin[y];
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];
                rsum += rInSum;
                gsum += gInSum;
                bsum += bInSum;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];
                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];
                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];
                yi += width;
            }
        }
        // Writes the result back into the same bitmap, so the bitmap passed in is changed and
        // returned.
        sentBitmap.setPixels(pix, 0, width, 0, 0, width, height);
        return sentBitmap;
    }
}
