/*
 * Home list entry for function shortcuts, reporting TYPE_FUNCTION as its item type.
 */
package com.meldetro.precepts.manager.community;

import com.meldetro.precepts.ui.widget.IMainListItem;

/**
 * 一些功能性的操作
 */
public class HomeFunctionInfo implements IMainListItem {

    @Override
    public int getMainType() {
        return TYPE_FUNCTION;
    }
}
