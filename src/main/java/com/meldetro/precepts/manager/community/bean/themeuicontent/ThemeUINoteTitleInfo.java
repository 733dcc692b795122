/*
 * Theme list item holding a note's title string, fixed at construction and reported as
 * TYPE_NOTE_TITLE; the text is stored as given.
 */
package com.meldetro.precepts.manager.community.bean.themeuicontent;

import com.meldetro.precepts.ui.widget.IThemeListItem;

/**
 * 复杂类型标题
 */

public class ThemeUINoteTitleInfo implements IThemeListItem {
    private final String title;

    public ThemeUINoteTitleInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getThemeType() {
        return TYPE_NOTE_TITLE;
    }
}
