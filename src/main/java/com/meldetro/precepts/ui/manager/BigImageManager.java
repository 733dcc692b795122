/*
 * Splits a cached large image into horizontal strips, saves each strip as an image file under
 * CACHE_BITMAPS_DIR and hands the list of file URIs to callbacks. Each call to getReplaceUris
 * either answers at once from mReplaceUrisMap or queues its callback in mLoadCallBackMap. It
 * starts an xUtils background task only when mRequstUrls shows no load running for that URL. The
 * task looks the bitmap up in the Fresco cache, cuts it with getSplitBitmaps, writes the strips
 * and stores the URIs, and recycle() discards all three maps and the strip directory.
 */
package com.meldetro.precepts.ui.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.FrescoCacheUtil;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.helper.GetPicHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.xutils.common.task.AbsTask;
import org.xutils.x;

public class BigImageManager {
	/**
	 * 单图最大高度，大于会被图片分割
	 */
	public static final int BITMAP_MAX_SIZE = 2048;
	/**
	 * 分割图缓存路径
	 */
	public static final String CACHE_BITMAPS_DIR = PathUtil.getDiskCachePath() + "/img";
	
	private volatile Set<String> mRequstUrls = new HashSet<>();
	private volatile Map<String, List<CallBack>> mLoadCallBackMap = new HashMap<>();
	private volatile Map<String, List<String>> mReplaceUrisMap = new HashMap<>();
	
	
	public static BigImageManager getInstance() {
		return SingletonHolder.mInstance;
	}

	private static class SingletonHolder {
		private static volatile BigImageManager mInstance = new BigImageManager();
	}
	
	private BigImageManager() {}
	
	public void getReplaceUris(final String url, final CallBack back) {
		// Empty URLs and null callbacks are ignored without any callback.
		if(TextUtils.isEmpty(url) || back == null) return;
		
		// A stored result is delivered straight away on the caller's thread.
		if(mReplaceUrisMap.containsKey(url)) {
			back.onLoadUris(mReplaceUrisMap.get(url));
			return;
		}
		
		List<CallBack> callBacks;
		// Callbacks for the same URL share one list, so a single load answers every caller.
		if(mLoadCallBackMap.containsKey(url)) {
			callBacks = mLoadCallBackMap.get(url);
		} else {
			callBacks = new ArrayList<>();
			mLoadCallBackMap.put(url, callBacks);
		}
		callBacks.add(back);
		
		// A URL stays in mRequstUrls from the task's onStarted until its onFinished.
		if(!mRequstUrls.contains(url)) {
			x.task().start(new AbsTask<List<String>>() {

				@Override
				protected void onStarted() {
					super.onStarted();
					mRequstUrls.add(url);
				}

				@Override
				protected List<String> doBackground() throws Throwable {
					return getReplaceFileUris(url);
				}

				@Override
				protected void onSuccess(List<String> result) {
					// A null or empty result leaves the queued callbacks in place; a later
					// successful load of the same URL delivers to them as well.
					if(result != null && !result.isEmpty()) {
						mReplaceUrisMap.put(url, result);
						List<CallBack> callBacks = mLoadCallBackMap.get(url);
						if(callBacks == null) return;
						for(CallBack callBack : callBacks) {
							callBack.onLoadUris(result);
						}
						mLoadCallBackMap.remove(url);
					}
				}

				@Override
				protected void onError(Throwable ex, boolean isCallbackError) {
				}

				@Override
				protected void onFinished() {
					super.onFinished();
					// onFinished follows both success and error, so clearing the in-flight mark
					// here lets a later call retry a failed URL.
					mRequstUrls.remove(url);
				}

			});
		}
	}
	
	/**
	 * Returns the live map, so callers see later additions and the clearing done by recycle().
	 */
	public Map<String, List<String>> getReplaceUrisMap() {
		return mReplaceUrisMap;
	}
	
	
	/**
	 * Pending callbacks are dropped without being called.
	 */
	public void recycle() {
		mRequstUrls.clear();
		mLoadCallBackMap.clear();
		mReplaceUrisMap.clear();
		FileUtil.deleteDir(CACHE_BITMAPS_DIR);
	}
	
