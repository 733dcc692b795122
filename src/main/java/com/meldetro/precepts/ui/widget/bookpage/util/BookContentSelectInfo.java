/*
 * Plain holder for one text selection, identified by user, book and chapter, with its text, start
 * and end markers and a time; it is handed to BookContentSelectListener.
 */
package com.meldetro.precepts.ui.widget.bookpage.util;

public class BookContentSelectInfo {
    public int uid;
    public int bid;
    public int cid;
    public int version;
    public int type = 0;

    public String text;

    public int startIndex;
    public int startPos;
    public int endIndex;
    public int endPos;

    public long time;

    /**
     * Lists every field in declaration order with text in single quotes; a null text prints as
     * null.
     */
    @Override
    public String toString() {
        return "BookContentSelectInfo{" +
                "uid=" + uid +
                ", bid=" + bid +
                ", cid=" + cid +
                ", version=" + version +
                ", type=" + type +
                ", text='" + text + '\'' +
                ", startIndex=" + startIndex +
                ", startPos=" + startPos +
                ", endIndex=" + endIndex +
                ", endPos=" + endPos +
                ", time=" + time +
                '}';
    }
}
