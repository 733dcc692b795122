/*
 * Theme list item holding a note's date string, fixed at construction and reported as
 * TYPE_NOTE_DATE; the text is not parsed here.
 */
package com.meldetro.precepts.manager.community.bean.themeuicontent;

import com.meldetro.precepts.ui.widget.IThemeListItem;

/**
 * 复杂类型日期
 */

public class ThemeUINoteDateInfo implements IThemeListItem {
    private final String date;

    public ThemeUINoteDateInfo(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    @Override
    public int getThemeType() {
        return TYPE_NOTE_DATE;
    }
}
