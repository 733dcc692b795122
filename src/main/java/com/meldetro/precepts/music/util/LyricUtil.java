/*
 * Parses LRC lyric text into a Lyric object. The input is split into lines, and each line is
 * sorted into either a timed lyric line or a title, artist, album or offset tag. The timed lines
 * are then ordered by start time. Timestamps in the forms mm:ss.xxx, mm:ss.xx and mm:ss are
 * converted to milliseconds.
 */
package com.meldetro.precepts.music.util;

import android.text.TextUtils;

import com.meldetro.precepts.music.bean.Lyric;

import java.util.ArrayList;
import java.util.Collections;

public class LyricUtil {

    public interface CallBack {
        void onSuccess(int musicId, Lyric lyric);
    }

    /**
     * Returns null for empty input. Otherwise the result always has a non-null lrcLines list,
     * which may be empty.
     */
    public static Lyric parse(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        Lyric lyric = new Lyric();
        lyric.lrcLines = new ArrayList<>();
        // Splits only on CRLF, so text with bare LF line endings ends up as a single line.
        String[] lines = src.split("\r\n");
        for (String line : lines) {
            parseLineText(line, lyric);
        }
        // Sorting is needed because timestamps in the file may be out of order. Collections.sort
        // is stable, so lines with equal times keep their file order.
        sortLrcLine(lyric);
        return lyric;
    }

    private static void sortLrcLine(Lyric lyric) {
        if (lyric != null && lyric.lrcLines != null && !lyric.lrcLines.isEmpty()) {
            Collections.sort(lyric.lrcLines, (o1, o2) -> {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                return Long.compare(o1.time, o2.time);
            });
        }
    }

    /**
     * Lines that match no pattern, including blank and unknown tags, are ignored.
     */
    private static void parseLineText(String src, Lyric lyric) {
        if (TextUtils.isEmpty(src)) {
            return;
        }
        String text = src.trim();
        int length = text.length();
        // Timed patterns are checked before the tags, and each needs at least one character of
        // text after the closing bracket.
        if (text.matches("^\\[\\d\\d:\\d\\d.\\d\\d\\d].+$")
                || text.matches("^\\[\\d\\d:\\d\\d.\\d\\d].+$")
                || text.matches("^\\[\\d\\d:\\d\\d].+$")) {
            parseLrcLine(text, lyric);
        } else if (text.matches("^\\[ti:.*]$")) {
            // Removes the four-character prefix such as "[ti:" and the closing bracket, so
            // "[ti:Song]" gives "Song".
            lyric.title = text.substring(4, length - 1);
        } else if (text.matches("^\\[ar:.*]$")) {
            lyric.singer = text.substring(4, length - 1);
        } else if (text.matches("^\\[al:.*]$")) {
            lyric.album = text.substring(4, length - 1);
        } else if (text.matches("^\\[offset:.*]")) {
            // "[offset:" is eight characters long. A value that is not a number leaves the offset
            // at 0 instead of failing the whole parse.
            long offset = 0;
            try {
                offset = Long.parseLong(text.substring(8,length - 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            lyric.offset = offset;
        }
    }

    private static void parseLrcLine(String text, Lyric lyric) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Lyric.LrcLine lrcLine = new Lyric.LrcLine();
        // The pattern checks run longest first because each shorter form's text would otherwise
        // swallow part of the timestamp.
        if (text.matches("^\\[\\d\\d:\\d\\d.\\d\\d\\d].+$")) {
            lrcLine.time = parseTimeStr(text.substring(1, 10));
            lrcLine.text = text.substring(11);
        } else if (text.matches("^\\[\\d\\d:\\d\\d.\\d\\d].+$")) {
            // Example: "[01:02.34]Hello" takes "01:02.34" as its time and "Hello" as its text.
            lrcLine.time = parseTimeStr(text.substring(1, 9));
            lrcLine.text = text.substring(10);
        } else if (text.matches("^\\[\\d\\d:\\d\\d].+$")) {
            lrcLine.text = text.substring(7);
            lrcLine.time = parseTimeStr(text.substring(1, 6));
        }
        lyric.lrcLines.add(lrcLine);
    }

    /**
     * Chooses the format by string length: 9 means milliseconds, 8 means hundredths and 5 means
     * whole seconds. Any other length or a parse failure gives 0.
     */
    private static long parseTimeStr(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        long time = 0;
        int minute;
        int second;
        int millisecond;
        if (text.length() == 9) {
            try {
                minute = Integer.parseInt(text.substring(0, 2));
                second = Integer.parseInt(text.substring(3, 5));
                millisecond = Integer.parseInt(text.substring(6, 9));
                time = minute * 60 * 1000L + second * 1000 + millisecond;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else if (text.length() == 8){
            try {
                minute = Integer.parseInt(text.substring(0, 2));
                second = Integer.parseInt(text.substring(3, 5));
                millisecond = Integer.parseInt(text.substring(6, 8));
                // Hundredths are scaled by 10, so "01:02.34" gives 60000 + 2000 + 340 = 62340 ms.
                time = minute * 60 * 1000L + second * 1000 + millisecond * 10;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else if (text.length() == 5){
            try {
                minute = Integer.parseInt(text.substring(0, 2));
                second = Integer.parseInt(text.substring(3, 5));
                time = minute * 60 * 1000L + second * 1000;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return time;
    }
}
