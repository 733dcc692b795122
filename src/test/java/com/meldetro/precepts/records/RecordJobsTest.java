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

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.RecordInfoUnion;
import com.meldetro.precepts.helper.DataBackupHelper;
import com.meldetro.precepts.manager.RecordConfig;
import com.meldetro.precepts.manager.recorddata.RecordDataManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.activity.ActivitySetting;
import com.meldetro.precepts.ui.activity.ActivityStatistics;
import com.meldetro.precepts.ui.activity.DataBackupActivity;
import com.meldetro.precepts.ui.activity.RecordCustomActivity;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.LayoutRecordCustomItemEx;
import com.meldetro.precepts.ui.widget.LayoutRecordItem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** R2, R4, R5, R10, R14: the Record tab and the record settings, logged out (local store only). */
public class RecordJobsTest extends RecordsTest {
    @After
    public void forgetConsent() {
        CommonPreferences.getInstance().remove("user_agree_policy");
    }

    private static <T extends View> T first(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = first(((ViewGroup) v).getChildAt(i), cls);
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
    }

    @Test
    public void statisticsOpenFromRecordTab() throws Exception {
        tab(1, false).findViewById(R.id.btn_statistics).performClick();
        assertFalse(texts(next(ActivityStatistics.class).getWindow().getDecorView()).isEmpty());
    }

    @Test
    public void customTypesAreSavedOnLeaving() throws Exception {
        row(tab(4, false), "设置");
        row(next(ActivitySetting.class), "Setting record custom");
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
        row(next(ActivitySetting.class), "Setting data backup");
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
        idle();
        RecordInfoUnion back = RecordDataManager.getInstance().getRecord(today);
        assertNotNull(back);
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
}
