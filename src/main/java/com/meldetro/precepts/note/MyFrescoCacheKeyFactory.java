/*
 * Gives Fresco one shared cache-key factory that behaves like the default one, with one exception.
 * Note images under one fixed URL prefix drop their query string before being keyed, so an image
 * requested with different query parameters shares one cache entry. The four key getters only
 * delegate to the parent.
 */
package com.meldetro.precepts.note;

import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;

public class MyFrescoCacheKeyFactory extends DefaultCacheKeyFactory {

    private static MyFrescoCacheKeyFactory sInstance = null;

    protected MyFrescoCacheKeyFactory() {
        super();
    }

    /**
     * Creates the single instance on first use; synchronized so two threads making the first call
     * cannot each create one.
     */
    public static synchronized MyFrescoCacheKeyFactory getInstance() {
        if (sInstance == null) {
            sInstance = new MyFrescoCacheKeyFactory();
        }
        return sInstance;
    }

    @Override
    public CacheKey getBitmapCacheKey(ImageRequest request, Object callerContext) {
        return super.getBitmapCacheKey(request, callerContext);
    }

    @Override
    public CacheKey getPostprocessedBitmapCacheKey(ImageRequest request, Object callerContext) {
        return super.getPostprocessedBitmapCacheKey(request, callerContext);
    }

    @Override
    public CacheKey getEncodedCacheKey(ImageRequest request, Object callerContext) {
        return super.getEncodedCacheKey(request, callerContext);
    }

    @Override
    public CacheKey getEncodedCacheKey(ImageRequest request, Uri sourceUri, Object callerContext) {
        return super.getEncodedCacheKey(request, sourceUri, callerContext);
    }

    // 日记图片去掉查询参数后再作为缓存键
    @Override
    protected Uri getCacheKeySourceUri(Uri sourceUri) {
        String url = sourceUri.toString();
        if (url.startsWith("http://forum-content.example/note/") && url.contains("?")) {
            // Cuts at the first '?', so a prefixed "a.jpg?w=200" is keyed as "a.jpg"; a URL with
            // no '?' or another prefix passes through unchanged.
            url = url.substring(0, url.indexOf("?"));
            return super.getCacheKeySourceUri(Uri.parse(url));
        }
        return super.getCacheKeySourceUri(sourceUri);
    }

}
