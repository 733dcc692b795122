/*
 * Theme list item for a saying, identified only by the tid passed in and reporting
 * TYPE_THEME_SAYING.
 */
package com.meldetro.precepts.manager.community.bean.themeuicontent;

import com.meldetro.precepts.ui.widget.IThemeListItem;

/**
 * 复杂数据类型：名人偈语
 */
public class ThemeUISayingInfo implements IThemeListItem {
    private int mTid;

    public ThemeUISayingInfo(int tid) {
        mTid = tid;
    }

    public int getTid() {
        return mTid;
    }

    @Override
    public int getThemeType() {
        return TYPE_THEME_SAYING;
    }
}
