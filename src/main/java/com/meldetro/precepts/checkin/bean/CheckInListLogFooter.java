/*
 * Footer row of a check-in log in a themed list: it holds the log id, comment count, IP location
 * and creation time, and formats the last two for display.
 */
package com.meldetro.precepts.checkin.bean;

import android.text.TextUtils;

import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.IThemeListItem;

public class CheckInListLogFooter implements IThemeListItem {

    public int cilid;
    public int commentNum;
    public String ip_location;
    public String createdTime;

    public String getCreatedTime() {
        return CalendarHelper.getTimeAgo(createdTime);
    }

    public String getUserIpLocation() {
        return TextUtils.isEmpty(ip_location) ? "" : "来自" + ip_location;
    }

    @Override
    public int getThemeType() {
        return TYPE_CHECK_IN_LIST_LOG_FOOTER;
    }
}
