/*
 * Stands in the theme list for content that is not supported; it holds no data and reports
 * TYPE_THEME_UNSUPPORT.
 */
package com.meldetro.precepts.manager.community.bean.themeuicontent;

import com.meldetro.precepts.ui.widget.IThemeListItem;

/**
 * 复杂数据类型：不支持的数据
 */

public class ThemeUIUnSupportInfo implements IThemeListItem {
    @Override
    public int getThemeType() {
        return TYPE_THEME_UNSUPPORT;
    }
}
