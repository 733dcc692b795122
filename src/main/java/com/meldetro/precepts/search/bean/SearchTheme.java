/*
 * Represents one post found by search, with its author, counters and optional highlighted title
 * and content. The title and content getters prefer non-empty highlight lists run through
 * SearchTextUtil.handleText, falling back to title and sub_content. The user getters return ""
 * when the user or the field is missing. images is kept as JSON text and parsed again on every
 * getShowImages call.
 */
package com.meldetro.precepts.search.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.search.SearchTextUtil;

import java.util.List;

public class SearchTheme {

    public int comment_num;
    public int diss_num;
    public int tid;
    public String images;
    public int like_num;
    public String title;
    public String sub_content;
    public User user;
    public String ctime;
    public Highlight _highlight;
    public int home;
    public int jing;
    public int level;
    public String is_recommend;
    public int delete;

    public static class User {
        public String nickname;
        public String avatar;
        public long usnid;
        public String usid;
    }

    public static class Highlight {
        public List<String> content;
        public List<String> title;
    }

    public String getShowTitle() {
        if(_highlight != null && _highlight.title != null && !_highlight.title.isEmpty()) {
            return SearchTextUtil.handleText(_highlight.title);
        }

        return title == null ? "" : title;
    }

    public String getShowContent() {
        if(_highlight != null && _highlight.content != null && !_highlight.content.isEmpty()) {
            return SearchTextUtil.handleText(_highlight.content);
        }

        // The fallback is sub_content, the only plain content field here.
        return sub_content == null ? "" : sub_content;
    }

    // images holds a JSON array of image URLs
    public String[] getShowImages() {
        if(TextUtils.isEmpty(images)) {
            return null;
        }

        List<String> imgArray;
        try {
            imgArray = JSON.parseArray(images, String.class);
        } catch (Exception e) {
            imgArray = null;
        }

        // A parse failure and an empty array both give null, never a zero-length array, so callers
        // need a single null check. Example: ["a.jpg","b.jpg"] yields a two-element array, while
        // [] yields null.
        return (imgArray != null && !imgArray.isEmpty()) ? imgArray.toArray(new String[0]) : null;
    }

    public String getShowNickname() {
        if(user == null || TextUtils.isEmpty(user.nickname)) {
            return "";
        } else {
            return user.nickname;
        }
    }

    public String getShowAvatar() {
        if(user == null || TextUtils.isEmpty(user.avatar)) {
            return "";
        } else {
            return user.avatar;
        }
    }

}
