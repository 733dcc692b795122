/*
 * Themed list header holding a challenge's progress and leave flag.
 */
package com.meldetro.precepts.checkin.bean;

import com.meldetro.precepts.ui.widget.IThemeListItem;

public class CheckInListLogHeader implements IThemeListItem {
    public boolean isHoliday;
    public int curDays;
    public int days;

    public String getChallengeProgress() {
        // E.g. curDays 3 and days 21 give 第3/21天.
        return String.format("第%d/%d天", curDays, days);
    }

    @Override
    public int getThemeType() {
        return TYPE_CHECK_IN_LIST_LOG_HEADER;
    }
}
