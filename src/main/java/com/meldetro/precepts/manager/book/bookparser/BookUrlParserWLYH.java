/*
 * Downloads numbered web pages 0 to 226 one after another on a background thread and turns each
 * into a chapter holding an original text and its translation. getNextUrl walks currentIndex
 * through the page numbers. parseUrl fetches each page with Jsoup, takes the first paragraph as
 * the title, gathers the paragraphs mentioning 原文 or 译文, flags the name through check and reshapes
 * the text through format. A failed page becomes a placeholder named 解析失败 whose content is the
 * URL, so the list keeps one entry per page. startParse does not reset currentIndex, so a second
 * call on the same instance delivers an empty list.
 */
package com.meldetro.precepts.manager.book.bookparser;

import android.text.TextUtils;

import com.meldetro.precepts.manager.book.bean.BookChapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * http://www.ewenyan.com/articles/wlyh/_index_.html
 * 其中_index_从0开始到226
 */
public class BookUrlParserWLYH extends BookParser {
    private static final String TAG = "BookUrlParserWLYH";
    private static final String URL = "http://www.ewenyan.com/articles/wlyh/_index_.html";
    private static final int BID = 21;
    private static final int startIndex = 0;
    private static final int endIndex = 226;

    public BookUrlParserWLYH(CallBack callBack) {
        super(callBack);
    }

    /**
     * Cursor into the page numbers, advanced only by getNextUrl.
     */
    private int currentIndex = startIndex;

    /**
     * Chapter numbering counter, reset at each startParse and bumped only for pages that parse.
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
                    }
                }
                onParseResult(out);
            }
        }).start();
    }

    /**
     * The chapter is created before the network call, so after an IOException it still exists with
     * empty content and the method returns null.
     */
    private BookChapter parseUrl(String url) {
        BookChapter chapter = null;
        try {
            chapter = new BookChapter();
            Document document = Jsoup.connect(url).timeout(5000).get();

            Elements elements = document.select("p");
            if (elements.isEmpty()) {
                return null;
            }
            Element titleElement = elements.get(0);
            int size = elements.size();
            int startIndex = 1;
            for (int i = startIndex; i < size; i++) {
                Element element = elements.get(i);
                String content = element.wholeText();
                // Collection stops as soon as both markers have appeared, so later paragraphs such
                // as commentary are skipped.
                if (content.contains("原文") ||
                        content.contains("译文")) {
                    if (TextUtils.isEmpty(chapter.content)) {
                        chapter.content = content;
                    } else {
                        chapter.content += "\n" + content;
                    }
                    if (chapter.content.contains("原文") && chapter.content.contains("译文")) {
                        break;
                    }
                }
            }

            chapter.bid = BID;
            // Failed pages never reach this line, so numbering skips them and placeholders carry
            // no number.
            chapter.name = (++index) + "、" + titleElement.text();
            // check runs before format, so it still sees commentary that delLable later cuts off;
            // a 版权 notice there still marks the name.
            check(chapter);
            format(chapter);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(chapter.content) || TextUtils.isEmpty(chapter.name)) {
            return null;
        } else {
            return chapter;
        }
    }

    /**
     * Keeps the text before the label minus the one character just ahead of it, usually a newline,
     * then trims.
     */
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
        delLable(chapter, "评说");
        delLable(chapter, "评论");
        delLable(chapter, "评语");

        if (!chapter.content.contains("原文")) {
            chapter.content = "【原文】" + chapter.content;
        }
        final String tagStart = "tag_start";
        final String tagEnd = "tag_end";
        // Square brackets become 【】, and each 】 ends exactly one line: newlines around it are
        // removed first, then one is added after. Newline runs then become a newline plus
        // full-width indent, and sentence-ending lines gain a blank line. Indents before 【 are
        // dropped so headings sit flush. 【译文 gets exactly two newlines in front, because existing
        // pairs are removed before new ones are added.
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
                .replaceAll("【译文", "\n\n【译文");
    }

    /**
     * Flags stack with the last check outermost, so a page lacking both markers is named
     * "(缺少译文)(缺少原文)3、title".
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
     * Post-increment hands out 0 through 226; the next call returns null, which ends the loop in
     * startParse.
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
