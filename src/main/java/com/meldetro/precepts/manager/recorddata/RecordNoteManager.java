/*
 * Caches the user's notes per month and answers per-day queries from that cache. refreshNotes
 * fetches one month asynchronously, stores the parsed list under a month key, and announces the
 * refresh, failure and change through broadcasts that carry year and month. getRecordNotes filters
 * a cached month by date string and note type. A lock guards the map between the HTTP callback and
 * readers, and only refreshNotes fills it.
 */
package com.meldetro.precepts.manager.recorddata;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.note.NoteDateUtil;
import com.meldetro.precepts.note.NoteInfo;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordNoteManager {
    public static final int ALL_TYPE = 0;

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    @Retention(RetentionPolicy.SOURCE)
    public @interface NoteType {}

    private static class Holder {
        private static final RecordNoteManager instance = new RecordNoteManager();
    }

    /**
     * The key is year * 100 + month. A yyyyMMdd calendarNum divided by 100 gives the same key.
     */
    private Map<Integer, List<NoteInfo>> monthNotesMap = new HashMap<>(); // yyyyMM -> List<NoteInfo>
    private final Object lock = new Object();

    private RecordNoteManager() { }

    public static RecordNoteManager getInstance() {
        return Holder.instance;
    }

    public void refreshNotes(NoteInfo note) {
        if (note == null)
            return;

        int yearNum = NoteDateUtil.getYear(note);
        int monthNum = NoteDateUtil.getMonth(note);
        refreshNotes(yearNum, monthNum);
    }

    public void refreshNotes(int yearNum, int monthNum) {
        // Out of range, nothing is fetched and nothing is broadcast.
        if (yearNum < 1900 || yearNum > 2200 || monthNum <= 0 || monthNum > 12)
            return;

        // Sent before the request, so a listener always sees it first.
        sendBroadcast("com.meldetro.precepts.action_record_note_refresh", yearNum, monthNum);

        int startCalendarNum = CalendarHelper.getFirstDayOfMonth(yearNum, monthNum);
        int endCalendarNum = CalendarHelper.getLastDayOfMonth(yearNum, monthNum);
        String startDate = CalendarHelper.formatCalendarNum(startCalendarNum, DATE_FORMAT);
        String endDate = CalendarHelper.formatCalendarNum(endCalendarNum, DATE_FORMAT);
        Http.url("https://api.example/note/note/listsMyByDate")
                .setMethod(Http.GET)
                .add("startDate", startDate)
                .add("endDate", endDate)
                .enqueue(result -> {
                    if (!result.isSuccess()) {
                        sendBroadcast("com.meldetro.precepts.action_record_note_failure", yearNum, monthNum);
                        return;
                    }

                    List<NoteInfo> list = null;
                    try {
                        list = JSON.parseArray(result.data, NoteInfo.class);
                    } catch (Exception e) {
                        /* ignored */
                    }
                    // An unparseable body sends no broadcast after the refresh one and leaves any
                    // cached list for that month unchanged.
                    if (list == null)
                        return;

                    synchronized (lock) {
                        Integer key = yearNum * 100 + monthNum;
                        monthNotesMap.put(key, list);
                    }
                    sendBroadcast("com.meldetro.precepts.action_record_note_change", yearNum, monthNum);
                });
    }

    /**
     * Returns null when the month was never loaded, and an empty list when it is loaded but no
     * note has that date. ALL_TYPE keeps every note of the day.
     */
    public List<NoteInfo> getRecordNotes(int calendarNum, @NoteType int noteType) {
        if (calendarNum < 19000101 || calendarNum > 22001231)
            return null;

        String date = CalendarHelper.formatCalendarNum(calendarNum, DATE_FORMAT);
        Integer monthKey = calendarNum / 100;

        synchronized (lock) {
            if (!monthNotesMap.containsKey(monthKey))
                return null;

            List<NoteInfo> list = monthNotesMap.get(monthKey);
            if (list == null)
                return null;

            List<NoteInfo> result = new ArrayList<>();
            for (NoteInfo note : list) {
                if (!TextUtils.equals(note.date, date))
                    continue;
                if (noteType == ALL_TYPE || getNoteType(note) == noteType)
                    result.add(note);
            }
            return result;
        }
    }

    /**
     * notes must not be null. No notes gives the "not recorded" text, several give a count, and
     * one gives its preview or an empty string.
     */
    public String getNotesRecordContent(List<NoteInfo> notes) {
        if (notes.isEmpty())
            return "未记录";
        if (notes.size() > 1)
            return "共" + notes.size() + "篇";

        NoteInfo note = notes.get(0);
        if (!TextUtils.isEmpty(note.sub_content))
            return note.sub_content;
        return "";
    }

    public void clearAllData() {
        synchronized (lock) {
            monthNotesMap.clear();
        }
    }

    // 101 gong, 102 guo, 108 note
    private @NoteType int getNoteType(NoteInfo noteInfo) {
        if (noteInfo != null) {
            if (TextUtils.equals(noteInfo.tag, "gong"))
                return RecordInfoBase.RECORD_TYPE_GONG;
            if (TextUtils.equals(noteInfo.tag, "guo"))
                return RecordInfoBase.RECORD_TYPE_GUO;
        }
        return RecordInfoBase.RECORD_TYPE_NOTE;
    }

    public boolean isRecordNoteType(int type) {
        return type == RecordInfoBase.RECORD_TYPE_GONG
                || type == RecordInfoBase.RECORD_TYPE_GUO
                || type == RecordInfoBase.RECORD_TYPE_NOTE;
    }

    private void sendBroadcast(String action, int yearNum, int monthNum) {
        Intent intent = new Intent(action);
        intent.putExtra("year", yearNum);
        intent.putExtra("month", monthNum);
        PreceptsApplication.getInstance().sendBroadcast(intent);
    }
}
