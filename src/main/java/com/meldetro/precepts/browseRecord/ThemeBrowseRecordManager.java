/*
 * Keeps the theme browse history in memory, newest first, with one record per theme id, and saves
 * it as AES-encrypted JSON in a cache file. The single instance is built on the first getInstance
 * call, and loads the file then. updateRecord and getRecordList change memory only; only
 * saveLocalRecord writes to disk, and clearRecord calls it. Records older than thirty days are
 * dropped whenever the list is read.
 */
package com.meldetro.precepts.browseRecord;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.manager.community.ThemeListInfo.ThemeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 浏览记录管理
 * 
 */
public class ThemeBrowseRecordManager {
    
    private static String POST_BROWSE_RECORD_FILE_PATH = PathUtil.getDiskCachePath() + "/cache_post_browse_record.zqt";
    /**
     * 30L makes the product long: 30*24*60*60*1000 = 2,592,000,000 ms, which is above int's
     * maximum of 2,147,483,647, so int arithmetic would overflow.
     */
    private static long KEEP_TIME = 30L * 24 * 60 * 60 * 1000; //保留 30 天
    
    private List<ThemeBrowseRecord> mRecordList = new ArrayList<>();
    
    
    /**
     * Holder is initialised only when getInstance first touches it, and class initialisation runs
     * once, so a single instance is created and the file is read at that moment.
     */
    private static class Holder {
        private static ThemeBrowseRecordManager mInstance = new ThemeBrowseRecordManager();
    }
    
    public static ThemeBrowseRecordManager getInstance() {
        return Holder.mInstance;
    }
    
    private ThemeBrowseRecordManager() {
        loadLocalRecord();
    }
    
    
    private void loadLocalRecord() {
        try {
            if (!FileUtil.isExsist(POST_BROWSE_RECORD_FILE_PATH)) {
                return;
            }

            String text = FileUtil.readFileSdcard(POST_BROWSE_RECORD_FILE_PATH, "UTF-8");
            String json = AESCrypt.getInstance().decrypt(text);
            List<ThemeBrowseRecord> list = JSON.parseArray(json, ThemeBrowseRecord.class);
            // A missing file, a failed read, decrypt or parse, or an empty array all leave the
            // list as it was, which is empty right after construction.
            if (list == null || list.isEmpty()) {
                return;
            }
            mRecordList.clear();
            mRecordList.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void updateRecord(ThemeInfo themeInfo) {
        if (themeInfo == null) {
            return;
        }
        ThemeBrowseRecord newReocrd = newRecord(themeInfo);
        // contains and remove use equals, which compares tid only, so an older record of the same
        // theme is found despite a different time and title.
        boolean contains = mRecordList.contains(newReocrd);
        if (contains) {
            mRecordList.remove(newReocrd);
        }
        // A deleted theme loses its old record and gets no new one; any other theme's fresh record
        // goes to the front.
        if (!themeInfo.isDelete()) {
            mRecordList.add(0, newReocrd);
        }
    }
    
    /**
     * Returns the manager's own list after pruning and re-sorting it, so callers holding it see
     * later changes.
     */
    public List<ThemeBrowseRecord> getRecordList() {
        removeExpiredRecord();
        return mRecordList;
    }
    
    public void saveLocalRecord() {
        try {
            // An empty history is stored as no file at all, not as an empty array.
            if (mRecordList.isEmpty()) {
                FileUtil.deleteFile(POST_BROWSE_RECORD_FILE_PATH);
                return;
            }
            String json = JSON.toJSONString(mRecordList);
            String text = AESCrypt.getInstance().encrypt(json);
            FileUtil.string2File(text, POST_BROWSE_RECORD_FILE_PATH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void clearRecord() {
        mRecordList.clear();
        saveLocalRecord();
    }
    
    private void removeExpiredRecord() {
        if (mRecordList == null || mRecordList.isEmpty()) {
            return;
        }
        
        List<ThemeBrowseRecord> invalidList = new ArrayList<>();
        long currentTime = System.currentTimeMillis();
        for (ThemeBrowseRecord record : mRecordList) {
            // Example: a visit 31 days ago gives a difference of about 2,678,400,000 ms, which is
            // above KEEP_TIME, so the record is removed.
            if (currentTime - record.visit_time > KEEP_TIME) {
                invalidList.add(record);
            }
        }
        mRecordList.removeAll(invalidList);
        // Sorting by visit time restores newest-first order, including for records loaded from
        // disk.
        sortRecordList(mRecordList); //重新排序
    }
    
    private void sortRecordList(List<ThemeBrowseRecord> newRecordList) {
        if (newRecordList == null || newRecordList.size() < 2) {
            return;
        }
        Collections.sort(newRecordList, new Comparator<ThemeBrowseRecord>() {
            @Override
            public int compare(ThemeBrowseRecord o1, ThemeBrowseRecord o2) {
                // A larger visit_time sorts first, so the newest visit leads; records with equal
                // times keep their relative order because Collections.sort is stable.
                if (o1.visit_time < o2.visit_time) {
                    return 1;
                } else if (o1.visit_time > o2.visit_time) {
                    return -1;
                }
                return 0;
            }
        });
    }
    
    private ThemeBrowseRecord newRecord(ThemeInfo themeInfo) {
        ThemeBrowseRecord browseRecord = new ThemeBrowseRecord();
        browseRecord.tid = themeInfo.tid;
        // The title falls back to sub_content and then to a fixed placeholder, so a row never
        // shows an empty title.
        if (!TextUtils.isEmpty(themeInfo.title)) {
            browseRecord.title = themeInfo.title;
        } else if (!TextUtils.isEmpty(themeInfo.sub_content)) {
            browseRecord.title = themeInfo.sub_content;
        } else {
            browseRecord.title = "无标题";
        }
        browseRecord.gid = themeInfo.gid;
        browseRecord.visit_time = System.currentTimeMillis();
        return browseRecord;
    }
    
    
    /**
     * One stored entry. The JSON written by saveLocalRecord and read by loadLocalRecord uses these
     * field names, so renaming a field loses that field in history already saved.
     */
    public static class ThemeBrowseRecord {
        public int tid;
        public int gid;
        public String title;
        public long visit_time; //单位：毫秒
        
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            //同一篇文章只记录一次，最后一次浏览内容
            ThemeBrowseRecord that = (ThemeBrowseRecord) o;
            if (tid != that.tid) return false;
            return true;
        }
        
        @Override
        public int hashCode() {
            // Hashes tid alone, matching equals, so hash-based collections also treat records of
            // one theme as equal; the value is 31 + tid.
            return Arrays.hashCode(new int[]{tid});
        }
        
    }
    
}
