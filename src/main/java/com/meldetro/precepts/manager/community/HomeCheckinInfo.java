/*
 * Home list entry for check-in, reporting TYPE_CHALLENGE as its item type.
 */
package com.meldetro.precepts.manager.community;

import com.meldetro.precepts.ui.widget.IMainListItem;

/**
 * 签到信息
 */
public class HomeCheckinInfo implements IMainListItem {

    @Override
    public int getMainType() {
        return TYPE_CHALLENGE;
    }

}
