/*
 * Builds book 73 from the text files in sdcard/jhmd. On a worker thread it orders the file names
 * by their leading number, reads each file and wraps it in a BookChapter. Each chapter is named by
 * the part of the file name after the first dot, and its content is the file text reformatted by
 * formatContent. The finished list goes to onParseResult from that same thread, so the callback
 * runs off the thread that called startParse.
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

public class BookTxtParserJHMD extends BookParser {
    private static final String TAG = BookTxtParserJHMD.class.getSimpleName();
    private static final int BID = 73;
    private int currentIndex = 0;
    private int index  = 0;

    public BookTxtParserJHMD(CallBack cb) {
        super(cb);
    }

    /**
     * Reads the number before the first dot as the sort key; a name without a dot sorts as 0.
     */
    private int getIndex(String fileName) {
        int start = fileName.indexOf(".");
        if (start < 0)
            return 0;
        return Commons.parseInt(fileName.substring(0, start), 0);
    }

    /**
     * Takes everything after the first dot, less .txt; replaceAll reads .txt as a regex, so its
     * dot matches any character.
     */
    private String getTitle(String fileName) {
        int start = fileName.indexOf(".");
        if (start < 0)
            return fileName;

        fileName = fileName.replaceAll(".txt", "");
        return fileName.substring(start+1, fileName.length());
    }

    private String getName(String fileName) {
        int start = fileName.indexOf(".");
        if (start < 0)
            return fileName;

        // Full-width colons become spaces only in the display name; the title used to spot a
        // heading line keeps them.
        fileName=fileName.replaceAll("：", " ");
        fileName = fileName.replaceAll(".txt", "");
        return fileName.substring(start+1, fileName.length());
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
                File dir = new File("sdcard/jhmd");
                String[] names = dir.list();
                if (!dir.exists() || names == null) {
                    onParseResult(new ArrayList<BookChapter>());
                    return;
                }

                // Arrays.asList wraps the array, so sorting reorders it in place; the stable sort
                // keeps listing order for equal numbers.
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
                    String content = FileUtil.readFileSdcard("sdcard/jhmd/" + fileName, null);

                    BookChapter bookChapter = new BookChapter();
                    bookChapter.name = getName(fileName);
                    bookChapter.content = formatContent(getTitle(fileName), content, true, false);
                    bookChapter.parseContent();
                    bookChapter.bid = BID;

                    bookChapters.add(bookChapter);
                }

                onParseResult(bookChapters);
            }
        }).start();
    }

    // 若第一行有标题，则移除
    private String removeTitle(String title, String content) {
        // Drops the first line when it contains 章 or, once trimmed, equals the title; text with no
        // newline is returned whole.
        int index = content.indexOf("\n");
        if (index < 0)
            return content;
        String firstLine = content.substring(0, index);
        if (firstLine.contains("章") || firstLine.trim().equals(title))
            content = content.substring(index+1);
        return content;
    }

    public String formatContent(String title, String content, boolean firstLineBreak, boolean lastLineBreak) {
        content = removeTitle(title, content);
        content = content.trim();
        if (TextUtils.isEmpty(content))
            return content;
        String rep = firstLineBreak ? "\n\n　　" : "\n　　";
        String start = lastLineBreak ? "\n　　" : "　　";

        content = "tag_start" + content + "tag_end";
        String rp1 = content.replaceAll("\n+\\s*", rep);
        String rp2 = rp1.replaceAll("tag_start\\s*", start);
        String rp3 = rp2.replaceAll("\\s*tag_end", "\n");

        // replace is literal, unlike replaceAll, so ?, [ and ] need no escaping.
        rp3 = rp3.replace(",", "，");
        rp3 = rp3.replace("?", "？");
        rp3 = rp3.replace(";", "；");
        rp3 = rp3.replace("!", "！");
        rp3 = rp3.replace(":", "：");
        rp3 = rp3.replace("[", "【");
        rp3 = rp3.replace("]", "】");

        // Only without blank lines between paragraphs: a line ending in 。, ..., …, ！ or ？ gets an
        // extra newline.
        if (!firstLineBreak) {
            rp3 = rp3.replace("。\n", "。\n\n");
            rp3 = rp3.replace("...\n", "...\n\n");
            rp3 = rp3.replace("…\n", "…\n\n");
            rp3 = rp3.replace("！\n", "！\n\n");
            rp3 = rp3.replace("？\n", "？\n\n");
        }

        // Several trailing newlines collapse into one.
        return rp3.replaceAll("\\s*tag_end", "\n").replaceAll("\n+$", "\n");
    }
}
