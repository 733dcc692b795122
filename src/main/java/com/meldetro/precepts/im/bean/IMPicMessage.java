/*
 * Picture message whose content is JSON holding a remote image URL and an optional local file
 * path. getImageInfo parses that JSON, getSafeUrl prefers the local file and falls back to the
 * URL, and clearData deletes the local file.
 */
package com.meldetro.precepts.im.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.commons.FileUtil;

import java.io.File;

public class IMPicMessage extends IMBaseMessage {
    public static class ImageInfo {
        public String imgUrl;
        public String localPath;
    }

    public IMPicMessage(MessageIM msg) {
        super(msg);
    }

    /**
     * Parses the content again on every call; a parse error is printed and gives null.
     */
    public ImageInfo getImageInfo() {
        if (mMessage == null) return null;

        ImageInfo imageInfo = null;
        try {
            imageInfo = JSON.parseObject(mMessage.content, ImageInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return imageInfo;
    }

    public String getSafeUrl() {
        ImageInfo info = getImageInfo();
        if (info == null) return null;

        String path = null;
        // The local file is used only when the path is non-empty and the file exists, as a file
        // URI; otherwise imgUrl is returned, which may itself be null.
        if (TextUtils.isEmpty(info.localPath) || !FileUtil.isExsist(info.localPath)) path = info.imgUrl;
        else path = Uri.fromFile(new File(info.localPath)).toString();
        
        return path;
    }

    @Override public int getType() { return TYPE_PIC; }

    @Override public String getConvMsg() { return "[图片]"; }

    /**
     * Deletes only an existing local file; the remote image and the message record are left alone.
     */
    @Override
    public void clearData() {
        ImageInfo info = getImageInfo();
        if (info == null) return;
        if (TextUtils.isEmpty(info.localPath)) return;
        if (!FileUtil.isExsist(info.localPath)) return;

        FileUtil.deleteFile(info.localPath);
    }
}
