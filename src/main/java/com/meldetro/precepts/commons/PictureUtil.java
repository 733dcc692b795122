package com.meldetro.precepts.commons;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.book.BookDownloadManager;

import java.io.ByteArrayOutputStream;

/**
 * Saves images and view snapshots to the gallery (DCIM) and scales or encodes bitmaps.
 */
public class PictureUtil {

    /**
     * Loads the image at url (through Fresco's cache when it is there) and saves it to DCIM.
     */
    public static void saveImage(Activity activity, String url) {
        FrescoCacheUtil.getBitmapFromUrl(url, new FrescoCacheUtil.CallBack() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                String ext = PathUtil.getImageExtFromUrl(url);
                saveToGallery(bitmap, System.currentTimeMillis() + (ext == null ? ".PNG" : ext));
            }

            @Override
            public void onFailure() {
                ToastHelper.showToast("图片保存失败");
            }
        });
    }

    /**
     * Saves a book image, taking the downloaded copy when the book is stored locally.
     */
    public static void saveBookImage(Activity activity, int bid, String url) {
        saveImage(activity, BookDownloadManager.getInstance().getImagePath(bid, url));
    }

    /**
     * Saves a snapshot of the view to DCIM as prefix + current time in ms + ".png".
     */
    public static void savePictureWithTimestamp(Activity activity, String prefix, View view) {
        Bitmap bitmap = convertViewToBitmap(view);
        saveToGallery(bitmap, prefix + System.currentTimeMillis() + ".png");
    }

    private static void saveToGallery(Bitmap bitmap, String fileName) {
        if (bitmap != null && MediaStoreUtil.saveBitmap2DCIM(bitmap, fileName)) {
            ToastHelper.showToast("图片已保存到相册");
        } else {
            ToastHelper.showToast("图片保存失败");
        }
    }

    public static Bitmap convertViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Scales the bitmap down, keeping its aspect ratio, so its longer side is at most maxSize;
     * a smaller bitmap is returned as it is.
     */
    public static Bitmap zoomBitmapScale(Bitmap bitmap, int maxSize) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * Lossless PNG (transparency kept) when keepOriginal is set, as for .png uploads; JPEG at
     * quality 80 otherwise. Null for a null bitmap.
     */
    public static byte[] Bitmap2Bytes(Bitmap bitmap, boolean keepOriginal) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (keepOriginal) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return out.toByteArray();
    }
}
