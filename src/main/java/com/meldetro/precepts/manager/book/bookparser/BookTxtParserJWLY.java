/*
 * Builds book 63 from the text files in sdcard/jwly in the same way. A worker thread sorts the
 * names by leading number, formats each file with formatContent and names the chapter with
 * getName, then hands the list to onParseResult. Here a first line counts as a heading when it
 * contains 【, and chapter names are rebuilt from the bracketed file names.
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

public class BookTxtParserJWLY extends BookParser {
    private static final String TAG = BookTxtParserJWLY.class.getSimpleName();
    private static final int BID = 63;
    private int currentIndex = 0;
    private int index  = 0;

    public BookTxtParserJWLY(CallBack cb) {
        super(cb);
    }

    /**
     * The number before the first dot, or 0 without a dot, is the only sort key.
     */
    private int getIndex(String fileName) {
        int start = fileName.indexOf(".");
        if (start < 0)
            return 0;
        return Commons.parseInt(fileName.substring(0, start), 0);
    }

    /**
     * After dropping two fixed phrases and .txt, cuts the first dot and the character after it.
     * E.g. "3.【第一季】标题.txt" gives "第一季】标题", which contains 季 and becomes "标题 第一季"; "5.【番外】后记.txt"
     * gives "番外后记".
     */
    private String getName(String fileName) {
        int start = fileName.indexOf(".");
        if (start < 0)
            return fileName;

        fileName = fileName.replaceAll("飞翔经验：", "");
        fileName = fileName.replaceAll("原创", "");
        fileName = fileName.replaceAll(".txt", "");
        fileName = fileName.substring(start+2, fileName.length());

        if (!fileName.contains("季"))
            return fileName.replaceAll("】", "");

        fileName = fileName.trim();
        String[] fileNames = fileName.split("】");
        // Without 】 after trimming, split gives one part and the name stays as is.
        if (fileNames.length < 2)
            return fileName;
        return fileNames[1].trim() + " " + fileNames[0].trim();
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
                File dir = new File("sdcard/jwly");
                String[] list = dir.list();
                if (!dir.exists() || list == null) {
                    onParseResult(new ArrayList<BookChapter>());
                    return;
                }
                List<String> fileNames = Arrays.asList(list);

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
                    String content = FileUtil.readFileSdcard("sdcard/jwly/" + fileName, null);

                    BookChapter bookChapter = new BookChapter();
                    // formatContent gets no title here; heading detection relies on 【 alone.
                    bookChapter.content = formatContent(content, true, false);
                    bookChapter.name = getName(fileName);
                    bookChapter.parseContent();
                    bookChapter.bid = BID;

                    bookChapters.add(bookChapter);
                }

                onParseResult(bookChapters);
            }
        }).start();
    }

    // 若第一行有标题，则移除
    private String removeTitle(String content) {
        // Only a first line containing 【 is dropped; text without a newline is kept whole.
        int index = content.indexOf("\n");
        if (index < 0)
            return content;
        String firstLine = content.substring(0, index);
        if (!firstLine.contains("【"))
            return content;
        return content.substring(index+1, content.length());
    }

    public String formatContent(String content, boolean firstLineBreak, boolean lastLineBreak) {
        content = removeTitle(content);
        content = content.trim();
        if (TextUtils.isEmpty(content))
            return content;
        String rep = firstLineBreak ? "\n\n　　" : "\n　　";
        String start = lastLineBreak ? "\n　　" : "　　";

        content = "tag_start" + content + "tag_end";
        String rp1 = content.replaceAll("\n+\\s*", rep);
        String rp2 = rp1.replaceAll("tag_start\\s*", start);
        String rp3 = rp2.replaceAll("\\s*tag_end", "\n");

        rp3 = rp3.replace(",", "，");
        rp3 = rp3.replace("?", "？");
        rp3 = rp3.replace(";", "；");
        rp3 = rp3.replace("!", "！");
        rp3 = rp3.replace(":", "：");
        rp3 = rp3.replace("[", "【");
        rp3 = rp3.replace("]", "】");

        if (!firstLineBreak) {
            rp3 = rp3.replace("。\n", "。\n\n");
            rp3 = rp3.replace("...\n", "...\n\n");
            rp3 = rp3.replace("…\n", "…\n\n");
            rp3 = rp3.replace("！\n", "！\n\n");
            rp3 = rp3.replace("？\n", "？\n\n");
        }

        // The closing pattern folds several trailing newlines into one.
        return rp3.replaceAll("\\s*tag_end", "\n").replaceAll("\n+$", "\n");
    }

}
