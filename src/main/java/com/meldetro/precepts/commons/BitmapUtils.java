/*
 * Decodes image files into bitmaps that are bounded in size and turned upright for their EXIF
 * orientation, and converts drawables into bitmaps. decodeSampledBitmapFromFile reads the file's
 * bounds first, picks an inSampleSize with computeInitialSampleSize, decodes, rotates via
 * ImageOrientationUtil and caps the width at 1280 pixels. The avatar and forum helpers call it
 * with their own limits and package the bytes and final size in DecodeBmpBytes.
 */
package com.meldetro.precepts.commons;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.community.serviceimage.ImageOrientationUtil;

public class BitmapUtils {

	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels, int orientationExif) {
		int initialSize;
		final int width;
		final int height;

		// Depending on the orientation, width and height are taken either as stored or swapped.
		if (ImageOrientationUtil.isNeedToSwapWidthAndHeight(orientationExif)) {
			width = options.outWidth;
			height = options.outHeight;
		} else {
			width = options.outHeight;
			height = options.outWidth;
		}

		if ((width > maxNumOfPixels || height > minSideLength)) {

			final float widthRatio = (float) width / (float) maxNumOfPixels;
			final float heightRatio = (float) height / (float) minSideLength;

			// The larger ratio is rounded to the nearest integer: width 4000 against a limit of
			// 1000 gives 4.0, and height 3000 against 2560 gives 1.17, so the sample size is
			// (int)(4.0 + 0.5) = 4. When neither side exceeds its limit, the size stays 1.
			initialSize = (int) ((widthRatio > heightRatio ? widthRatio : heightRatio) + 0.5f);
		} else {
			initialSize = 1;
		}

		return initialSize;
	}
	
	private static Bitmap createScaleBitmapAndRecycleSrc(Bitmap srcBmp,int destW ,int destH) {
		Bitmap bitmap = Bitmap.createScaledBitmap(srcBmp, destW, destH, false);
		// createScaledBitmap can return the source itself when no scaling is needed, and recycling
		// it would then destroy the result.
		if (srcBmp != bitmap) {
			srcBmp.recycle();
		}
		
		return bitmap;
	}

	public static Bitmap decodeSampledBitmapFromFile(String pathName, int reqWidth, int reqHeight,
			int orientationExif) {
		
		// A zero limit is replaced by 5000.
		if ( reqWidth ==  0 ) {
			reqWidth = 5000;
		}
		if ( reqHeight == 0 ) {
			reqHeight = 5000;
		}

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);

		// Calculate inSampleSize
		options.inSampleSize = computeInitialSampleSize(options, reqWidth, reqHeight, orientationExif);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		
		Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
		if (bitmap == null) {
			return null;
		}
		Bitmap bmp = ImageOrientationUtil.checkToRotateImage(bitmap, orientationExif);

		if (bmp.getWidth() > 1280) {
			// Keeps the aspect ratio: a 2560x1920 bitmap becomes 1280x960.
			int scaledHeight = (int) (bmp.getHeight() * 1.0F * 1280.0F / bmp.getWidth());
			return createScaleBitmapAndRecycleSrc(bmp, 1280, scaledHeight);
		}
		
		return bmp;
	}

	public static class DecodeBmpBytes {
		public byte[] bytes;
		public int w;
		public int h;
	}

	public static DecodeBmpBytes decodeBitmapBytesFromPathForAvatar(String filePath, boolean originalResolution,int orientation) {
		int w = 500;
		int h = 500;

		Bitmap bmp = BitmapUtils.decodeSampledBitmapFromFile(filePath, w, h,
				orientation);

		byte[] bytes = PictureUtil.Bitmap2Bytes(bmp, originalResolution);
		if (bytes == null) {
			return null;
		}
		DecodeBmpBytes result = new DecodeBmpBytes();
		// Width and height are read from the final bitmap before it is recycled.
		result.w = bmp.getWidth();
		result.h = bmp.getHeight();
		result.bytes = bytes;
		bmp.recycle();
	    System.gc();
		return result;
	}

	public static DecodeBmpBytes decodeBitmapBytesFromPathForForum(String filePath,
																   boolean originalResolution,int orientation) {
		// Whatever these limits are, decodeSampledBitmapFromFile never returns a width above 1280.
		int w = 2560;
		int h = 15000;

		Bitmap bmp = BitmapUtils.decodeSampledBitmapFromFile(filePath, w, h,
				orientation);

		byte[] bytes = PictureUtil.Bitmap2Bytes(bmp, originalResolution);
		if (bytes == null) {
			return null;
		}
		DecodeBmpBytes result = new DecodeBmpBytes();
		result.w = bmp.getWidth();
		result.h = bmp.getHeight();
		result.bytes = bytes;
		bmp.recycle();
	    System.gc();
		return result;
	}


	private static String getRealPathFromURI(Uri contentUri) {
		String res = null;
		String[] proj = {MediaStore.Images.Media.DATA};
		// Returns the first row's file path column, or null when the query gives no cursor or no
		// rows; the cursor is closed either way.
		Cursor cursor = PreceptsApplication.getInstance().getContentResolver()
				.query(contentUri, proj, null, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				res = cursor.getString(column_index);
			}
			cursor.close();
		}
		return res;
	}

	/**
	 * drawable转bitmap
	 *
	 * @param drawable
	 * @return
	 */
	public static Bitmap drawable2Bitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// Drawables without an intrinsic size report -1, and createBitmap rejects non-positive
		// sizes, so each side is at least 1 pixel; opaque drawables get the smaller RGB_565
		// format.
		int intrinsicWidth = Math.max(drawable.getIntrinsicWidth(), 1);
		int intrinsicHeight = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth,
				intrinsicHeight, drawable.getOpacity() != PixelFormat.OPAQUE ?
						Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
		drawable.draw(canvas);
		return bitmap;
	}

}
