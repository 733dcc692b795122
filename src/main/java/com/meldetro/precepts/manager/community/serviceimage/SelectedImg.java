/*
 * Base type for an image chosen for upload, holding state that subclasses fill in: validity, path,
 * index, cloud folder, size and format extension. newByUrl picks the subclass from the string.
 * Local paths and already downloaded copies become SelectedImgLocal, content-host URLs become
 * SelectedImgZqUrl, and other URLs come from the SelectedImgOtherUrl cache. getBytes and
 * getSeverKey return null here, and SelectedImgLocal overrides both.
 */
package com.meldetro.precepts.manager.community.serviceimage;

import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.themeEdit.ImageDownloadManager;

public abstract class SelectedImg {

    /**
     * These are upload purposes. SelectedImgLocal maps each one to a FOLDER_ prefix below and
     * marks TYPE_NOTE images as private.
     */
    public static final int TYPE_FORUM = 1;
    public static final int TYPE_AVATAR = 2;
    public static final int TYPE_IM = 3;
    public static final int TYPE_VIDEO_COVER = 4;
    public static final int TYPE_REPORT = 5;
    public static final int TYPE_REPORT_AD = 6;
    public static final int TYPE_MARKET = 7;
    public static final int TYPE_NOTE = 8;

    protected static final String FOLDER_FORUM = "forum/";// 话题区图片存放的云端文件夹名字 也作为key的一部分
    protected static final String FOLDER_AVATAR = "avatar/";// 头像
    protected static final String FOLDER_IM = "im/";// IM图片
    protected static final String FOLDER_VIDEO_COVER = "videoCover/";// videoCover
    protected static final String FOLDER_REPORT = "report/";// 话题区举报
    protected static final String FOLDER_REPORT_AD = "reportad/";// 话题区举报广告
    protected static final String FOLDER_MARKET = "market/";// market
    protected static final String FOLDER_NOTE = "note/";// 结语

    /**
     * Stays true unless a subclass rejects the image while building it.
     */
    protected boolean valid = true;

    protected boolean isPrivate;

    protected String localKey;
    protected String path;
    public int index;
    protected String zqURL;
    protected int width;// 没有就是0
    protected int height;
    protected String ext;// 种类（如 ".jpeg|.gif|.png"）
    public String folder;

    protected static final String EXT_GIF = ".gif";
    protected static final String EXT_PNG = ".png";
    protected static final String EXT_JPG = ".jpeg";


    /**
     * Treats the string as a forum image.
     */
    public static SelectedImg newByUrl(String url, int index) {
        return newByUrl(url, index, TYPE_FORUM);
    }

    /**
     * url must not be null. Strings not starting with "http" are treated as local paths, and URLs
     * on the content host (forum-content.example) become SelectedImgZqUrl. Any other URL uses its downloaded file if
     * present, else a cached entry, which may be null.
     */
    public static SelectedImg newByUrl(String url, int index, int selectedImgType) {
        if (!url.startsWith("http")) {
            return new SelectedImgLocal(selectedImgType, url, index);
        }
        if (url.contains("forum-content.example")) {
            return new SelectedImgZqUrl(url, index);
        }

        // A URL whose file is already on disk through the download manager is handled like a
        // locally picked file.
        String localPath = ImageDownloadManager.getInstance().getFilePath(url);
        if (FileUtil.isExsist(localPath)) {
            return new SelectedImgLocal(selectedImgType, localPath, index);
        } else {
            SelectedImg selectedImg = SelectedImgOtherUrl.getCache(url);

            if (selectedImg != null) {
                // A cached entry is given the caller's index. A cache miss returns null to the
                // caller.
                selectedImg.index = index;
            }
            return selectedImg;
        }
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public byte[] getBytes() {
        return null;// 会覆写
    }

    public String getLocalKey() {
        return localKey;
    }

    public String getPath() {
        return path;
    }

    public String getZqUrl() {
        return zqURL;
    }

    public void setZqUrl(String url) {
        zqURL = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * @return 返回图片宽高
     */
    protected String getImageWHPostfix() {
        String wh = "";
        // Written only when both sizes are known. 640x480 gives "_w640_h480", which
        // ForumImageUtil.getImageWHFromPostfix reads back; a zero side gives "".
        if (width != 0 && height != 0) {
            wh += "_w" + width + "_h" + height;// 告诉服务器去了解高宽比
        }
        return wh;
    }

    /**
     * 子类覆写
     */
    public String getSeverKey(String suffix) {
        return null;
    }

}
