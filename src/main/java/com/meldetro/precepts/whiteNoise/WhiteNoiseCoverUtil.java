/*
 * Fetches a scene's cover bitmap through the image cache helper, either directly from the cache or
 * asynchronously. Both paths take the URL from scene.background.cover and do nothing when any link
 * in that chain is null or empty.
 */
package com.meldetro.precepts.whiteNoise;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meldetro.precepts.commons.FrescoCacheUtil;

public class WhiteNoiseCoverUtil {

    public static Bitmap getSceneCover(Scene scene) {
        String coverUrl = getCoverUrl(scene);
        // Returns null when the scene has no cover URL; otherwise the result is whatever the cache
        // lookup yields.
        if (TextUtils.isEmpty(coverUrl)) return null;

        return FrescoCacheUtil.getBitmapFromCache(coverUrl);
    }

    public static void loadSceneCover(Scene scene, CallBack callBack) {
        String coverUrl = getCoverUrl(scene);
        if (TextUtils.isEmpty(coverUrl)) return;

        FrescoCacheUtil.getBitmapFromUrl(coverUrl, new FrescoCacheUtil.CallBack() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // The callback is skipped for a recycled bitmap. Failures are silent, so on
                // failure the caller gets no callback at all.
                if (callBack != null && scene != null && !bitmap.isRecycled()) {
                    callBack.onSceneCoverLoadSuccess(scene, bitmap);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private static String getCoverUrl(Scene scene) {
        String coverUrl = null;

        if (scene != null && scene.background != null && !TextUtils.isEmpty(scene.background.cover)) {
            coverUrl = scene.background.cover;
        }

        return coverUrl;
    }

    public interface CallBack {
        void onSceneCoverLoadSuccess(Scene scene, Bitmap bitmap);
    }
}
