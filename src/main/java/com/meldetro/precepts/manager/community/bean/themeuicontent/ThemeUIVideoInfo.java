/*
 * Theme list item wrapping a VideoInfo and reporting TYPE_THEME_VIDEO, with getters for its path,
 * cover and description.
 */
package com.meldetro.precepts.manager.community.bean.themeuicontent;

import com.meldetro.precepts.ui.widget.IThemeListItem;
import com.meldetro.precepts.video.VideoInfo;

/**
 * 复杂数据类型：视频
 */
public class ThemeUIVideoInfo implements IThemeListItem {
    private VideoInfo mVideoInfo;

    public ThemeUIVideoInfo(VideoInfo videoInfo) {
        mVideoInfo = videoInfo;
    }

    public VideoInfo getVideoInfo() {
        return mVideoInfo;
    }

    /**
     * These three getters return an empty string when no VideoInfo was given. When one is present,
     * they pass through its field values as they are, null included.
     */
    public String getVideoPath() {
        if (mVideoInfo == null ) {
            return "";
        }
        return mVideoInfo.videoPath;
    }

    public String getCoverUrl() {
        if (mVideoInfo == null ) {
            return "";
        }
        return mVideoInfo.coverUrl;
    }

    public String getVideoDesc() {
        if (mVideoInfo == null ) {
            return "";
        }
        return mVideoInfo.desc;
    }
    @Override
    public int getThemeType() {
        return TYPE_THEME_VIDEO;
    }
}
