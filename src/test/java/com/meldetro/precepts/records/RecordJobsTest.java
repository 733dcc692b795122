package com.meldetro.precepts.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.DataBackupHelper;
import com.meldetro.precepts.manager.RecordConfig;
import com.meldetro.precepts.manager.recorddata.RecordDataManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.activity.ActivitySetting;
import com.meldetro.precepts.ui.activity.ActivityStatistics;
import com.meldetro.precepts.ui.activity.DataBackupActivity;
import com.meldetro.precepts.ui.activity.RecordCustomActivity;
import com.meldetro.precepts.ui.UIConstants;
import com.meldetro.precepts.ui.widget.calendar.CalendarView;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.LayoutRecordCustomItemEx;
import com.meldetro.precepts.ui.widget.LayoutRecordExpandItem;
import com.meldetro.precepts.ui.widget.LayoutRecordItem;
import com.meldetro.precepts.ui.widget.LayoutRecordLastTimeItem;
import com.meldetro.precepts.ui.activity.RecordLastTimeActivity;
import com.meldetro.precepts.ui.widget.wheelview.WheelView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The Record tab and the record settings, logged out (local store only). */
public class RecordJobsTest extends RecordsTest {
    @After
    public void forgetConsent() {
        CommonPreferences.getInstance().remove("user_agree_policy");
    }

