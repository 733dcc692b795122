/*
 * Builds book 30 from the text files in sdcard/zqbk. A worker thread sorts the names by leading
 * number, names each chapter after its file without .txt, formats the text and passes the list to
 * onParseResult. Unlike the other parsers, this one matches the heading line loosely against the
 * chapter name, ignoring the number prefix and a byte order mark.
 */
package com.meldetro.precepts.manager.book.bookparser;

import android.text.TextUtils;

import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.manager.book.bean.BookChapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BookTxtParserJXBJ extends BookParser {
    private static final String TAG = BookTxtParserJXBJ.class.getSimpleName();
    private static final int BID = 30;
    private int currentIndex = 0;
    private int index  = 0;

    public BookTxtParserJXBJ(CallBack cb) {
        super(cb);
    }

    /**
     * Sort key: the number before the first dot, or 0 without a dot.
     */
    private int getIndex(String fileName) {
        int start = fileName.indexOf(".");
        if (start < 0)
            return 0;
        return Commons.parseInt(fileName.substring(0, start), 0);
    }

    /**
     * The number prefix stays in the name; removeTitle strips it only for comparison.
     */
    private String getName(String fileName) {
        fileName = fileName.replaceAll(".txt", "");
        return fileName;
    }

    @Override
    public int getBID() {
        return BID;
    }

    @Override
    public void startParse() {
        // File reading runs off the calling thread. If the directory is absent or unreadable, it
        // calls onParseResult with an empty list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File("sdcard/zqbk");
                String[] names = dir.list();
                if (!dir.exists() || names == null) {
                    onParseResult(new ArrayList<BookChapter>());
                    return;
                }

                List<String> fileNames = Arrays.asList(names);

                Collections.sort(fileNames, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        int l = getIndex(lhs);
                        int r = getIndex(rhs);
                        return l-r;
                    }
                });

                List<BookChapter> bookChapters = new ArrayList<>();

                for (String fileName : fileNames) {
                    String content = FileUtil.readFileSdcard("sdcard/zqbk/" + fileName, null);

                    BookChapter bookChapter = new BookChapter();
                    bookChapter.name = getName(fileName);
                    bookChapter.content = formatContent(content, bookChapter.name, true, false);
                    bookChapter.parseContent();
                    bookChapter.bid = BID;

                    bookChapters.add(bookChapter);
                }

                onParseResult(bookChapters);
            }
        }).start();
    }

    // 删除第一行标题（若有）
    private String removeTitle(String content, String title) {
        // A dot at index 1 to 3 marks a prefix of up to three digits, which is cut, e.g. "12.出发"
        // becomes "出发"; a dot at 0 or later than 3 leaves the title whole.
        int index = title.indexOf(".");
        if (index > 0 && index < 4)  // 标号不超过三位
            title = title.substring(index+1);

        index = content.indexOf("\n");
        if (index < 0)
            return content;
        String firstLine = content.substring(0, index).trim().replace("\ufeff", "");  // 去除文件头BOM
        // A blank first line keeps the whole text, even if a heading follows it.
        if (TextUtils.isEmpty(firstLine)) // 保留全部
            return content;

        // The first line is dropped when either string contains the other and their lengths differ
        // by under 6. E.g. title "出发" and line "第一章 出发" differ by 4, so the line is dropped; a
        // line of 8 or more characters containing the title is kept.
        if ((firstLine.contains(title) && firstLine.length() - title.length() < 6) ||
                (title.contains(firstLine) && title.length() - firstLine.length() < 6))
            content = content.substring(index+1);

        return content;
    }

    public String formatContent(String content, String title, boolean firstRowBreak, boolean lastRowBreak) {
        // trim runs after the title is removed, so blank lines left at the start are removed too.
        content = removeTitle(content, title).trim();
        if (TextUtils.isEmpty(content))
            return content;

        String rep = firstRowBreak ? "\n\n　　" : "\n　　";
        String start = lastRowBreak ? "\n　　" : "　　";

        // The markers separate the outer whitespace, which becomes the start indent and one
        // closing newline, from inner runs of line breaks, each replaced by rep.
        content = "tag_start" + content + "tag_end";
        content = content.replaceAll("\n+\\s*", rep);
        content = content.replaceAll("tag_start\\s*", start);
        content = content.replaceAll("\\s*tag_end", "\n");

        content = content.replace(",", "，");
        content = content.replace("?", "？");
        content = content.replace(";", "；");
        content = content.replace("!", "！");
        content = content.replace(":", "：");
        content = content.replace("[", "【");
        content = content.replace("]", "】");

        // With firstRowBreak false, a line ending in sentence punctuation gains a blank line after
        // it.
        if (!firstRowBreak) {
            content = content.replace("。\n", "。\n\n");
            content = content.replace("...\n", "...\n\n");
            content = content.replace("…\n", "…\n\n");
            content = content.replace("！\n", "！\n\n");
            content = content.replace("？\n", "？\n\n");
        }

        return content.replaceAll("\\s*tag_end", "\n").replaceAll("\n+$", "\n");
    }
}
