/*
 * Home list entry with no data, reporting TYPE_ARTICLE_SORT as its item type.
 */
package com.meldetro.precepts.manager.community;

import com.meldetro.precepts.ui.widget.IMainListItem;

public class HomeThemeMenuInfo implements IMainListItem {
    @Override
    public int getMainType() {
        return TYPE_ARTICLE_SORT;
    }
}
