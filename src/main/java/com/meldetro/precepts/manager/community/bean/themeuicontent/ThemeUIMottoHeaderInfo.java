/*
 * Marks the motto page header in the theme list; it holds no data and reports TYPE_MOTTO_HEADER.
 */
package com.meldetro.precepts.manager.community.bean.themeuicontent;

import com.meldetro.precepts.ui.widget.IThemeListItem;

/**
 * 复杂数据类型：座右铭页眉
 */

public class ThemeUIMottoHeaderInfo implements IThemeListItem {
    @Override
    public int getThemeType() {
        return TYPE_MOTTO_HEADER;
    }
}
