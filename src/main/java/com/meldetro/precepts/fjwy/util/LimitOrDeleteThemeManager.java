/*
 * Singleton that pairs voteable thread-type violation handles for the same thread: one with
 * handle_type "limit_show" and one with "delete". dealViolationList merges the whole list into
 * groups keyed by fid, then drops every group missing either handle. getThemeHandle finds a
 * complete pair by either handle's id. For example, handles fid 7 limit_show id 11, fid 7 delete
 * id 12 and fid 9 delete id 13 leave one pair with tid 7, which getThemeHandle(12) returns; fid 9
 * is dropped. Complete pairs stay until clear().
 */
package com.meldetro.precepts.fjwy.util;

import com.meldetro.precepts.fjwy.bean.ViolationHandle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LimitOrDeleteThemeManager {

    private List<LimitOrDeleteTheme> themeHandleList;

    public static LimitOrDeleteThemeManager getInstance() {
        return Holder.mInstance;
    }

    public static class LimitOrDeleteTheme {
        public int tid;
        public ViolationHandle limitHandle;
        public ViolationHandle deleteHandle;

        /**
         * Only groups holding both handles count; the pruning step and the lookup both rely on
         * this.
         */
        public boolean isValid() {
            return limitHandle != null && deleteHandle != null;
        }

        /**
         * Prefers the limit handle's thread info; a present info with a null title gives "", and
         * the default text appears only when neither handle has thread info.
         */
        public String getTitle() {
            if (limitHandle != null && limitHandle.thread_info != null) {
                return limitHandle.thread_info.title != null ? limitHandle.thread_info.title : "";
            }

            if (deleteHandle != null && deleteHandle.thread_info != null) {
                return deleteHandle.thread_info.title != null ? deleteHandle.thread_info.title : "";
            }

            return "违规主题";
        }

        public String getContent() {
            if (limitHandle != null && limitHandle.thread_info != null) {
                return limitHandle.thread_info.sub_content != null ? limitHandle.thread_info.sub_content : "";
            }

            if (deleteHandle != null && deleteHandle.thread_info != null) {
                return deleteHandle.thread_info.sub_content != null ? deleteHandle.thread_info.sub_content : "";
            }

            return "主题内容";
        }
    }

    private LimitOrDeleteThemeManager() {
        themeHandleList = new ArrayList<>();
    }

    public void dealViolationList(List<ViolationHandle> handleList) {
        if (handleList == null || handleList.isEmpty()) { return; }

        for (ViolationHandle handle : handleList) {
            // Only handles with fid_type "thread" that canVote are grouped.
            if (handle.fid_type.equals("thread") && handle.canVote()) {
                dealThemeHandle(handle);
            }
        }

        // Pruning runs after the whole list is merged, so the two handles of a pair may sit
        // anywhere in the list.
        dealThemeHandleList();
    }

    public LimitOrDeleteTheme getThemeHandle(int tid) {
        for (LimitOrDeleteTheme handle : themeHandleList) {
            // Matches the argument against the handles' id values, not against the group's tid.
            if (handle.isValid() && (handle.limitHandle.id == tid || handle.deleteHandle.id == tid)) {
                return handle;
            }
        }

        return null;
    }

    public void clear() {
        themeHandleList.clear();
    }

    // 相同的主题合并
    private void dealThemeHandle(ViolationHandle handle) {
        for (LimitOrDeleteTheme theme : themeHandleList) {
            // A later handle of the same type for a thread replaces the earlier one in its group.
            if (handle.fid == theme.tid) {
                if (handle.handle_type.equals("limit_show")) {
                    theme.limitHandle = handle;
                } else if (handle.handle_type.equals("delete")) {
                    theme.deleteHandle = handle;
                }
                return;
            }
        }

        LimitOrDeleteTheme newTheme = new LimitOrDeleteTheme();
        newTheme.tid = handle.fid;
        if (handle.handle_type.equals("limit_show")) {
            newTheme.limitHandle = handle;
        } else  if (handle.handle_type.equals("delete")){
            newTheme.deleteHandle = handle;
        }

        themeHandleList.add(newTheme);
    }

    // 移除不成对的主题
    private void dealThemeHandleList() {
        Iterator<LimitOrDeleteTheme> iterator = themeHandleList.iterator();
        while (iterator.hasNext()) {
            LimitOrDeleteTheme item = iterator.next();
            if (!item.isValid()) {
                iterator.remove();
            }
        }
    }

    /**
     * The holder class creates the instance on first use of getInstance, relying on class
     * initialisation for one-time setup.
     */
    private static class Holder {
        private static LimitOrDeleteThemeManager mInstance = new LimitOrDeleteThemeManager();
    }
}
