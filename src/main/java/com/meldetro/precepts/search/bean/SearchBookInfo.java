/*
 * Carries one book-info search hit and picks the text to show for its name and brief. Each getter
 * prefers the highlighted fragment list when it has at least one entry, passing it to
 * SearchTextUtil.handleText. Otherwise it falls back to the plain field, returning "" for null.
 */
package com.meldetro.precepts.search.bean;

import com.meldetro.precepts.search.SearchTextUtil;

import java.util.List;

public class SearchBookInfo {

    public int bid;
    public String name;
    public String thumb;
    public String author;
    public String brief;
    public int cid;
    public int comment_num;
    public int like_num;
    public Highlight _highlight;

    public static class Highlight {
        public List<String> name;
        public List<String> brief;
    }

    public String getShowName() {
        if(_highlight != null && _highlight.name != null && !_highlight.name.isEmpty()) {
            return SearchTextUtil.handleText(_highlight.name);
        }

        return name == null ? "" : name;
    }

    public String getShowBrief() {
        if(_highlight != null && _highlight.brief != null && !_highlight.brief.isEmpty()) {
            return SearchTextUtil.handleText(_highlight.brief);
        }

        return brief == null ? "" : brief;
    }
}
