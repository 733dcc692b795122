/*
 * Theme list item for a web view entry, reporting TYPE_THEME_WEBVIEW. isUrl tells whether content
 * is an address or the document itself, and both values are stored as given.
 */
package com.meldetro.precepts.manager.community.bean.themeuicontent;

import com.meldetro.precepts.ui.widget.IThemeListItem;

/**
 * 复杂数据类型：浏览器加载格式化HTML文档
 */

public class ThemeUIWebViewInfo implements IThemeListItem {
    private boolean isUrl;
    private String content;

    public ThemeUIWebViewInfo(boolean isUrl, String content) {
        this.isUrl = isUrl;
        this.content = content;
    }

    public boolean isUrl() {
        return isUrl;
    }

    public String getContent() {
        return content;
    }
    @Override
    public int getThemeType() {
        return TYPE_THEME_WEBVIEW;
    }
}