    static LayoutRecordExpandItem expand(View v, int type) {
        if (v instanceof LayoutRecordExpandItem && ((LayoutRecordExpandItem) v).getRecordType() == type) return (LayoutRecordExpandItem) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            LayoutRecordExpandItem t = expand(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void counterOfTodayIsRecorded() throws Exception {
        Activity a = tab(1, false);
        first(a.findViewById(R.id.layout_record_items), LayoutRecordItem.class).performClick();
        idle();
        latestDialog().findViewById(R.id.btn_record_add).performClick();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(1, RecordDataManager.getInstance().getRecord(CalendarHelper.getTodayCalendarNum()).getRecordInfo().get(0));
        selectedDayReads(a);
    }

    /** The calendar's selected day (today) is told apart from the cell beside it, and its number, which the code paints in
     * text_gray_color on every day, reads on it: 4.5:1, or, where that grey doesn't reach it on the other days' page
     * either (2.7:1 on white), at most a tenth under what it has there. */
    static void selectedDayReads(Activity a) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        int today = day.get(java.util.Calendar.DAY_OF_MONTH), side = UIConstants.CALENDAR_ITEM_HEIGHT + 2, at[] = new int[2];
        day.set(java.util.Calendar.DAY_OF_MONTH, 1);
        int i = day.get(java.util.Calendar.DAY_OF_WEEK) + today - 2;
        frames(a);   // the calendar's pager settles on this month as frames are drawn
        java.util.List<CalendarView> pages = new java.util.ArrayList<>();
        all(a.getWindow().getDecorView(), CalendarView.class, pages);
        pages.stream().filter(c -> seen(c)).findFirst().get().getLocationInWindow(at);
        android.graphics.Bitmap b = drawn(a.getWindow().getDecorView());
        int x = at[0] + i % 7 * side + 1, y = at[1] + i / 7 * side + 1;
        int selected = b.getPixel(x, y), other = b.getPixel(i % 7 == 6 ? x - side : x + side, y), grey = a.getColor(R.color.text_gray_color);
        double on = ColorUtils.calculateContrast(grey, selected), off = ColorUtils.calculateContrast(grey, other);
        assertTrue(apart(selected, other));
        assertTrue(on + " on the selected day, " + off + " beside it", on >= Math.min(4.5, 0.9 * off));
    }

    /** The statistics page switches from the week to this month and this year; month and year page back. */
    @Test
    public void statisticsOpenFromRecordTab() throws Exception {
        tab(1, false).findViewById(R.id.btn_statistics).performClick();
        ActivityStatistics s = next(ActivityStatistics.class);
        TextView date = s.findViewById(R.id.tv_date);
        View pre = s.findViewById(R.id.btn_date_pre);
        java.util.Calendar now = java.util.Calendar.getInstance();
        String year = String.valueOf(now.get(java.util.Calendar.YEAR)), month = String.valueOf(now.get(java.util.Calendar.MONTH) + 1);
        java.util.List<String> shown = new java.util.ArrayList<>();
        shown.add(date.getText().toString());
        assertEquals("近十周", shown.get(0));
        assertFalse(pre.isShown());
        View chart = s.findViewById(R.id.line_chart);
        assertTrue(waitFor(() -> seen(chart) && chart.getWidth() >= s.getWindow().getDecorView().getWidth() / 2));
        for (int id : new int[] {R.id.radioMonth, R.id.radioYear}) {
            View b = s.findViewById(id);
            assertTrue(b.isShown() && b.getWidth() > 0 && b.getHeight() > 0);
            b.performClick();
            idle();
            assertTrue(waitFor(() -> seen(chart) && chart.getWidth() >= s.getWindow().getDecorView().getWidth() / 2));
            String d = date.getText().toString();
            assertTrue(d, date.isShown() && d.contains(year) && !shown.contains(d));
            assertTrue(pre.isShown() && pre.getWidth() > 0 && s.findViewById(R.id.btn_date_next).isShown());
            shown.add(d);
        }
        assertTrue(shown.get(1), shown.get(1).replace(year, " ").matches("(?s).*(^|\\D)" + month + "(\\D|$).*"));
        pre.performClick();
        idle();
        assertTrue(date.getText().toString(), date.getText().toString().contains(String.valueOf(now.get(java.util.Calendar.YEAR) - 1)));
    }

    @Test
    public void customTypesAreSavedOnLeaving() throws Exception {
        row(tab(4, false), "设置");
        row(next(ActivitySetting.class), "自定义记录项");
        org.robolectric.android.controller.ActivityController<RecordCustomActivity> c = Robolectric.buildActivity(RecordCustomActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ViewGroup rows = c.get().findViewById(R.id.layout_records);
        for (int i = 0; i < rows.getChildCount(); i++) {
            LayoutRecordCustomItemEx r = (LayoutRecordCustomItemEx) rows.getChildAt(i);
            if (r.getRecordType() == 2 && r.isChecked()) r.findViewById(R.id.check_box).performClick();
        }
        c.pause().stop().destroy();
        assertFalse(RecordConfig.getInstance().isRecordCustomChecked(2));
        assertTrue(RecordConfig.getInstance().isRecordCustomChecked(0));
    }

    @Test
    public void backupThenRestore() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        int today = CalendarHelper.getTodayCalendarNum();
        row(tab(4, false), "设置");
        row(next(ActivitySetting.class), "数据备份与恢复");
        DataBackupActivity b = next(DataBackupActivity.class);
        assertNotNull(RecordDataManager.getInstance().getRecord(today));
        b.findViewById(R.id.tv_backup_to_sd).performClick();
        idle();
        assertTrue(new java.io.File(DataBackupHelper.getBackupFilePath()).isFile());
        RecordDataManager.getInstance().delRecordFromDao(today);
        assertNull(RecordDataManager.getInstance().getRecord(today));
        b.findViewById(R.id.tv_restore).performClick();
        idle();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        // the restore reloads the records on a thread of its own (RecordDataManager.loadData)
        assertTrue(waitFor(() -> RecordDataManager.getInstance().getRecord(today) != null));
        // a backup file cut off halfway fails to restore and leaves the stored records as they were
        java.nio.file.Path file = new java.io.File(DataBackupHelper.getBackupFilePath()).toPath();
        byte[] whole = java.nio.file.Files.readAllBytes(file);
        java.nio.file.Files.write(file, java.util.Arrays.copyOf(whole, whole.length / 2));
        b.findViewById(R.id.tv_restore).performClick();
        idle();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        assertTrue(com.meldetro.precepts.dao.record.RecordDao.getInstance().queryAllByCalendarAsc().stream().anyMatch(r -> r.getCalendarNum() == today));
    }

    @Test
    public void hiddenChijieDaysOnHome() throws Exception {
        Activity a = tab(4, false);
        row(a, "设置");
        row(next(ActivitySetting.class), "隐藏首页持戒天数").findViewById(R.id.check_box).performClick();
        a.findViewById(R.id.tabButton0).performClick();
        idle();
        assertEquals("已隐藏", ((TextView) a.findViewById(R.id.tv_chijie_days)).getText().toString());
    }

    /** A zen item gets a label made in the label editor; the day's record keeps it. The editor shows each label of
     * its row at its own width, and a tap in 选择删除 deletes one that is not the row's first. In 选择删除, after a deletion and
     * after 完成删除, each label (a long one too) reads on one line at its own width, with its mark in 选择删除, and the
     * field, 添加 and 确定 stay seen. */
    @Test
    public void expandItemWithCustomLabel() throws Exception {
        labelToday("站桩");
        assertEquals("站桩", RecordDataManager.getInstance().getRecord(CalendarHelper.getTodayCalendarNum()).getRecordExpandInfo().getContent(103));
        expand(tab(1, false).getWindow().getDecorView(), 103).performClick();
        idle();
        latestDialog().findViewById(R.id.tv_edit).performClick();
        idle();
        android.app.Dialog edit = latestDialog();
        View w = edit.getWindow().getDecorView();
        for (String s : new String[] {"打坐", "冥想", "站桩"}) assertTrue(s, seenOnOneLine(findText(w, s)));
        ((android.widget.EditText) edit.findViewById(R.id.edit)).setText("每天早晨慢跑五公里哦");
        edit.findViewById(R.id.tv_add).performClick();
        edit.findViewById(R.id.tv_edit).performClick();   // 选择删除
        idle();
        assertTrue(labelsRead(edit, true));
        TextView m = findText(w, "冥想");
        int[] at = new int[2];
        m.getLocationInWindow(at);
        touch(w, at[0] + m.getWidth() / 2f, at[1] + m.getHeight() / 2f);
        assertNull(findText(w, "冥想"));
        assertEquals(java.util.Arrays.asList("打坐", "站桩", "每天早晨慢跑五公里哦"), com.meldetro.precepts.manager.RecordExpandLabelCustomManager.getInstance().getLabelList(103));
        assertTrue(labelsRead(edit, true));
        edit.findViewById(R.id.tv_edit).performClick();   // 完成删除
        idle();
        assertTrue(labelsRead(edit, false));
    }

    /** A ticked label deleted in the label editor is no longer recorded on 确定. */
    @Test
    public void deletedLabelIsNotRecorded() throws Exception {
        labelToday("八段锦");
        expand(tab(1, false).getWindow().getDecorView(), 103).performClick();
        idle();
        android.app.Dialog tabel = latestDialog();
        tabel.findViewById(R.id.tv_edit).performClick();
        idle();
        android.app.Dialog edit = latestDialog();
        View w = edit.getWindow().getDecorView();
        edit.findViewById(R.id.tv_edit).performClick();   // 选择删除
        idle();
        TextView m = findText(w, "八段锦");
        int[] at = new int[2];
        m.getLocationInWindow(at);
        touch(w, at[0] + m.getWidth() / 2f, at[1] + m.getHeight() / 2f);
        edit.findViewById(R.id.btn_ok).performClick();
        idle();
        tabel.findViewById(R.id.btn_ok).performClick();
        idle();
        String content = RecordDataManager.getInstance().getRecord(CalendarHelper.getTodayCalendarNum()).getRecordExpandInfo().getContent(103);
        assertFalse(content, String.valueOf(content).contains("八段锦"));
    }

    /** Whether the label editor shows each label whole on one line, its delete mark seen in 选择删除 alone, and its field,
     * 添加 and 确定. */
    static boolean labelsRead(android.app.Dialog edit, boolean delete) {
        java.util.List<com.meldetro.precepts.ui.widget.LayoutLabelEditItem> items = new java.util.ArrayList<>();
        all(edit.getWindow().getDecorView(), com.meldetro.precepts.ui.widget.LayoutLabelEditItem.class, items);
        for (View i : items) if (!seenOnOneLine(i.findViewById(R.id.tv_label)) || seen(i.findViewById(R.id.icon_del)) != delete) return false;
        return seen(edit.findViewById(R.id.edit)) && seen(edit.findViewById(R.id.tv_add)) && seen(edit.findViewById(R.id.btn_ok));
    }

    /** On the Record tab, with the zen item shown, makes the label in the zen item's label editor and ticks it for today. */
    static void labelToday(String label) throws Exception {
        com.meldetro.precepts.prefs.RecordExpandConfigPreferences.getInstance().setRecordExpandCheck(103, true);
        expand(tab(1, false).getWindow().getDecorView(), 103).performClick();
        idle();
        android.app.Dialog tabel = latestDialog();
        tabel.findViewById(R.id.tv_edit).performClick();
        idle();
        android.app.Dialog edit = latestDialog();
        ((android.widget.EditText) edit.findViewById(R.id.edit)).setText(label);
        edit.findViewById(R.id.tv_add).performClick();
        edit.findViewById(R.id.btn_ok).performClick();
        idle();
        ((android.widget.CheckBox) findText(tabel.getWindow().getDecorView(), label)).setChecked(true);
        tabel.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    /** The last time of a type with no record is picked a year back and stored when leaving. */
    @Test
    public void lastTimeIsPickedAndStored() throws Exception {
        org.robolectric.android.controller.ActivityController<RecordLastTimeActivity> c = datePick(tab(4, false));
        LayoutRecordLastTimeItem item = first(c.get().findViewById(R.id.layout_records), LayoutRecordLastTimeItem.class);
        assertTrue(item.isLastCalendarNumChangeable());
        WheelView year = latestDialog().findViewById(R.id.wheel_year);
        year.setCurrentItem(year.getCurrentItem() - 1);
        latestDialog().findViewById(R.id.btn_ok).performClick();
        int picked = CalendarHelper.getTodayCalendarNum() - 10000;
        assertEquals(picked, item.getLastCalendarNum());
        c.pause().stop().destroy();
        assertEquals(picked, com.meldetro.precepts.dao.record.RecordDao.getInstance().queryLastRecordByEndCalendar(item.getRecordType(), picked + 10000));
    }

    /** A last time in the future (tomorrow, or next month on a month's last day) is refused: the dialog stays, nothing is set. */
    @Test
    public void lastTimeInFutureIsRefused() throws Exception {
        java.util.Calendar t = java.util.Calendar.getInstance();
        org.junit.Assume.assumeFalse(t.get(java.util.Calendar.MONTH) == 11 && t.get(java.util.Calendar.DAY_OF_MONTH) == 31);
        org.robolectric.android.controller.ActivityController<RecordLastTimeActivity> c = datePick(tab(4, false));
        LayoutRecordLastTimeItem item = first(c.get().findViewById(R.id.layout_records), LayoutRecordLastTimeItem.class);
        boolean lastDay = t.get(java.util.Calendar.DAY_OF_MONTH) == t.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        WheelView w = latestDialog().findViewById(lastDay ? R.id.wheel_month : R.id.wheel_day);
        w.setCurrentItem(w.getCurrentItem() + 1);
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(latestDialog().isShowing());
        assertTrue(item.getLastCalendarNum() <= 0);
    }

    /** The last time's day count is whole days also in a zone with summer time, over the day its clocks went forward. */
    @Test
    public void lastTimeDaysOverClockChange() throws Exception {
        java.util.TimeZone before = java.util.TimeZone.getDefault();
        try {
            java.time.ZoneId zone = null;
            java.time.LocalDate last = null;
            for (String id : new String[] {"America/New_York", "Australia/Sydney"}) {   // one of them went forward last
                java.time.zone.ZoneOffsetTransition t = java.time.ZoneId.of(id).getRules().previousTransition(java.time.Instant.now());
                if (zone == null && t.isGap()) {
                    zone = java.time.ZoneId.of(id);
                    last = t.getDateTimeBefore().toLocalDate().minusDays(1);
                }
            }
            java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(zone));
            Activity my = tab(4, false);
            assertTrue(RecordDataManager.getInstance().updateChijieRecord(0, 1, last.getYear() * 10000 + last.getMonthValue() * 100 + last.getDayOfMonth()));
            row(my, "距上次记录");
            RecordLastTimeActivity page = next(RecordLastTimeActivity.class);
            LayoutRecordLastTimeItem item = first(page.findViewById(R.id.layout_records), LayoutRecordLastTimeItem.class);
            int days = (int) java.time.temporal.ChronoUnit.DAYS.between(last, java.time.LocalDate.now(zone));
            assertEquals(page.getString(R.string.last_time_days_jie, days), ((TextView) item.findViewById(R.id.tv_last_time)).getText().toString());
        } finally {
            java.util.TimeZone.setDefault(before);
        }
    }

    /** Opens the date pick of 距上次记录's first item (上次自慰) from the My tab my: it stands apart from the page, and its title,
     * buttons and picked row (each wheel's middle, which the wheel paints itself) read on it. */
    static org.robolectric.android.controller.ActivityController<RecordLastTimeActivity> datePick(Activity my) {
        row(my, "距上次记录");
        org.robolectric.android.controller.ActivityController<RecordLastTimeActivity> c = Robolectric.buildActivity(RecordLastTimeActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        first(c.get().findViewById(R.id.layout_records), LayoutRecordLastTimeItem.class).findViewById(R.id.root).performClick();
        idle();
        assertTrue(apartAndReadable(latestDialog(), R.id.tv_title, R.id.btn_cancel, R.id.btn_ok));
        for (int id : new int[] {R.id.wheel_year, R.id.wheel_month, R.id.wheel_day}) {
            View w = latestDialog().findViewById(id);
            assertTrue(readableOnScreen(w, new android.graphics.Rect(0, w.getHeight() * 2 / 5, w.getWidth(), w.getHeight() * 3 / 5), null));
        }
        return c;
    }

    /** Leaving the Record tab recounts the chijie days from the last ziwei day for the main header; tapping them opens the last-time screen. */
    @Test
    public void headerShowsChijieDays() throws Exception {
        Activity a = tab(1, false);
        java.util.Calendar day = CalendarHelper.getCalendar(CalendarHelper.getTodayCalendarNum());
        day.add(java.util.Calendar.DATE, -3);
        assertTrue(RecordDataManager.getInstance().updateChijieRecord(0, 1, CalendarHelper.getCalendarNum(day)));
        a.findViewById(R.id.tabButton0).performClick();
        idle();
        TextView days = a.findViewById(R.id.tv_chijie_days);
        String three = a.getString(R.string.chijie_days1) + 3 + a.getString(R.string.chijie_days2);
        assertTrue(days.getText().toString(), waitFor(() -> three.equals(days.getText().toString())));
        days.performClick();
        next(RecordLastTimeActivity.class);
    }
}
