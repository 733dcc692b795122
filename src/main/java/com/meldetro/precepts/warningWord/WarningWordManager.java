package com.meldetro.precepts.warningWord;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holding the warning words, a JSON string list kept AES-encrypted in a local file. The
 * editor uploads that file to OSS as keywordfilter/warning_words_list.txt; update() fetches it
 * back. The check methods run on a worker thread, so the list is replaced, never changed in place.
 */
public class WarningWordManager {
    private static final String DOWNLOAD_URL = "http://forum.content.example/keywordfilter/warning_words_list.txt";

    private volatile List<String> mWarningWordList = new ArrayList<>();

    private WarningWordManager() {
    }

    private static class Holder {
        private static final WarningWordManager instance = new WarningWordManager();
    }

    public static WarningWordManager getInstance() {
        return Holder.instance;
    }

    public interface UpdateCB {
        void onUpdateSuccess();
    }

    /**
     * Null when the app files dir is unavailable.
     */
    public static String getLocalFilePath() {
        File dir = PathUtil.getFileDir();
        if (dir == null) {
            return null;
        }
        return dir.getAbsolutePath() + "/config/warning_word.zqt";
    }

    /**
     * Replaces the words with the local file's. A missing or unreadable file leaves no words.
     */
    public void loadData() {
        List<String> list = new ArrayList<>();
        String filePath = getLocalFilePath();
        if (filePath != null && FileUtil.isExsist(filePath)) {
            try {
                String content = AESCrypt.getInstance().decrypt(FileUtil.readFileSdcard(filePath, "UTF-8"));
                List<String> words = JSON.parseArray(content, String.class);
                if (words != null) {
                    for (String word : words) {
                        if (!TextUtils.isEmpty(word)) {
                            list.add(word);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mWarningWordList = list;
    }

    public List<String> getWarningWordList() {
        return new ArrayList<>(mWarningWordList);
    }

    /**
     * Downloads the uploaded list over the local file and reloads it. cb runs only on success.
     */
    public void update(UpdateCB cb) {
        String filePath = getLocalFilePath();
        if (filePath == null) {
            return;
        }
        Http.url(DOWNLOAD_URL).download(filePath, new Http.SimpleDownloadCallBack() {
            @Override
            public void onResult(File file) {
                if (file == null) {
                    return;
                }
                loadData();
                if (cb != null) {
                    cb.onUpdateSuccess();
                }
            }
        });
    }

    private boolean containsWarningWord(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (String word : mWarningWordList) {
            if (text.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The themes whose title, summary or content holds a warning word, in their original order.
     */
    public List<ThemeListInfo.ThemeInfo> getWarningThemeList(List<ThemeListInfo.ThemeInfo> list) {
        List<ThemeListInfo.ThemeInfo> warningList = new ArrayList<>();
        for (ThemeListInfo.ThemeInfo info : list) {
            boolean warning = containsWarningWord(info.title) || containsWarningWord(info.sub_content);
            if (!warning && info.content != null) {
                for (String line : info.content) {
                    warning |= containsWarningWord(line);
                }
            }
            if (warning) {
                warningList.add(info);
            }
        }
        return warningList;
    }

    public List<CommentListInfo.CommentInfo> getWarningCommentList(List<CommentListInfo.CommentInfo> list) {
        List<CommentListInfo.CommentInfo> warningList = new ArrayList<>();
        for (CommentListInfo.CommentInfo info : list) {
            if (containsWarningWord(info.content)) {
                warningList.add(info);
            }
        }
        return warningList;
    }

    public List<CommentListInfo.CCommentInfo> getWarningCCommentList(List<CommentListInfo.CCommentInfo> list) {
        List<CommentListInfo.CCommentInfo> warningList = new ArrayList<>();
        for (CommentListInfo.CCommentInfo info : list) {
            if (containsWarningWord(info.content)) {
                warningList.add(info);
            }
        }
        return warningList;
    }
}
