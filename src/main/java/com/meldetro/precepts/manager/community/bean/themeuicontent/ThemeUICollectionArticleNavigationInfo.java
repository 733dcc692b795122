/*
 * Theme list item for the navigation bar of a collection article. It wraps a
 * ThemeListInfo.CollectionInfo set once in the constructor and reports
 * TYPE_COLLECTION_ARTICLE_NAVIGATION.
 */
package com.meldetro.precepts.manager.community.bean.themeuicontent;

import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.ui.widget.IThemeListItem;

/**
 * 复杂数据类型：集合投稿话题使用的导航条
 */

public class ThemeUICollectionArticleNavigationInfo implements IThemeListItem {
    /**
     * Final reference, so the item always points at the same collection object, though that
     * object's own fields can still change.
     */
    private final ThemeListInfo.CollectionInfo collectionInfo;

    public ThemeUICollectionArticleNavigationInfo(ThemeListInfo.CollectionInfo collectionInfo) {
        this.collectionInfo = collectionInfo;
    }

    public ThemeListInfo.CollectionInfo getCollectionInfo() {
        return collectionInfo;
    }
    @Override
    public int getThemeType() {
        return TYPE_COLLECTION_ARTICLE_NAVIGATION;
    }
}
