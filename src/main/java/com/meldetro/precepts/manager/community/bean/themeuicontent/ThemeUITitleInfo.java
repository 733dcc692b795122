/*
 * Theme list item for a submission title, holding only the tid passed in and reporting
 * TYPE_THEME_TITLE.
 */
package com.meldetro.precepts.manager.community.bean.themeuicontent;

import com.meldetro.precepts.ui.widget.IThemeListItem;

/**
 * 复杂数据类型：投稿标题
 */
public class ThemeUITitleInfo implements IThemeListItem {
    private int mTid;

    public ThemeUITitleInfo(int tid) {
        mTid = tid;
    }

    public int getTid() {
        return mTid;
    }

    @Override
    public int getThemeType() {
        return TYPE_THEME_TITLE;
    }
}
