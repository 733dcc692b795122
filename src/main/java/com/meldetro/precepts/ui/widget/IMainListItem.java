/*
 * Row type codes for the main list; TYPE_COUNT equals the number of types, 0 through 4.
 */
package com.meldetro.precepts.ui.widget;

public interface IMainListItem {
    int TYPE_SAYING = 0;
    int TYPE_ARTICLE = 1; // 自定义栏目中的这种样式
    int TYPE_ARTICLE_SORT = 2; // 自定义栏目中的这种样式
    int TYPE_CHALLENGE = 3; // 挑战营
    int TYPE_FUNCTION = 4; // 功能
    int TYPE_COUNT = 5;

    int getMainType();
}
