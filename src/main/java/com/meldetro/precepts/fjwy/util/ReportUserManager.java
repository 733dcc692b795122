/*
 * Singleton giving reporters stable anonymous labels, numbered in the order of first appearance;
 * for example, uid 42, then 7, then 42 again give numbers 1, 2, 1.
 */
package com.meldetro.precepts.fjwy.util;

import java.util.ArrayList;
import java.util.List;

public class ReportUserManager {

    private List<Integer> mUserList;

    public static ReportUserManager getInstance() {
        return Holder.mInstance;
    }

    private static class Holder {
        private static final ReportUserManager mInstance = new ReportUserManager();
    }

    private ReportUserManager() {
        mUserList = new ArrayList<>();
    }

    public void addUser(int uid) {
        if (!mUserList.contains(uid)) {
            mUserList.add(uid);
        }
    }

    public String getUserName(int uid) {
        int index = mUserList.indexOf(uid);
        if (index < 0) {
            // An unseen uid is registered here, so it keeps this number later.
            mUserList.add(uid);
            return "匿名举报者" + mUserList.size();
        }

        return "匿名举报者" + (index + 1);
    }

}
