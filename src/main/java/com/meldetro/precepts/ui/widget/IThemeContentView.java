/*
 * Contract for content views that callers tell to refresh through updateView().
 */
package com.meldetro.precepts.ui.widget;

public interface IThemeContentView {
    // 更新界面
    void updateView();
}
