/*
 * Detects when the logged-in user posts text that closely resembles something of the same type
 * posted within the last day. Records of user id, type, text and time live in a list loaded at
 * construction from a JSON file in the disk cache, encrypted with AESCrypt. addPublishContent
 * appends entries and deletePublishContent removes them, each then rewriting the file through
 * saveData, which first drops records older than KEEP_TIME. isRepeated prunes expired records and
 * compares the new text against the rest with SimFeatureUtil.sim.
 */
package com.meldetro.precepts.manager.community;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.commons.SimFeatureUtil;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class RepeatPublishFilter {

    /**
     * Static, but assigned by initData when the singleton is constructed, as are the limits below.
     */
    private static String PUBLISH_CONTENT_FILE_PATH;

    /**
     * Text of this length or shorter is neither checked nor recorded: 20 characters is never a
     * repeat, while 21 can be.
     */
    private static int TEXT_LENGTH;

    /**
     * Similarity must be strictly above 0.9 to count.
     */
    private static double MAX_SIMILARITY;

    /**
     * 86400000 ms is 24 hours; a record older than that is dropped.
     */
    private static long KEEP_TIME;

    /**
     * With a value of 1, a single similar earlier comment is enough for isRepeatComment to report
     * a repeat.
     */
    private static int MAX_SIMILARITY_COUNT;

    private List<PublishContentInfo> mPublishContentInfos;

    public static RepeatPublishFilter getInstance() {
        return Holder.mInstance;
    }

    private RepeatPublishFilter() {
        initData();
    }

    private static class Holder {
        private static RepeatPublishFilter mInstance = new RepeatPublishFilter();
    }

    private void initData() {
        PUBLISH_CONTENT_FILE_PATH =
                PathUtil.getDiskCachePath() + "/cache_publish_content.zqt";
        TEXT_LENGTH = 20;
        MAX_SIMILARITY = 0.9;
        KEEP_TIME = 86400000L;
        MAX_SIMILARITY_COUNT = 1;

        mPublishContentInfos = new ArrayList<>();

        loadData();
    }

    /**
     * Replaces the in-memory list with the file's records, then prunes expired ones. A missing
     * file, an empty list or any error leaves the list as it was.
     */
    private void loadData() {
        try {
            if (!FileUtil.isExsist(PUBLISH_CONTENT_FILE_PATH)) {
                return;
            }

            String encryptedContent =
                    FileUtil.readFileSdcard(PUBLISH_CONTENT_FILE_PATH, "UTF-8");
            String content = AESCrypt.getInstance().decrypt(encryptedContent);
            List<PublishContentInfo> infoList = JSON.parseArray(
                    content, PublishContentInfo.class);
            if (infoList == null || infoList.isEmpty()) {
                return;
            }

            mPublishContentInfos.clear();
            mPublishContentInfos.addAll(infoList);

            removeExpiredPublishContents();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prunes before writing, and deletes the file rather than writing an empty list.
     */
    private void saveData() {
        try {
            removeExpiredPublishContents();
            if (mPublishContentInfos.isEmpty()) {
                FileUtil.deleteFile(PUBLISH_CONTENT_FILE_PATH);
                return;
            }

            String content = JSON.toJSONString(mPublishContentInfos);
            String encryptedContent = AESCrypt.getInstance().encrypt(content);

            FileUtil.string2File(encryptedContent, PUBLISH_CONTENT_FILE_PATH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects expired records first and removes them afterwards, because removing from the list
     * inside the for-each would throw ConcurrentModificationException.
     */
    private void removeExpiredPublishContents() {
        long currentTime = System.currentTimeMillis();
        List<PublishContentInfo> expiredPublishContentInfos = new ArrayList<>();
        for (PublishContentInfo info : mPublishContentInfos) {
            if (currentTime - info.time > KEEP_TIME) {
                expiredPublishContentInfos.add(info);
            }
        }
        if (expiredPublishContentInfos.isEmpty()) {
            return;
        }

        mPublishContentInfos.removeAll(expiredPublishContentInfos);
    }

    /**
     * Joins title and summary into one string, or returns an empty string for a null theme.
     */
    public String getThemeContent(ThemeListInfo.ThemeInfo themeInfo) {
        if (themeInfo == null) {
            return "";
        }
        return "title:" + themeInfo.title + ","
                + "subContent:" + themeInfo.sub_content;
    }

    /**
     * Removes every record of the given type whose text is highly similar, whichever user made it,
     * and saves only when something was removed.
     */
    public void deletePublishContent(int type, String content) {
        List<PublishContentInfo> expiredInfos = new ArrayList<>();
        for (PublishContentInfo info : mPublishContentInfos) {
            if (info.type != type) {
                continue;
            }
            if (!isHighSimilarity(content, info.content)) {
                continue;
            }
            expiredInfos.add(info);
        }
        if (expiredInfos.isEmpty()) {
            return;
        }
        mPublishContentInfos.removeAll(expiredInfos);
        saveData();
    }


    /**
     * Empty or null text on either side never counts as similar.
     */
    private boolean isHighSimilarity(String originContent, String content) {
        return !TextUtils.isEmpty(originContent)
                && !TextUtils.isEmpty(content)
                && SimFeatureUtil.sim(originContent, content) > MAX_SIMILARITY;
    }

    /**
     * 判断是否重复内容
     */
    public boolean isRepeated(int type, String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        if (content.length() <= TEXT_LENGTH) {
            return false;
        }
        removeExpiredPublishContents();
        // THEME records are checked in isRepeatTheme; any other type value goes to isRepeatComment
        // with that type.
        switch (type) {
            case PublishContentInfo.Type.THEME:
                return isRepeatTheme(content);
            default:
                return isRepeatComment(type, content);
        }
    }

    private boolean isRepeatTheme(String content) {
        long unid = LoginManager.getInstance().getUnid();
        for (PublishContentInfo info : mPublishContentInfos) {
            if (unid != info.unid) {
                continue;
            }
            if (info.type != PublishContentInfo.Type.THEME) {
                continue;
            }
            if (!isHighSimilarity(content, info.content)) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Counts similar records of the same user and type, and stops as soon as the count reaches
     * MAX_SIMILARITY_COUNT.
     */
    private boolean isRepeatComment(int type, String content) {
        long unid = LoginManager.getInstance().getUnid();
        int highSimilarityCount = 0;
        for (PublishContentInfo info : mPublishContentInfos) {
            if (unid != info.unid) {
                continue;
            }
            if (type != info.type) {
                continue;
            }
            if (isHighSimilarity(content, info.content)) {
                ++highSimilarityCount;
            }
            if (highSimilarityCount >= MAX_SIMILARITY_COUNT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skips short text the same way isRepeated does. It also skips text highly similar to any
     * stored record of the same type, regardless of user, so a near-duplicate is kept once with
     * its first time.
     */
    public void addPublishContent(int type, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (content.length() <= TEXT_LENGTH) {
            return;
        }

        for (PublishContentInfo info : mPublishContentInfos) {
            if (info.type != type) {
                continue;
            }
            if (!isHighSimilarity(content, info.content)) {
                continue;
            }
            // 内容相似度高就不在添加进去了
            return;
        }
        // The record is stamped with the current user and time, so it expires KEEP_TIME after
        // being added.
        long unid = LoginManager.getInstance().getUnid();

        PublishContentInfo publishContentInfo = new PublishContentInfo();
        publishContentInfo.unid = unid;
        publishContentInfo.type = type;
        publishContentInfo.content = content;
        publishContentInfo.time = System.currentTimeMillis();

        mPublishContentInfos.add(publishContentInfo);
        saveData();
    }
}
