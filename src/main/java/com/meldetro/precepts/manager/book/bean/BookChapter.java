/*
 * Holds one chapter of a book. The body arrives in content as a JSON string array, and
 * parseContent expands it into contents. The two newBy factories build placeholders with loading
 * text, an empty Navigation and isContentComplete false. parseContent treats content that is not a
 * JSON array as one tagged text block. It then splits any block longer than 10000 characters at
 * line breaks through handleLongText and splitLongText.
 */
package com.meldetro.precepts.manager.book.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.helper.ForumThreadContentHelp;

import java.util.ArrayList;
import java.util.List;

public class BookChapter {
    public int cid;
    public int bid;
    public int word_count;
    public String name;
    public String big_title;
    public String content;  // json格式的List<String>
    public int version;

    public List<String> contents;  // 从content转换过来
    public boolean isContentComplete = true;
    public Navigation nav;

    public static class Navigation {
        public int pre;
        public int next;
    }

    private static final int MAX_TEXT_LENGTH = 10000;

    public static BookChapter newBy(int bid, BookCatalogChapter bookCatalogChapter) {
        BookChapter bookChapter = new BookChapter();
        bookChapter.bid = bid;
        bookChapter.cid = bookCatalogChapter.cid;
        bookChapter.name = bookCatalogChapter.name;
        bookChapter.big_title = bookCatalogChapter.big_title;
        bookChapter.content = "加载中…";
        // The placeholder text goes through parseContent so contents is filled at once; the flag
        // is set afterwards because parseContent does not touch it.
        bookChapter.parseContent();
        bookChapter.isContentComplete = false;
        bookChapter.nav = new Navigation();
        return bookChapter;
    }

    public static BookChapter newBy(int bid, int cid) {
        BookChapter bookChapter = new BookChapter();
        bookChapter.bid = bid;
        bookChapter.cid = cid;
        bookChapter.content = "加载中…";
        bookChapter.parseContent();
        bookChapter.isContentComplete = false;
        bookChapter.nav = new Navigation();
        return bookChapter;
    }

    /**
     * With a big_title, returns it and the name on two lines; otherwise returns only the name.
     */
    public String getTitleName() {
        if (TextUtils.isEmpty(big_title))
            return name;
        return big_title + "\n" + name;
    }

    public void parseContent() {
        // Null or empty content gives an empty list rather than null.
        if (TextUtils.isEmpty(content)) {
            contents = new ArrayList<>();
            return;
        }
        try {
            contents = JSON.parseArray(content, String.class);
        } catch(Exception e) {
            // 非json格式时，整体作为一段文本
            contents = new ArrayList<>();
            contents.add(ForumThreadContentHelp.addTextTag(content));
        }
        // Runs on whichever list was built; a null result from parseArray stays null, because
        // handleLongText returns on null.
        handleLongText(contents);
    }

    /**
     * 文本格式的才进行要处理，否则原样返回
     */
    private void handleLongText(List<String> list) {
        if (list == null)
            return;
        List<String> newList = new ArrayList<>();
        for (String s : list) {
            if (s.length() > MAX_TEXT_LENGTH)
                newList.addAll(splitLongText(s));
            else
                newList.add(s);
        }
        // Clearing and refilling keeps the same list object, so the contents field sees the split
        // pieces.
        list.clear();
        list.addAll(newList);
    }

    /**
     * 若不能按行分割，则返回自身
     */
    private List<String> splitLongText(String text) {
        List<String> result = new ArrayList<>();
        // Blocks that ForumThreadContentHelp does not treat as text are returned whole.
        if (!ForumThreadContentHelp.isText(text)) {
            result.add(text);
            return result;
        }

        String content = ForumThreadContentHelp.getContent(text);
        int textLen = content.length();
        int startIndex = 0;
        while (startIndex < content.length()) {
            String strTemp;
            int rowBreakIndex;
            // Each piece runs up to the first newline at or after startIndex+10000, without that
            // newline. E.g. 25000 characters with newlines at 12000 and 23000 give [0,12000),
            // [12001,23000) and [23001,25000). If no newline follows, the rest becomes one piece,
            // so a piece may exceed 10000.
            if (startIndex + MAX_TEXT_LENGTH >= textLen) {
                strTemp = content.substring(startIndex, textLen);
                result.add(ForumThreadContentHelp.addTextTag(strTemp));
                break;
            } else {
                rowBreakIndex = content.indexOf("\n", startIndex + MAX_TEXT_LENGTH);
                if (rowBreakIndex < 0) {
                    strTemp = content.substring(startIndex, textLen);
                    result.add(ForumThreadContentHelp.addTextTag(strTemp));
                    break;
                } else {
                    strTemp = content.substring(startIndex, rowBreakIndex);
                    result.add(ForumThreadContentHelp.addTextTag(strTemp));
                }
            }
            startIndex = rowBreakIndex+1;
        }
        return result;
    }

}
