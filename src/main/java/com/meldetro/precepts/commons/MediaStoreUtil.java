/*
 * Writes a bitmap or a text file into shared public storage through the MediaStore content
 * resolver. Each method inserts a row marked pending, streams the content through the row's URI,
 * and then clears the pending flag so the item becomes visible. If any step throws, the inserted
 * row is deleted so no partial entry remains. The RELATIVE_PATH and IS_PENDING columns exist only
 * from Android 10 (API 29).
 */
package com.meldetro.precepts.commons;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.meldetro.precepts.core.PreceptsApplication;

import java.io.IOException;
import java.io.OutputStream;

public class MediaStoreUtil {

    /**
     * 保存图片到外部共享目录（DCIM）
     */
    public static boolean saveBitmap2DCIM(Bitmap bitmap, String fileName) {
        Uri localUri = null;
        ContentResolver resolver = null;
        OutputStream outputStream = null;
        try {
            ContentValues contentValues = new ContentValues();
            // The image lands under the shared DCIM folder with the given display name.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // DATE_ADDED is in seconds, hence the division of the millisecond clock.
            contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            // While pending, the item is hidden from other apps until the update below clears the
            // flag.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);

            resolver = PreceptsApplication.getInstance().getContentResolver();
            // If insert returns null, openOutputStream throws; localUri is then null, so the catch
            // deletes nothing.
            localUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            outputStream = resolver.openOutputStream(localUri);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                throw new IOException("Bitmap compression failed");
            }
            outputStream.flush();
            contentValues.clear();
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            // Clearing the pending flag publishes the image; true is returned only after this
            // succeeds.
            resolver.update(localUri, contentValues, null, null);
            return true;
        } catch (Exception e) {
            // Removes the half-written row so the gallery shows no empty or broken image.
            if (resolver != null && localUri != null) {
                resolver.delete(localUri, null, null);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    /**
     * 保存文件到外部共享目录（DOCUMENTS）
     */
    public static void saveText2Documents(String text, String fileName) {
        OutputStream outputStream = null;
        Uri localUri = null;
        ContentResolver resolver = null;
        try {
            Context context = PreceptsApplication.getInstance();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS);
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);

            resolver = context.getContentResolver();
            localUri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
            outputStream = resolver.openOutputStream(localUri);
            // The text is encoded with the platform default charset.
            outputStream.write(text.getBytes());

            contentValues.clear();
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(localUri, contentValues, null, null);
        } catch (Exception e) {
            if (resolver != null && localUri != null) {
                resolver.delete(localUri, null, null);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
