/*
 * Marks an advertisement slot in the theme list; it holds no data and reports TYPE_THEME_AD.
 */
package com.meldetro.precepts.manager.community.bean.themeuicontent;

import com.meldetro.precepts.ui.widget.IThemeListItem;

/**
 * 复杂数据类型：广告
 */
public class ThemeUIAdInfo implements IThemeListItem {
    @Override
    public int getThemeType() {
        return TYPE_THEME_AD;
    }
}
