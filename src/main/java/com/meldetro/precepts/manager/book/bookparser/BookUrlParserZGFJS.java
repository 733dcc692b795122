/*
 * Downloads numbered web pages 1 to 175 one after another on a background thread and turns each
 * into a chapter. For each page, parseUrl fetches it with Jsoup and splits the first paragraph's
 * text at the 原文 marker into title and body. check then flags the name and format reshapes the
 * text. startParse numbers every chapter, placeholders included, after parseContent has run on it.
 * A failed page yields a chapter named 解析失败 with the URL as content. currentIndex is only ever
 * advanced, so one instance runs the page sequence once.
 */
package com.meldetro.precepts.manager.book.bookparser;

import android.text.TextUtils;

import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.manager.book.bean.BookChapter;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * http://www.ewenyan.com/articles/zgfjs/_index_.html
 * 其中_index_从1开始到175
 */
public class BookUrlParserZGFJS extends BookParser {
    private static final String TAG = "BookUrlParserZGFJS";
    private static final String URL = "http://www.ewenyan.com/articles/zgfjs/_index_.html";
    private static final int BID = 29;
    private static final int startIndex = 1;
    private static final int endIndex = 175;

    public BookUrlParserZGFJS(CallBack callBack) {
        super(callBack);
    }

    private int currentIndex = startIndex;

    /**
     * Chapter numbering counter, reset at each startParse.
     */
    private int index = 0;

    @Override
    public void startParse() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<BookChapter> out = new ArrayList<>();
                index = 0;
                while (true) {
                    String url = getNextUrl();
                    if (TextUtils.isEmpty(url)) {
                        break;
                    } else {
                        BookChapter chapter = parseUrl(url);
                        if (chapter == null) {
                            chapter = new BookChapter();
                            chapter.content = url;
                            chapter.name = "解析失败";
                        }
                        chapter.parseContent();
                        chapter.bid = BID;
                        out.add(chapter);
                        // Numbering is applied here to every entry, so a failed fourth page is
                        // named "4、解析失败".
                        chapter.name = (++index) + "、" + chapter.name;
                    }
                }
                onParseResult(out);
            }
        }).start();
    }

    private BookChapter parseUrl(String url) {
        Log.e(TAG, "parseUrl:" + url);
        BookChapter chapter = null;
        // Any exception leaves content null and the method returns null. This covers a page with
        // no p element and a text lacking 原文.
        try {
            chapter = new BookChapter();
            Document document = Jsoup.connect(url).timeout(5000).get();

            Elements elements = document.select("p");
            Element titleElement = elements.get(0);

            String text = titleElement.wholeText();
            // For "标题\n【原文】甲", 原文 sits at 4: the name is substring(0, 2), "标题", and the content
            // starts at 3, "【原文】甲", keeping the opening bracket. If 原文 is absent, indexOf gives -1
            // and substring throws, which is caught below.
            int applyIndex = text.indexOf("原文");
            chapter.name = text.substring(0, applyIndex - 2).trim();
            chapter.content = text.substring(applyIndex - 1);

            check(chapter);
            format(chapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(chapter.content) || TextUtils.isEmpty(chapter.name)) {
            return null;
        } else {
            return chapter;
        }
    }

    private void delLable(BookChapter chapter, String lable) {
        if (TextUtils.isEmpty(chapter.content)) {
            return;
        }
        int index = chapter.content.indexOf(lable);
        if (index < 0) {
            return;
        }
        chapter.content = chapter.content.substring(0, index - 1);
        chapter.content = chapter.content.trim();
    }

    private void format(BookChapter chapter) {
        if (chapter.content == null) {
            return;
        }

        if (!chapter.content.contains("原文")) {
            chapter.content = "【原文】" + chapter.content;
        }
        final String tagStart = "tag_start";
        final String tagEnd = "tag_end";
        // Brackets become 【】 with each 】 ending exactly one line, and newline runs become a
        // newline plus full-width indent. Sentence-ending lines gain a blank line and headings
        // lose their indent. 【译文 gets two newlines before it, and 【注释 gets one.
        chapter.content = (tagStart + chapter.content
                .replaceAll("\r\n", "\n")
                .replace(",", "，")
                .replace("?", "？")
                .replace(";", "；")
                .replace("!", "！")
                .replace(":", "：")
                .replace("[", "【")
                .replace("]", "】")
                .replaceAll("\n】", "】")
                .replaceAll("】\n", "】")
                .replaceAll("】", "】\n")
                + tagEnd)
                .replaceAll("\n+\\s*", "\n　　")
                .replaceAll(tagStart + "\\s*", "　　")
                .replaceAll("\\s*" + tagEnd, "")
                .replace("。\n", "。\n\n")
                .replace("...\n", "...\n\n")
                .replace("…\n", "…\n\n")
                .replace("！\n", "！\n\n")
                .replace("？\n", "？\n\n")
                .replace("　　【", "【")
                .replaceAll("\n\n【译文", "【译文")
                .replaceAll("【译文", "\n\n【译文")
                .replaceAll("【注释", "\n【注释");
    }

    /**
     * Prefixes stack with the last check outermost, for example "(缺少译文)(缺少原文)title"; startParse
     * later puts the number in front of them.
     */
    private void check(BookChapter chapter) {
        if (chapter.content == null) {
            return;
        }
        if (chapter.content.contains("版权")) {
            chapter.name = "(包含版权声明)" + chapter.name;
        }
        if (!chapter.content.contains("原文")) {
            chapter.name = "(缺少原文)" + chapter.name;
        }
        if (!chapter.content.contains("译文")) {
            chapter.name = "(缺少译文)" + chapter.name;
        }
    }

    /**
     * Hands out 1 through 175 by post-increment, then null, which ends the loop in startParse.
     */
    private String getNextUrl() {
        int index = currentIndex++;
        if (index > endIndex) {
            return null;
        } else {
            return URL.replace("_index_", "" + index);
        }
    }

    @Override
    public int getBID() {
        return BID;
    }
}