	/**
	 * Builds the key for the Fresco cache lookup: http URLs that are not GIFs and not under the
	 * forum-content note prefix are rewritten by GetPicHelper, while others only pass through
	 * Uri.parse.
	 */
	private static String getImageUrl(String url) {
		if(TextUtils.isEmpty(url)) return "";
		boolean isGif = url.endsWith("gif") || url.endsWith("GIF");
		if(url.startsWith("http") && !url.startsWith("http://forum-content.example/note/") && !isGif) {
			url = GetPicHelper.getPicUrlByType(GetPicHelper.PIC_TYPE_THEME_DETAIL, url);
		} 
		return Uri.parse(url).toString();
	}
	
	/**
	 * Returns null if the image is not in the cache, if splitting fails, or if any strip fails to
	 * save.
	 */
	private static List<String> getReplaceFileUris(String url) {
		List<String> uris = new ArrayList<>();
		Bitmap bmp = FrescoCacheUtil.getBitmapFromCacheFile(getImageUrl(url));
		if(bmp == null) return null;
		
		List<Bitmap> bitmaps = getSplitBitmaps(bmp);
		if(bitmaps == null || bitmaps.isEmpty()) return null;
		
		String ext = PathUtil.getZQImageExtFromUrl(url);
		for(Bitmap bmtmp : bitmaps) {
			// The random UUID keeps names apart for strips saved in the same millisecond, and the
			// name records each strip's width and height.
			String timeStr = System.currentTimeMillis() + "_" + UUID.randomUUID();
			String fileName = timeStr + "_w" + bmtmp.getWidth() + "_h" + bmtmp.getHeight();
			String savePath = BigImageManager.CACHE_BITMAPS_DIR + "/" + fileName + ext;
			try {
				FileUtil.saveBitmapToFile(bmtmp, savePath);
				// 保存失败后结果已置空，其余分割图仍需回收
				if(uris != null) {
					uris.add(Uri.fromFile(new File(savePath)).toString());
				}
			} catch (IOException e) {
				e.printStackTrace();
				uris = null;
			} finally {
				// Each strip is recycled whether or not its file was written.
				bmtmp.recycle();
			}
		}
		
		bmp.recycle();
		
		return uris;
	}
	
	/**
	 * 将bitmap按高度分割返回
	 * @param bmp
	 * @return
	 */
	private static List<Bitmap> getSplitBitmaps(Bitmap bmp) {
		List<Bitmap> bitmaps = new ArrayList<>();
		
		if(bmp == null) return null;
		
		InputStream ins = null;
		BitmapRegionDecoder decoder = null;
		ByteArrayOutputStream bos = null;
		Rect mRect = new Rect();
		
		try {
			// Example: height 5000 gives ceil(5000 / 2048) = 3 strips, with tops at 0, 1666 and
			// 3333, each 1666 or 1667 rows tall.
			int heightCount = (int) (Math.ceil(bmp.getHeight() * 1.0 / BITMAP_MAX_SIZE));
			
			// BitmapRegionDecoder reads only encoded data, so the bitmap is first re-encoded in
			// memory as lossless PNG.
			bos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
			ins = new ByteArrayInputStream(bos.toByteArray());
			
			decoder = BitmapRegionDecoder.newInstance(ins, true);
			
			BitmapFactory.Options options = getBitmapOptions();
			for(int h = 0; h < heightCount ; h++) {
				mRect.left = 0;
				// Integer division sets the strip edges, and the last bottom works out to the full
				// height, so the strips cover every row once.
				mRect.top = bmp.getHeight() * h / heightCount;
				mRect.right = bmp.getWidth();
				mRect.bottom = bmp.getHeight() * (h + 1) / heightCount;
				bitmaps.add(decoder.decodeRegion(mRect, options));
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception makes the whole split return null.
			bitmaps = null;
		} finally {
			try {
				if(ins != null) {
					ins.close();
				}
				if(bos != null) {
					bos.close();
				}
				if(decoder != null) {
					decoder.recycle();
				}	
			} catch (Exception e2) {
			}
		}
		
		return bitmaps;
	}
	
	private static BitmapFactory.Options getBitmapOptions() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = false;
		// RGB_565 stores each pixel in two bytes and keeps no alpha channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = 1;
		return opt;
	}
	
	public interface CallBack {
		void onLoadUris(List<String> uris);
	}
}
