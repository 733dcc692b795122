/*
 * Reads an image file's EXIF orientation and turns a decoded bitmap upright. The constants reuse
 * the EXIF orientation values, so the result of getImageOrientation feeds straight into
 * checkToRotateImage and isNeedToSwapWidthAndHeight.
 */
package com.meldetro.precepts.manager.community.serviceimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ImageOrientationUtil {

    /**
     * Source-only marker for int parameters meant to hold one of the four constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {}
    public static final int NORMAL = 1;
    public static final int ROTATE_90 = 6;
    public static final int ROTATE_180 = 3;
    public static final int ROTATE_270 = 8;

    public static int getImageOrientation(String path) {
        if (path == null) return NORMAL;

        int result = NORMAL;
        try {
            ExifInterface exif = new ExifInterface(path);
            int o = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Flipped or transposed EXIF values fall back to NORMAL, as does any read failure.
            switch (o) {
                case ExifInterface.ORIENTATION_NORMAL:
                    result = NORMAL;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = ROTATE_90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = ROTATE_180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = ROTATE_270;
                    break;

            }
        } catch (Exception e) {
            // 读取失败时按正常方向处理
        }

        return result;
    }

    /**
     * 如果需要旋转，则旋转成正向。
     */
    public static Bitmap checkToRotateImage(Bitmap bitmap, @Orientation int orientation) {
        if (orientation == NORMAL) {
            return bitmap;
        }

        Bitmap newBmp;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        float degrees = getRotateDegrees(orientation);

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // createBitmap sizes the result to the rotated bounds, so a 4000x3000 bitmap at ROTATE_90
        // becomes 3000x4000.
        newBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        // The input is recycled, so callers must use only the returned bitmap. The exception is
        // NORMAL, where the same object comes back untouched.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newBmp;
    }

    private static float getRotateDegrees(@Orientation int orientation) {
        // Any other value gives 0 degrees. In that case checkToRotateImage still makes an
        // unrotated copy and recycles the input.
        float degrees = 0;
        if (orientation == ROTATE_90) {
            degrees = 90F;
        } else if (orientation == ROTATE_180) {
            degrees = 180F;
        } else if (orientation == ROTATE_270) {
            degrees = 270;
        }
        return degrees;
    }

    /**
     * 当前图片的原始方向下，宽高是否需要对调
     */
    public static boolean isNeedToSwapWidthAndHeight(@Orientation int orientation) {
        return orientation == ROTATE_90
                || orientation == ROTATE_270;
    }

}
