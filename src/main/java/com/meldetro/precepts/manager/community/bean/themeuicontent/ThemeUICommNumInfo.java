/*
 * Theme list item for the comment count row; it stores only the tid passed in and reports
 * TYPE_THEME_COMMENT_NUM.
 */
package com.meldetro.precepts.manager.community.bean.themeuicontent;

import com.meldetro.precepts.ui.widget.IThemeListItem;

/**
 * 复杂数据类型：评论数量
 */
public class ThemeUICommNumInfo implements IThemeListItem {
    private int mTid;

    public ThemeUICommNumInfo(int tid) {
        mTid = tid;
    }

    public int getTid() {
        return mTid;
    }

    @Override
    public int getThemeType() {
        return TYPE_THEME_COMMENT_NUM;
    }
}
