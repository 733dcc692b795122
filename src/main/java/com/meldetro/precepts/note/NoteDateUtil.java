/*
 * Reads a note's date string in yyyy-MM-dd form through CalendarHelper and builds display labels
 * from its parts.
 */
package com.meldetro.precepts.note;

import com.meldetro.precepts.ui.helper.CalendarHelper;

public class NoteDateUtil {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    public static String formatYear(int year) {
        return year + "年";
    }

    public static String formatYear(NoteInfo note) {
        return formatYear(getYear(note));
    }

    /**
     * Puts a line break between month and day; for example, 3 and 7 give "3月\n7日".
     */
    public static String formatDate(int month, int day) {
        return month + "月\n" + day + "日";
    }

    public static String formatDate(NoteInfo note) {
        return formatDate(getMonth(note), getDay(note));
    }

    /**
     * Converts the date string to CalendarHelper's integer form, which NoteContentHelper stores
     * after the date tag.
     */
    public static int getDateNum(NoteInfo note) {
        return CalendarHelper.getCalendarNum(note.date, DATE_FORMAT);
    }

    public static int getYear(NoteInfo note) {
        return CalendarHelper.getYear(note.date, DATE_FORMAT);
    }

    public static int getMonth(NoteInfo note) {
        return CalendarHelper.getMonth(note.date, DATE_FORMAT);
    }

    public static int getDay(NoteInfo note) {
        return CalendarHelper.getDay(note.date, DATE_FORMAT);
    }
}
