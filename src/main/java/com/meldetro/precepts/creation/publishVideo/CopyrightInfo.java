package com.meldetro.precepts.creation.publishVideo;

/**
 * 视频上传的版权信息
 */

public class CopyrightInfo {
    /**
     * These fields have no checks, and the two repost fields stay null unless set.
     */
    public boolean is_original;  // 原创或转载
    public String from_author;  // 转载场景，原视频作者
    public String from_url;  // 转载场景，原视频视频链接url。
}
