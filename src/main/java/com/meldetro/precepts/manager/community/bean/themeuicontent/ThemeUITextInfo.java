/*
 * Plain text entry of the theme list, keeping the string as given, null included, and reporting
 * TYPE_THEME_TEXT.
 */
package com.meldetro.precepts.manager.community.bean.themeuicontent;

import com.meldetro.precepts.ui.widget.IThemeListItem;

/**
 * 简单数据类型：文本
 */
public class ThemeUITextInfo implements IThemeListItem {
    private String mText;

    public ThemeUITextInfo(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    @Override
    public int getThemeType() {
        return TYPE_THEME_TEXT;
    }
}
