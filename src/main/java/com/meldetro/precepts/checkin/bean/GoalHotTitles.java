/*
 * Hot goal titles with a version string, loaded from JSON cached in CommonPreferences.
 * getFromLocal returns null when nothing is cached, and also when parsing fails, in which case the
 * failure is reported to Bugly. getRandomTitles draws a subset of the titles without repeats.
 */
package com.meldetro.precepts.checkin.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GoalHotTitles {
    public String ver;
    public List<String> titles;

    public boolean isEmpty() {
        return titles == null || titles.isEmpty();
    }

    public static GoalHotTitles getFromLocal() {
        String json = CommonPreferences.getInstance().getGoalHotTitlesJson();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        GoalHotTitles data = null;
        try {
            data = JSON.parseObject(json, GoalHotTitles.class);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        return data;
    }

    /**
     * Always returns a new list, which is empty when titles is null or empty. If count is at least
     * the list size, all titles come back in their stored order. Otherwise it draws from a copy
     * and removes each pick, so no title repeats: with 5 titles and count 3, the copy shrinks
     * 5→4→3 and 3 distinct titles are returned. A count of 0 or less gives an empty list.
     */
    public List<String> getRandomTitles(int count) {
        List<String> list = new ArrayList<>();
        if (titles != null && !titles.isEmpty()) {
            if (titles.size() <= count) {
                list.addAll(titles);
            } else {
                List<String> temp = new ArrayList<>(titles);
                Random random = new Random();
                while (list.size() < count && !temp.isEmpty()) {
                    int index = random.nextInt(temp.size());
                    if (index >= temp.size()) {
                        break;
                    }
                    list.add(temp.get(index));
                    temp.remove(index);
                }
            }
        }
        return list;
    }
}
