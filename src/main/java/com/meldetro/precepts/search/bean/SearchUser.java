/*
 * Holds one user search hit. getShowNickname returns the highlighted nickname fragments processed
 * by SearchTextUtil.handleText when that list is non-empty; otherwise it returns the plain
 * nickname, or "" if that is null.
 */
package com.meldetro.precepts.search.bean;

import com.meldetro.precepts.search.SearchTextUtil;

import java.util.List;

public class SearchUser {

    public String uid;
    public long usnid;
    public String nickname;
    public String avatar;
    public int admin;
    public String sign;
    public String sex;
    public long mute_time;
    public Highlight _highlight;

    public static class Highlight {
        public List<String> nickname;
    }

    public String getShowNickname() {
        if(_highlight != null && _highlight.nickname != null && !_highlight.nickname.isEmpty()) {
            return SearchTextUtil.handleText(_highlight.nickname);
        }

        return nickname == null ? "" : nickname;
    }
}
