/*
 * Holds the address of an embedded video as a theme list item of type TYPE_THEME_BILIBILI_VIDEO.
 * The URL is kept as given, null included.
 */
package com.meldetro.precepts.manager.community.bean.themeuicontent;

import com.meldetro.precepts.ui.widget.IThemeListItem;

/**
 * 复杂数据类型：嵌入式B站视频
 */

public class ThemeUIBilibiliVideoInfo implements IThemeListItem {
    private String url;

    public ThemeUIBilibiliVideoInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
    @Override
    public int getThemeType() {
        return TYPE_THEME_BILIBILI_VIDEO;
    }
}
