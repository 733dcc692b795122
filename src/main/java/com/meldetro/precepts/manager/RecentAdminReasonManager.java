/*
 * Keeps a most-recent-first list of admin reasons, stored as a JSON string array in
 * CommonPreferences. The lazily created singleton loads the list once, and every addNewReason
 * writes the whole list back.
 */
package com.meldetro.precepts.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.util.ArrayList;
import java.util.List;

public class RecentAdminReasonManager {
    private static RecentAdminReasonManager mInstance = null;
    private List<String> mReasonList;

    public static RecentAdminReasonManager getInstance() {
        if(mInstance == null){
            mInstance = new RecentAdminReasonManager();
        }
        return mInstance;
    }

    private RecentAdminReasonManager() {
        String reasonsJsonStr = CommonPreferences.getInstance().getAdminRecentReason();
        if (TextUtils.isEmpty(reasonsJsonStr)) {
            mReasonList = new ArrayList<>();
        } else {
            mReasonList = JSON.parseArray(reasonsJsonStr, String.class);
        }
    }

    public void addNewReason(String reason) {
        // Removing the reason before inserting it keeps each reason in the list only once and
        // moves a reused reason to the front.
        mReasonList.remove(reason);
        mReasonList.add(0, reason);
        String reasonsStr = JSON.toJSONString(mReasonList);
        CommonPreferences.getInstance().setAdminRecentReason(reasonsStr);
    }

    /**
     * Returns the live list, so any change made by a caller is saved by the next addNewReason.
     */
    public List<String> getReasonList() {
        return mReasonList;
    }
}
