/*
 * Carries a picked video's local path and remote identifiers, and derives a display title from the
 * file name in the path.
 */
package com.meldetro.precepts.creation.publishVideo;

import android.text.TextUtils;

public class SelectedVideo {
    public String filePath;
    public String videoUrl;
    public String videoId;

    public static final String ZQ_VOD_URL = "http://vod.example/";

    /**
     * Cuts the name at the first dot, so "a.b.mp4" gives "a"; a name without a dot is returned
     * whole.
     */
    public String getTitle() {
        String fileName = getFileName();
        if(fileName.contains(".")) {
            return fileName.substring(0, fileName.indexOf("."));
        } else {
            return fileName;
        }
    }

    /**
     * Returns "" for a null or empty path, otherwise the text after the last slash, e.g.
     * "/sdcard/clip.mp4" gives "clip.mp4".
     */
    public String getFileName() {
        if(TextUtils.isEmpty(filePath)) {
            return "";
        }
        if(!filePath.contains("/")) {
            return filePath;
        } else {
            return filePath.substring(filePath.lastIndexOf("/") + 1);
        }
    }
}
