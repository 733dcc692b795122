/*
 * Merges highlight snippets into one display string. It joins them with an ellipsis, turns em
 * highlight tags into coloured font tags, and then applies KeyWordFilter's replacements. Null or
 * empty input gives an empty string.
 */
package com.meldetro.precepts.search;

import android.text.TextUtils;

import com.meldetro.precepts.manager.community.KeyWordFilter;

import java.util.List;

public class SearchTextUtil {
    public static String handleText(List<String> texts) {
        if (texts == null || texts.isEmpty()) {
            return "";
        }
        // 用...连接全部文本
        String str = TextUtils.join("...", texts);
        str = str.replaceAll("<em>", "<font color=#79bbb5>")
                .replaceAll("</em>", "</font>");
        str = KeyWordFilter.getInstance().replaceKeyWord(str);
        return str;
    }
}
