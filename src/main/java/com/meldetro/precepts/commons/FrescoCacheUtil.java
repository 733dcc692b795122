/*
 * Static helpers that read images through Fresco's image pipeline and its main disk cache, looked
 * up by URL string. getBitmapFromCache checks the decoded-bitmap memory cache first and then the
 * disk cache, passing the work to getBitmapFromMemoryCache or to getBitmapFromCacheFile, which
 * decodes the cached file with getBitmapOptions. getImageCacheFile finds that cached file and is
 * also used by saveCache2LocalFile. getBitmapFromUrl runs a full asynchronous fetch and reports
 * through CallBack. Bitmaps taken from Fresco go through keepableCopy, because Fresco frees its
 * own bitmap once the reference or callback ends.
 */
package com.meldetro.precepts.commons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FrescoCacheUtil {


    /**
     * Receives the outcome of getBitmapFromUrl; onSuccess gets a copy the receiver owns, and
     * onFailure carries no detail.
     */
    public interface CallBack {
        void onSuccess(Bitmap bitmap);
        void onFailure();
    }


    /** A copy the caller may keep after Fresco frees the bitmap it was handed; null stays null. */
    private static Bitmap keepableCopy(Bitmap bitmap) {
        // getConfig() may be null, so ARGB_8888 is used then because copy needs a concrete config;
        // false makes the copy immutable.
        return bitmap == null ? null : bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
    }

    private static BitmapFactory.Options getBitmapOptions() {

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds  = false;
        // RGB_565 stores 2 bytes per pixel and drops alpha, so a 1000x1000 image decodes to about
        // 2 MB instead of the 4 MB that ARGB_8888 would take, and transparent areas lose their
        // transparency.
        options.inPreferredConfig   = Bitmap.Config.RGB_565;
        options.inPurgeable         = true;
        options.inInputShareable    = true;
        // A sample size of 1 decodes at full resolution, with no downscaling.
        options.inSampleSize        = 1;

        return options;
    }


    /**
     * get image bitmap from cache by url
     */
    public static Bitmap getBitmapFromCache(String url){

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Memory is checked before disk because a hit there needs no decode, while
        // isInDiskCacheSync does disk work on the calling thread. Returns null when the image is
        // in neither cache, and no fetch is started.
        if(imagePipeline.isInBitmapMemoryCache(imageRequest)){

            return getBitmapFromMemoryCache(url);

        }else if(imagePipeline.isInDiskCacheSync(imageRequest)){

            return getBitmapFromCacheFile(url);
        }

        return null;
    }


    /**
     * get image bitmap from memory cache by url
     */
    public static Bitmap getBitmapFromMemoryCache(String url){

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();

        // BITMAP_MEMORY_CACHE stops the request at the memory cache, so getResult below is read at
        // once and is null on a miss rather than waiting for disk or network.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, url, ImageRequest.RequestLevel.BITMAP_MEMORY_CACHE);

        try {
            CloseableReference<CloseableImage> imageReference = dataSource.getResult();
            if( imageReference != null){
                try{
                    if(imageReference.get() instanceof CloseableBitmap){
                        CloseableBitmap bitmap = (CloseableBitmap) imageReference.get();
                        return keepableCopy(bitmap.getUnderlyingBitmap());
                    }
                }finally {
                    // Closing the reference lets Fresco release the bitmap, which is why the copy
                    // is made before this runs.
                    CloseableReference.closeSafely(imageReference);
                }
            }
        }finally {
            // Runs on every path, including the return from inside the inner try, so the data
            // source is closed before the method returns.
            dataSource.close();
        }

        return null;
    }

    /**
     * prefetch image to memory
     */
    public static void prefetchToBitmapCache(String url){

        Uri uri = Uri.parse(url);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Does nothing if the bitmap is already in memory or if the image is not on disk, so it
        // never starts a download; only a disk hit is decoded into the memory cache.
        if(imagePipeline.isInBitmapMemoryCache(uri)){
            return;
        }else if(imagePipeline.isInDiskCacheSync(uri)){
            imagePipeline.prefetchToBitmapCache(imageRequest,url);
        }
    }

    public static void getBitmapFromUrl(String url, final CallBack callBack) {

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // No request level limit is set here, so this fetch may go through memory, disk and
        // network.
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest,url);

        // CallerThreadExecutor runs the callbacks on whatever thread delivers the result, which
        // need not be the main thread, so CallBack code cannot count on being on the UI thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if(callBack == null){
                    return;
                }
                // The bitmap is freed when this method returns, so the caller gets a copy it can keep.
                callBack.onSuccess(keepableCopy(bitmap));
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if(callBack == null){
                    return;
                }
                callBack.onFailure();
            }
        }, CallerThreadExecutor.getInstance());
    }

    public static Bitmap getBitmapFromCacheFile(String url){

        File file = getImageCacheFile(url);
        // Returns null when the URL has no entry in the main disk cache.
        if(file == null || !file.exists()){
            return null;
        }

        try{

            InputStream inputStream = new FileInputStream(file.getAbsolutePath());
            // Decoded with getBitmapOptions, so this bitmap is RGB_565, unlike the memory-cache
            // path, which keeps the pipeline bitmap's config. Any exception gives null after its
            // stack trace is printed.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, getBitmapOptions());

            inputStream.close();

            return bitmap;

        }catch (Exception e){

            e.printStackTrace();

            return null;
        }
    }

    public static Bitmap getBitmapFromLocalFile(String filename){
        // Null or empty names, missing or unreadable files and decode failures all return null,
        // and decode exceptions are swallowed.
        if( TextUtils.isEmpty(filename) )
            return null;

        Bitmap bitmap = null;
        File file = new File(filename);
        if( file.exists() && file.canRead() ) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file.getAbsolutePath());
                bitmap = BitmapFactory.decodeStream(inputStream, null, getBitmapOptions() );

            } catch (Exception e) {

            }finally {
                // The stream is closed in finally, so it is released even when decoding throws.
                if( inputStream != null ) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {}
                }
            }
        }

        return bitmap;
    }

    public static void saveCache2LocalFile(String url, String filepath){
        if( TextUtils.isEmpty(url) ) return;
        if( TextUtils.isEmpty(filepath)) return;
        // An existing target file is never overwritten; the call just returns.
        if( FileUtil.isExsist(filepath) ) return;

        File cacheFile = getImageCacheFile(url);
        if(cacheFile == null)
            return;

        File file = new File(filepath);
        // The parent directory is created first so the copy has somewhere to write.
        if( !FileUtil.isExsist(file.getParent())){
            FileUtil.creatDir(file.getParent());
        }

        FileUtil.copyFile(cacheFile.getAbsolutePath(), filepath);
    }

    public static File getImageCacheFile(String url){
        // The key is built from the exact URL string, so two spellings of the same address are
        // different keys.
        SimpleCacheKey simpleCacheKey = new SimpleCacheKey(url);
        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(simpleCacheKey);
        if(resource == null)
            return null;

        File cacheFile = resource.getFile();
        // A cache resource whose file no longer exists also gives null.
        if( !cacheFile.exists() ){
            return null;
        }

        return cacheFile;
    }

}
