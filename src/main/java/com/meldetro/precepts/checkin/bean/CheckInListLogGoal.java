/*
 * Themed list row carrying a goal's id, title, content and mark count for the check-in log list.
 */
package com.meldetro.precepts.checkin.bean;

import com.meldetro.precepts.ui.widget.IThemeListItem;

public class CheckInListLogGoal implements IThemeListItem {

    public int cicid;
    public String title;
    public String content;
    public int mark_num;

    @Override
    public int getThemeType() {
        return TYPE_CHECK_IN_LIST_LOG_GOAL;
    }
}
