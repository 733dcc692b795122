/*
 * Theme list item for the blank space between two notes in a directory. Its height is fixed in the
 * constructor, and it reports TYPE_DIVIDER.
 */
package com.meldetro.precepts.manager.community.bean.themeuicontent;

import com.meldetro.precepts.ui.widget.IThemeListItem;

/**
 * 复杂数据类型：目录中两篇笔记之间的空白区域
 */

public class ThemeUIDividerInfo implements IThemeListItem {
    private final float height;

    public ThemeUIDividerInfo(float height) {
        this.height = height;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public int getThemeType() {
        return TYPE_DIVIDER;
    }
}
