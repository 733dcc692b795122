/*
 * Marks the motto card in the theme list; it holds no data and reports TYPE_MOTTO_CARD.
 */
package com.meldetro.precepts.manager.community.bean.themeuicontent;

import com.meldetro.precepts.ui.widget.IThemeListItem;

/**
 * 复杂数据类型：座右铭卡片
 */

public class ThemeUIMottoCardInfo implements IThemeListItem {
    @Override
    public int getThemeType() {
        return TYPE_MOTTO_CARD;
    }
}
