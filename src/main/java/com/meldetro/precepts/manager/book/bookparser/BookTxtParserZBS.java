/*
 * Builds a book from numbered text files in the sdcard/zbs directory and hands the chapters to the
 * parser callback. startParse runs on a new thread and orders the file names by the number before
 * their first dot. For each file it reads the text, cleans it with formatContent (which first
 * drops a chapter heading line through removeTitle), derives the name with getName and tags the
 * chapter with BID. A missing or unlistable directory still produces a result: an empty chapter
 * list.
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

public class BookTxtParserZBS extends BookParser {
    private static final String TAG = "BookTxtParserZBS";
    private static final int BID = 71;

    public BookTxtParserZBS(CallBack callBack) {
        super(callBack);
    }

    private int currentIndex = 0;

    private int index = 0;

    @Override
    public void startParse() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File("sdcard/zbs");
                String[] names = dir.list();
                // dir.list() returns null when the path is absent or not a directory, so either
                // test ends the parse with an empty list.
                if (!dir.exists() || names == null) {
                    onParseResult(new ArrayList<BookChapter>());
                    return;
                }
                List<String> fileNames = Arrays.asList(names);
                // Numeric ordering puts "2.x.txt" before "10.x.txt", which plain string order
                // would reverse; a name without a dot sorts as 0, ahead of numbered ones.
                Collections.sort(fileNames, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return getIndex(o1) - getIndex(o2);
                    }
                });
                List<BookChapter> chapters = new ArrayList<>();
                for (String fileName : fileNames) {
                    String content = FileUtil.readFileSdcard("sdcard/zbs/" + fileName, null);
                    BookChapter chapter = new BookChapter();
                    chapter.content = formatContent(content, true, false);
                    chapter.name = getName(fileName);
                    chapter.parseContent();
                    chapter.bid = BID;
                    chapters.add(chapter);
                }
                onParseResult(chapters);
            }
        }).start();
    }

    private String removeTitle(String content) {
        int addIndex = 1;
        int end = content.indexOf("\n");
        if (end < 0) {
            return content;
        }
        String title = content.substring(0, end);
        // The first line counts as a heading only if it contains 章; otherwise end and addIndex are
        // zeroed so substring(0) keeps the whole text. Text with no newline is returned unchanged.
        if (!title.contains("章")) {
            addIndex = 0;
            end = 0;
        }
        return content.substring(end + addIndex);
    }

    private int getIndex(String name) {
        int end = name.indexOf(".");
        if (end < 0) {
            return 0;
        }
        String sub = name.substring(0, end);
        return Commons.parseInt(sub, 0);
    }

    /**
     * The dot position is taken before the replacements, and swapping each full-width colon for a
     * space keeps the length, so "3.第三章：开始.txt" yields "第三章 开始". For "abc.txt" the dot is at 3,
     * stripping leaves "abc", 4 exceeds its length, and "abc" is returned whole.
     */
    private String getName(String name) {
        int end = name.indexOf(".");
        if (end < 0) {
            return name;
        }
        name = name.replaceAll("：", " ");
        name = name.replaceAll(".txt", "");
        if (end + 1 > name.length()) {
            return name;
        }
        return name.substring(end + 1, name.length());
    }

    public String formatContent(String content, boolean addBlankLine, boolean needBlankBetweenSentences) {
        content = removeTitle(content);
        content = content.trim();
        if (TextUtils.isEmpty(content)) {
            return content;
        }

        String seprator = addBlankLine ? "\n\n　　" : "\n　　";
        content = ("tag_start" + content + "tag_end")
                .replaceAll("\n+\\s*", seprator)
                .replaceAll("tag_start\\s*", !needBlankBetweenSentences ? "　　" : "\n　　")
                .replaceAll("\\s*tag_end", "\n")
                .replace(",", "，").replace("?", "？")
                .replace(";", "；").replace("!", "！")
                .replace(":", "：").replace("[", "【").replace("]", "】");
        // Without blank separators, a blank line is still added after lines ending in sentence
        // punctuation.
        if (!addBlankLine) {
            content = content.replace("。\n", "。\n\n")
                    .replace("...\n", "...\n\n")
                    .replace("…\n", "…\n\n")
                    .replace("！\n", "！\n\n")
                    .replace("？\n", "？\n\n");
        }
        content = content.replaceAll("\\s*tag_end", "\n");
        // Collapses any trailing run of newlines to one.
        content = content.replaceAll("\n+$", "\n");
        return content;
    }

    @Override
    public int getBID() {
        return BID;
    }
}
