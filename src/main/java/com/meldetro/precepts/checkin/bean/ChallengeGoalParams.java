/*
 * Collects the fields of a challenge goal for create or edit requests through the nested Creator
 * builder, which owns a private ChallengeGoalParams and a cicid. A cicid of zero or less,
 * including the default of -1, means a new goal: both checks then validate days, leave days,
 * make-up days and start date, and addRequestParams sends those fields. A positive cicid limits
 * the checks to the title and sends the cicid instead. checkValid shows a toast for some failures,
 * while checkData fails silently.
 */
package com.meldetro.precepts.checkin.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;

import java.util.ArrayList;
import java.util.List;

public class ChallengeGoalParams {

    private String title;
    private String content;
    private int days = 7;
    private int holidays;
    private int delay_days = 6; // 补签天数默认设为6
    private String start_at;
    private boolean isPrivate = false;

    private ChallengeGoalParams() {
    }

    /**
     * The title needs at least 3 characters, and a new goal needs 3 to 999 days; a toast appears
     * only for the title and the lower day limit.
     */
    private boolean checkValid(boolean newGoal) {
        if (TextUtils.isEmpty(title) || title.length() < 3) {
            ToastHelper.showToast("目标名称过短");
            return false;
        }
        if (!newGoal) {
            return true;
        }
        if (days < 3) {
            ToastHelper.showToast("目标天数不能小于3天");
            return false;
        }
        if (days > 999) {
            return false;
        }
        // Leave days may reach ceil(days * 5 / 7), so 7 days allow 5 and 10 days allow 8; make-up
        // days must be 0 to 6.
        if (holidays < 0 || holidays > (int) Math.ceil((double) days * 5 / 7)
                || delay_days < 0 || delay_days > 6) {
            return false;
        }
        // The start date must match the yyyy-MM-dd shape; the pattern checks digit positions and
        // ranges only.
        return start_at != null && start_at.matches("^\\d{4}-[0-1][0-9]-[0-3][0-9]$");
    }

    /**
     * Looser than checkValid: any non-empty title passes and days may be as low as 1, with no
     * toasts.
     */
    private boolean checkData(boolean newGoal) {
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        if (!newGoal) {
            return true;
        }
        if (days <= 0 || days > 999) {
            return false;
        }
        if (holidays < 0 || holidays > (int) Math.ceil((double) days * 5 / 7)
                || delay_days < 0 || delay_days > 6) {
            return false;
        }
        return start_at != null && start_at.matches("^\\d{4}-[0-1][0-9]-[0-3][0-9]$");
    }

    private void addRequestParams(Http.Request request, int cicid) {
        if (!TextUtils.isEmpty(title)) {
            request.add("title", title);
        }
        if (!TextUtils.isEmpty(content)) {
            List<String> contentList = new ArrayList<>();
            // The text is sent as a JSON array holding one "[txt]"-prefixed string; sub_content
            // keeps at most 100 characters and adds "..." when cut, so a 150-character text sends
            // its first 100 plus "...".
            contentList.add("[txt]" + content);
            request.add("content", JSON.toJSONString(contentList));
            if (content.length() <= 100) {
                request.add("sub_content", content);
            } else {
                request.add("sub_content", content.substring(0, 100) + "...");
            }
        }

        // Here only a cicid ≤ 0 sends the schedule fields. Otherwise only cicid is added, so
        // days, leave days, make-up days and start date are not sent on edit.
        if (cicid <= 0) {
            // 新建
            request.add("days", "" + days);
            request.add("holidays", "" + holidays);
            request.add("delay_days", "" + delay_days);
            if (!TextUtils.isEmpty(start_at)) {
                request.add("start_at", start_at);
            }
        } else {
            request.add("cicid", "" + cicid);
        }

        // The private flag goes on every request as "on" or "off", the same string
        // ChallengeGoal.isPrivate reads.
        request.add("private", isPrivate ? "on" : "off");
    }

    public static class Creator {
        /**
         * -1 until setCicid is called, which keeps the builder in new-goal mode.
         */
        private int cicid = -1;
        private ChallengeGoalParams params;

        public Creator() {
            params = new ChallengeGoalParams();
            params.days = 7;
        }

        public Creator setCicid(int cicid) {
            this.cicid = cicid;
            return this;
        }

        public Creator setTitle(String title) {
            params.title = title;
            return this;
        }

        public Creator setChallengeDays(int days) {
            params.days = days;
            return this;
        }

        public Creator setHolidays(int holidays) {
            params.holidays = holidays;
            return this;
        }

        public Creator setDelayDays(int delayDays) {
            params.delay_days = delayDays;
            return this;
        }

        public Creator setIsPrivate(boolean isPrivate) {
            params.isPrivate = isPrivate;
            return this;
        }

        public Creator setStartDate(String startDate) {
            params.start_at = startDate;
            return this;
        }

        public Creator setContent(String content) {
            params.content = content;
            return this;
        }

        /**
         * 是否有效目标
         */
        public boolean checkValid() {
            if (params == null) {
                return false;
            }
            return params.checkValid(cicid <= 0);
        }

        /**
         * 是否有效数据
         */
        public boolean checkData() {
            if (params == null) {
                return false;
            }
            return params.checkData(cicid <= 0);
        }

        public void addRequestParams(Http.Request request) {
            // Runs neither check, so whatever fields are set are sent.
            params.addRequestParams(request, cicid);
        }
    }
}
