/*
 * Forum eligibility checks: whether a sign-in time is recent relative to server time, and whether
 * a credibility score reaches a server-configured percentage.
 */
package com.meldetro.precepts.manager.community;

import com.meldetro.precepts.commons.PTimeUtil;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.ServerTimeManager;
import com.meldetro.precepts.ui.helper.CalendarHelper;

public class ForumCommons {

    public static boolean isSigninTimeValid(long loginTime) {
        Long serverTime = ServerTimeManager.getInstance().getServerTime();
        // Valid only when loginTime is later than server time minus PTimeUtil.d2s(3). loginTime
        // must use the same unit as getServerTime; the String overload supplies this by dividing
        // by 1000.
        if (loginTime > serverTime - PTimeUtil.d2s(3)) {
            return true;
        }
        return false;
    }

    /** formate "yyyy-MM-dd HH:mm:ss" */
    public static boolean isSigninTimeValid(String loginTime) {
        // The parsed timestamp is divided by 1000 so it matches the unit the long overload
        // compares against server time.
        long time = CalendarHelper.date2Timestamp(loginTime,
                "yyyy-MM-dd HH:mm:ss") / 1000;
        return isSigninTimeValid(time);
    }

    public static boolean isCredibilityValid(float credibility) {
        int validCredibility = ServCfg.getInt("valid_credible_rate", 80);
        // Credibility is a fraction and the threshold a percentage, which defaults to 80 when the
        // config key is absent. For example, 0.85 scales to 85 and passes; 0.75 scales to 75 and
        // fails.
        return credibility * 100 >= validCredibility;
    }
}
