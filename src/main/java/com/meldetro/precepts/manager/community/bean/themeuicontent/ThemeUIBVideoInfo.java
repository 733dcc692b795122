/*
 * Wraps one BVideoCard.BVideoInfo as a theme list item of type TYPE_THEME_B_VIDEO. The object is
 * stored as given and handed back unchanged by getBVideoInfo.
 */
package com.meldetro.precepts.manager.community.bean.themeuicontent;

import com.meldetro.precepts.ui.widget.BVideoCard;
import com.meldetro.precepts.ui.widget.IThemeListItem;

/**
 * 复杂数据类型：B站视频
 */

public class ThemeUIBVideoInfo implements IThemeListItem {
    private BVideoCard.BVideoInfo bVideoInfo;

    public ThemeUIBVideoInfo(BVideoCard.BVideoInfo bVideoInfo) {
        this.bVideoInfo = bVideoInfo;
    }

    public BVideoCard.BVideoInfo getBVideoInfo() {
        return bVideoInfo;
    }
    @Override
    public int getThemeType() {
        return TYPE_THEME_B_VIDEO;
    }
}
