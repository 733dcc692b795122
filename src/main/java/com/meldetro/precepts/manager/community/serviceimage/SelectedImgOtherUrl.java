/*
 * Describes a remote image by its URL so it can be uploaded again to the forum folder. cache()
 * stores a descriptor with the URL's width, height and normalised extension in a static map, and
 * getCache() looks it up by that same URL. getBytes() reads the image file from Fresco's main disk
 * cache, so it returns bytes only when Fresco has already stored that URL, and null otherwise.
 */
package com.meldetro.precepts.manager.community.serviceimage;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

public class SelectedImgOtherUrl extends SelectedImg {
    /**
     * Shared by all instances; calling cache() with a URL that is already present replaces the
     * earlier entry.
     */
    private static Map<String, SelectedImgOtherUrl> CACHE_MAP = new HashMap<>();

    public static SelectedImgOtherUrl getCache(String url) {
        return CACHE_MAP.get(url);
    }

    public static void cache(String url, int width, int height, String ext) {
        SelectedImgOtherUrl selectedImg = new SelectedImgOtherUrl();

        selectedImg.path = url;
        selectedImg.width = width;
        selectedImg.height = height;
        selectedImg.ext = formatExt(ext);

        CACHE_MAP.put(url, selectedImg);
    }

    /**
     * Adds a leading dot when one is missing: "jpg" gives ".jpg", ".png" stays as it is, and null
     * or empty gives null.
     */
    private static String formatExt(String ext) {
        if (TextUtils.isEmpty(ext)) {
            return null;
        } else if (ext.startsWith(".")) {
            return ext;
        } else {
            return "." + ext;
        }
    }


    public SelectedImgOtherUrl() {
        super();
        folder = "forum/";
    }

    @Override
    public byte[] getBytes() {
        Uri uri = Uri.parse(path);
        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(uri.toString()));
        if (resource == null) {
            return null;
        }
        return FileUtil.getByteFromFile(resource.getFile().getPath());
    }


    /**
     * Example: token "t1" gives forum/<suid>_t1_<millis><postfix>_<index><ext>; an empty token
     * drops the "_t1" part.
     */
    @Override
    public String getSeverKey(String updateToken) {
        // 每次上传都带上时间戳，使文件名各不相同
        return folder
                + LoginManager.getInstance().getSuid()
                + (TextUtils.isEmpty(updateToken) ? "" : ("_" + updateToken))
                + "_" + System.currentTimeMillis()
                + getImageWHPostfix()
                + "_" + index
                + ext;
    }

    @Override
    public String getLocalKey() {
        // Returns the URL itself, the same string used as the CACHE_MAP key.
        return path;
    }
}
