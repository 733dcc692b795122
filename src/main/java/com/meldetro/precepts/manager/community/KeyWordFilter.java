/*
 * Masks configured keywords in community text. A server config entry gives an md5 and a download
 * path. update downloads the file to a temporary path and copies it over the local file only when
 * its hash matches. loadData then reads, hashes and decrypts the local file into a
 * keyword-to-replacement map and compiles one alternation pattern from it. The many replace
 * methods walk comments, themes, push messages, challenge goals and check-in logs, passing text
 * fields through replaceKeyWord and nicknames through StringUtil.formatNickName, with pattern and
 * map as shared singleton state that resetData clears and loadData rebuilds.
 */
package com.meldetro.precepts.manager.community;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.bean.ZqUserInfo;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.checkin.bean.CheckInLog;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.commons.Md5Util;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.commons.StringUtil;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.push.bean.MessageLike;
import com.meldetro.precepts.manager.push.bean.MessageReplyBook;
import com.meldetro.precepts.manager.push.bean.MessageReplyMusic;
import com.meldetro.precepts.manager.push.bean.MessageReplyThread;
import com.meldetro.precepts.manager.push.bean.MessageSystem;
import com.meldetro.precepts.manager.push.bean.PushConversation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeyWordFilter {

    private final String TAG = "KeyWordFilter";

    /**
     * Single alternation of all quoted keywords, longest first; null means nothing is loaded, and
     * replaceKeyWord then returns its input unchanged.
     */
    private Pattern mPattern;
    /**
     * Keyword to replacement text, as parsed from the decrypted file; created once in initData and
     * cleared in place by resetData, so it is never null after construction.
     */
    private Map<String, String> mKeywordReplaceMap = null;

    /**
     * MD5 of the raw, still encrypted file text. update compares it with the md5 in the server
     * config, and check2UpdateFile hashes the raw downloaded text the same way.
     */
    private String mCurrentMD5;

    /**
     * Default masks keyed by keyword length, filled by initDefReplaceStr with one to ten
     * asterisks.
     */
    private Map<Integer, String> mDefReplaceStr = null;

    /**
     * Runs initData, which builds the default masks and performs the first loadData from disk.
     */
    private KeyWordFilter() {
        initData();
    }

    /**
     * Holder is initialised on the first getInstance call, so the instance and its file load are
     * created lazily and once, under the JVM's class-initialisation locking.
     */
    private static class Holder {
        private static KeyWordFilter mInstance = new KeyWordFilter();
    }

    public static KeyWordFilter getInstance() {
        return Holder.mInstance;
    }

    /**
     * Returns null when PathUtil gives no file directory; loadData and update then return without
     * doing anything.
     */
    public static String getFilterFilePath() {
        File diskCacheDir = PathUtil.getFileDir();
        if (diskCacheDir == null) {
            return null;
        }
        return diskCacheDir.getAbsolutePath() + "/config/keyword.zqt";
    }

    /**
     * Clears the map in place and drops the pattern and hash, so update will treat any config md5
     * as new.
     */
    public void resetData() {
        mKeywordReplaceMap.clear();
        mPattern = null;
        mCurrentMD5 = null;
    }

    /**
     * Rebuilds the filter from the local file. It resets first, so any early return (no config
     * entry, no path, no file, empty map) leaves filtering off rather than keeping old keywords.
     * Any exception is logged with the raw text and reported to the crash reporter.
     */
    public void loadData() {
        String json = null;
        try {
            resetData();

            String keywordConfig = ServCfg.getText("keyword_filter_config", null);
            // 没有配置过滤的关键词
            if (TextUtils.isEmpty(keywordConfig)) {
                return;
            }

            String filterFilePath = getFilterFilePath();
            if (filterFilePath == null) {
                return;
            }
            if (!FileUtil.isExsist(filterFilePath)) {
                return;
            }
            json = FileUtil.readFileSdcard(filterFilePath, "UTF-8");

            // 计算md5
            mCurrentMD5 = Md5Util.md5(json);

            // 解密
            json = AESCrypt.getInstance().decrypt(json);

            // The decrypted text must be a JSON object of keyword to replacement; an empty object
            // leaves mPattern null.
            Map<String, String> keywordReplaceMap = JSON.parseObject(json, Map.class);
            if (keywordReplaceMap == null || keywordReplaceMap.isEmpty()) {
                return;
            }
            mKeywordReplaceMap.putAll(keywordReplaceMap);

            // Copies the keys into a list so they can be sorted apart from the HashMap's order.
            List<String> keywordList = Arrays.asList(mKeywordReplaceMap.keySet().toArray(new String[0]));
            // Longest first because regex alternation takes the first alternative that matches at
            // a position. With keywords "ab" and "abc" the pattern becomes abc|ab, so "abcd" is
            // masked as a whole "abc" rather than "ab" plus a leftover "c". Keywords of equal
            // length keep no defined order.
            Collections.sort(keywordList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    if (o1.length() > o2.length()) {
                        return -1;
                    } else if (o1.length() < o2.length()) {
                        return 1;
                    }
                    return 0;
                }
            });
            StringBuffer pattern = new StringBuffer();
            for (String keyword : keywordList) {
                if (pattern.length() > 0) {
                    pattern.append("|");
                }
                // Pattern.quote makes regex metacharacters in a keyword match literally, so a
                // keyword like "a.b" matches only that exact text.
                pattern.append(Pattern.quote(keyword));
            }
            mPattern = Pattern.compile(pattern.toString());

        } catch (Exception e) {
            Log.e(TAG, "loadData error: " + json);
            BuglyLog.e(TAG, "loadData error: " + json);
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Checks the server config and fetches a new keyword file when its md5 differs from the loaded
     * one. A missing config entry clears the filter at once. The download is asynchronous; its
     * callback verifies and installs the file, then reloads.
     */
    public void update() {
        try {
            String keywordConfig = ServCfg.getText("keyword_filter_config", null);
            // 没有配置过滤的关键词
            if (TextUtils.isEmpty(keywordConfig)) {
                resetData();
                return;
            }

            final Config config = JSON.parseObject(keywordConfig, Config.class);
            if (config == null) {
                return;
            }
            // 如果当前度数据的md5和配置文件中的md5一致，说明最新的数据已经加载，无需更新
            if (!TextUtils.isEmpty(mCurrentMD5) && mCurrentMD5.equals(config.md5)) {
                return;
            }
            // 获取本地数据文件路径
            final String filterFilePath = getFilterFilePath();
            if (filterFilePath == null) {
                return;
            }
            // 下载数据配置文件
            final String downloadPath = filterFilePath + ".tmp";

            Http.url(config.path)
                    .download(downloadPath, new Http.SimpleDownloadCallBack() {
                        @Override
                        public void onResult(File file) {
                            if (file != null) {
                                // loadData runs even when check2UpdateFile rejected the download;
                                // in that case it simply reloads the existing file.
                                check2UpdateFile(config, downloadPath, filterFilePath);
                                // 重新加载数据
                                KeyWordFilter.getInstance().loadData();
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Installs the downloaded file only when it is non-empty and its MD5 equals config.md5. The
     * old file is deleted first, and if that delete fails the old file stays. Errors are printed
     * and otherwise ignored.
     */
    private void check2UpdateFile(Config config, String downloadPath, String filterFilePath) {
        if (!FileUtil.isExsist(downloadPath)) {
            return;
        }
        try {
            String content = FileUtil.readFileSdcard(downloadPath, "UTF-8");
            if (TextUtils.isEmpty(content)) {
                return;
            }
            String md5NewFile = Md5Util.md5(content);
            if (!md5NewFile.equals(config.md5)) {
                return;
            }
            if (FileUtil.isExsist(filterFilePath)) {
                if (!FileUtil.deleteFile(filterFilePath)) {
                    return;
                }
            }
            FileUtil.copyFile(downloadPath, filterFilePath);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The default masks and the map must exist before loadData, which calls resetData and clears
     * that map.
     */
    private void initData() {
        initDefReplaceStr();
        mKeywordReplaceMap = new HashMap<>();

        loadData();
    }

    /**
     * Returns a new list of the current keywords in the map's unordered key order; changing it
     * does not affect the filter.
     */
    public List<String> getKeyWordList() {
        List<String> list = new ArrayList<>();
        if (mKeywordReplaceMap == null) {
            return list;
        }
        for (String key : mKeywordReplaceMap.keySet()) {
            list.add(key);
        }
        return list;
    }

    /**
     * A comment whose content is null is skipped, leaving its nickname and replies as they are.
     * Otherwise the nickname is formatted, the text is filtered and each reply goes through
     * replaceCCommentKeyword.
     */
    public void replaceCommentInfoKeyword(CommentListInfo.CommentInfo commentInfo) {
        if (commentInfo == null) {
            return;
        }
        if (commentInfo.content == null) {
            return;
        }

        commentInfo.setUserNickname(
                StringUtil.formatNickName(commentInfo.getUserNickname()));

        commentInfo.content = replaceKeyWord(commentInfo.content);

        if (commentInfo.ccomment_list != null && commentInfo.ccomment_list.size() > 0) {
            replaceCCommentKeyword(commentInfo.ccomment_list);
        }
    }

    /**
     * Same steps as replaceCommentInfoKeyword for each element, but without the null-content skip,
     * since replaceKeyWord passes null through.
     */
    public void replaceCommentKeyword(List<CommentListInfo.CommentInfo> commentInfoList) {
        if (commentInfoList == null) {
            return;
        }
        for (CommentListInfo.CommentInfo commentInfo : commentInfoList) {
            commentInfo.setUserNickname(
                    StringUtil.formatNickName(commentInfo.getUserNickname()));

            commentInfo.content = replaceKeyWord(commentInfo.content);

            if (commentInfo.ccomment_list != null && commentInfo.ccomment_list.size() > 0) {
                replaceCCommentKeyword(commentInfo.ccomment_list);
            }
        }
    }

    /**
     * Filters each reply and both its nicknames, then the parent comment it carries, which
     * replaceCommentInfoKeyword ignores when null.
     */
    public void replaceCCommentInfoWithCommentKeyWord(List<CommentListInfo.CCommentInfoWithComment> ccommentInfoWithCommentList) {
        if (ccommentInfoWithCommentList == null) {
            return;
        }
        for (CommentListInfo.CCommentInfoWithComment ccommentInfoWithComment : ccommentInfoWithCommentList) {
            ccommentInfoWithComment.setUserNickname(
                    StringUtil.formatNickName(ccommentInfoWithComment.getUserNickname()));

            ccommentInfoWithComment.setToUserNickname(
                    StringUtil.formatNickName(ccommentInfoWithComment.getToUserNickname()));

            ccommentInfoWithComment.content = replaceKeyWord(ccommentInfoWithComment.content);

            replaceCommentInfoKeyword(ccommentInfoWithComment.comment);
        }
    }

    /**
     * Title and summary are always filtered, while the content list is left as is for home items
     * and admin authors. Otherwise a new list replaces content, keeping non-text entries unchanged
     * in their original positions.
     */
    public void replaceThemeKeyword(ThemeListInfo.ThemeInfo themeInfo) {
        themeInfo.setUserNickname(
                StringUtil.formatNickName(themeInfo.getUserNickname()));

        themeInfo.sub_content = replaceKeyWord(themeInfo.sub_content);
        themeInfo.title = replaceKeyWord(themeInfo.title);

        if (themeInfo.content == null) {
            return;
        }

        // 主页和管理员内容不处理
        if (themeInfo.isHome()
                || themeInfo.author_is_admin) {
            return;
        }

        List<String> contentList = new ArrayList<>();
        for (String content : themeInfo.content) {
            // 非文字内容不处理
            if (!ForumThreadContentHelp.isText(content)) {
                contentList.add(content);
                continue;
            }

            contentList.add(replaceKeyWord(content));
        }
        themeInfo.content = contentList;
    }

    public void replaceThemeKeyword(List<ThemeListInfo.ThemeInfo> themeInfoList) {
        if (themeInfoList == null) {
            return;
        }
        for (ThemeListInfo.ThemeInfo themeInfo : themeInfoList) {
            replaceThemeKeyword(themeInfo);
        }
    }

    public void replaceCCommentKeyword(List<CommentListInfo.CCommentInfo> ccommentInfoList) {
        if (ccommentInfoList == null) {
            return;
        }
        for (CommentListInfo.CCommentInfo ccommentInfo : ccommentInfoList) {
            ccommentInfo.setUserNickname(
                    StringUtil.formatNickName(ccommentInfo.getUserNickname()));

            ccommentInfo.setToUserNickname(
                    StringUtil.formatNickName(ccommentInfo.getToUserNickname()));

            ccommentInfo.content = replaceKeyWord(ccommentInfo.content);
        }
    }

    public void replaceCommentInfoWithThemeKeyWord(List<CommentListInfo.CommentInfoWithTheme> commentInfoWithThemeList) {
        if (commentInfoWithThemeList == null) {
            return;
        }
        for (CommentListInfo.CommentInfoWithTheme commentInfoWithTheme : commentInfoWithThemeList) {
            commentInfoWithTheme.setUserNickname(
                    StringUtil.formatNickName(commentInfoWithTheme.getUserNickname()));

            commentInfoWithTheme.content = replaceKeyWord(commentInfoWithTheme.content);

            replaceCommonThemeInfo(commentInfoWithTheme.theme_info);
            if (commentInfoWithTheme.ccomment_list != null
                    && commentInfoWithTheme.ccomment_list.size() > 0) {
                replaceCCommentKeyword(commentInfoWithTheme.ccomment_list);
            }
        }
    }

    /**
     * A theme info with tid 0 keeps its title unfiltered.
     */
    public void replaceCommonThemeInfo(CommentListInfo.CommonThemeInfo commonThemeInfo) {
        if (commonThemeInfo.tid == 0) {
            return;
        }
        commonThemeInfo.title = replaceKeyWord(commonThemeInfo.title);
    }

    /**
     * Only formats nicknames; no keyword masking is applied to these users.
     */
    public void replaceZqUserInfoList(List<ZqUserInfo> zqUserInfoList) {
        if (zqUserInfoList == null) {
            return;
        }
        for (ZqUserInfo zqUserInfo : zqUserInfoList) {
            zqUserInfo.nickname = StringUtil.formatNickName(zqUserInfo.nickname);
        }
    }

    public void replacePushConversation(PushConversation conversation) {
        if (conversation == null) {
            return;
        }
        conversation.setTitle(replaceKeyWord(conversation.getTitle()));
        conversation.setMessage(replaceKeyWord(conversation.getMessage()));
    }

    /**
     * Each text field goes through replaceKeyWord, which leaves null fields null.
     */
    public void replaceMessageReplyThread(MessageReplyThread messageReplyThread) {
        if (messageReplyThread == null) {
            return;
        }
        messageReplyThread.setThread_title(replaceKeyWord(messageReplyThread.getThread_title()));
        messageReplyThread.short_message = replaceKeyWord(messageReplyThread.short_message);
        messageReplyThread.setReply_content(replaceKeyWord(messageReplyThread.getReply_content()));
        messageReplyThread.setTo_content(replaceKeyWord(messageReplyThread.getTo_content()));
    }

    public void replaceMessageLike(MessageLike messageLike) {
        if (messageLike == null) {
            return;
        }
        messageLike.short_message = replaceKeyWord(messageLike.short_message);
        messageLike.to_content = replaceKeyWord(messageLike.to_content);
    }

    public void replaceMessageSystem(MessageSystem messageSystem) {
        if (messageSystem == null) {
            return;
        }
        messageSystem.short_message = replaceKeyWord(messageSystem.short_message);
        messageSystem.message = replaceKeyWord(messageSystem.message);
    }

    public void replaceMessageReplyBook(MessageReplyBook replyBook) {
        if (replyBook == null) {
            return;
        }
        replyBook.thread_title = replaceKeyWord(replyBook.thread_title);
        replyBook.short_message = replaceKeyWord(replyBook.short_message);
        replyBook.reply_content = replaceKeyWord(replyBook.reply_content);
        replyBook.to_content = replaceKeyWord(replyBook.to_content);
    }

    public void replaceMessageReplyMusic(MessageReplyMusic replyMusic) {
        if (replyMusic == null) {
            return;
        }
        replyMusic.thread_title = replaceKeyWord(replyMusic.thread_title);
        replyMusic.short_message = replaceKeyWord(replyMusic.short_message);
        replyMusic.reply_content = replaceKeyWord(replyMusic.reply_content);
        replyMusic.to_content = replaceKeyWord(replyMusic.to_content);
    }

    /**
     * Unlike the community lists, the user nickname here is keyword-filtered rather than passed to
     * formatNickName. Content entries that are not text are kept as they are.
     */
    public void replaceChallengeGoal(ChallengeGoal challengeGoal) {
        if (challengeGoal == null) {
            return;
        }
        challengeGoal.title = replaceKeyWord(challengeGoal.title);
        challengeGoal.sub_content = replaceKeyWord(challengeGoal.sub_content);

        if (challengeGoal.content != null) {
            List<String> contents = new ArrayList<>();
            for (String content : challengeGoal.content) {
                // 非文字内容不处理
                if (!ForumThreadContentHelp.isText(content)) {
                    contents.add(content);
                    continue;
                }

                contents.add(replaceKeyWord(content));
            }
            challengeGoal.content = contents;
        }

        if (challengeGoal.user != null) {
            challengeGoal.user.nickname = replaceKeyWord(challengeGoal.user.nickname);
        }
    }

    /**
     * Filters the log's summary, its text content entries, the target title and summary, and the
     * user nickname, each part only when present.
     */
    public void replaceCheckInLog(CheckInLog log) {
        if (log == null) {
            return;
        }
        log.sub_content = replaceKeyWord(log.sub_content);

        if (log.content != null) {
            List<String> contents = new ArrayList<>();
            for (String content : log.content) {
                // 非文字内容不处理
                if (!ForumThreadContentHelp.isText(content)) {
                    contents.add(content);
                    continue;
                }

                contents.add(replaceKeyWord(content));
            }
            log.content = contents;
        }

        if (log.target != null) {
            log.target.title = replaceKeyWord(log.target.title);
            log.target.sub_content = replaceKeyWord(log.target.sub_content);
        }

        if (log.user != null) {
            log.user.nickname = replaceKeyWord(log.user.nickname);
        }
    }

    /**
     * Returns the input itself when it is null, when the user is a volunteer, when an admin's text
     * already holds the marker bracket 「 from an earlier pass, or when nothing matches. Otherwise
     * each match is replaced with the result of getReplaceStr.
     */
    public String replaceKeyWord(String origin) {
        if (origin == null) {
            return origin;
        }
        // 义工不过滤关键词
        if (LoginManager.getInstance().isVolunteer()) {
            return origin;
        }
        // 管理员或者义工
        if (LoginManager.getInstance().isAdminOrVolunteer()) {
            // 如果关键词被标记过了，则不再管正文内容了
            if (origin.contains("「")) {
                return origin;
            }
        }

        // Reads the field once, so the null check and the matcher use the same pattern even if
        // loadData reassigns it meanwhile.
        Pattern pattern = mPattern;
        if (pattern == null) {
            return origin;
        }

        Matcher matcher = pattern.matcher(origin);
        // Created only on the first match, so text without keywords is returned as the original
        // instance with no copy.
        StringBuffer sb = null;
        while (matcher.find()) {
            if (sb == null) {
                sb = new StringBuffer();
            }
            // quoteReplacement stops a $ or backslash in the replacement from being read as a
            // group reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(getReplaceStr(matcher.group())));
        }
        if (sb == null) {
            return origin;
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Uses the configured replacement, or a length-based mask when that is empty. For admins the
     * original keyword is appended in corner brackets: key "abc" with replacement "x" becomes
     * x「abc」, which is the marker replaceKeyWord checks so it does not mark twice.
     */
    private String getReplaceStr(String key) {
        String replaceStr = mKeywordReplaceMap.get(key);
        if (TextUtils.isEmpty(replaceStr)) {
            replaceStr = getDefReplaceStr(key);
        }
        // 管理员在关键词后面加标记
        if (LoginManager.getInstance().isAdmin()) {
            return replaceStr + "「" + key + "」";
        }
        return replaceStr;
    }

    /**
     * Keys of length 1 to 10 get that many asterisks. An empty key or a longer one gets a single
     * asterisk, so a 12-character key becomes "*".
     */
    private String getDefReplaceStr(String key) {
        if (TextUtils.isEmpty(key)) {
            return "*";
        }
        int keyLength = key.length();
        String replaceStr = mDefReplaceStr.get(keyLength);
        if (!TextUtils.isEmpty(replaceStr)) {
            return replaceStr;
        }

        return "*";
    }

    private void initDefReplaceStr() {
        mDefReplaceStr = new HashMap<>();

        mDefReplaceStr.put(1, "*");
        mDefReplaceStr.put(2, "**");
        mDefReplaceStr.put(3, "***");
        mDefReplaceStr.put(4, "****");
        mDefReplaceStr.put(5, "*****");
        mDefReplaceStr.put(6, "******");
        mDefReplaceStr.put(7, "*******");
        mDefReplaceStr.put(8, "********");
        mDefReplaceStr.put(9, "*********");
        mDefReplaceStr.put(10, "**********");
    }

    /**
     * Shape of the keyword_filter_config server entry: md5 is compared with the hash of the raw
     * file text, and path is the download URL.
     */
    public static class Config {
        public String md5;
        public String path;
    }
}
