package com.meldetro.precepts.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.manager.recorddata.RecordDataSyncManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.activity.ActivitySetting;
import com.meldetro.precepts.ui.widget.PersonalRecommendSettingItem;

import org.junit.Test;

import stubs.server.StubServer;
import stubs.server.User;

/** The pers_rec header, the support order and the saved settings, each logged in as an account of its own. */
public class RecordAccountTest extends RecordsTest {
    /** The personal-recommendation switch is sent as the pers_rec header of signed requests. */
    @Test
    public void personalRecommendationHeader() throws Exception {
        User me = TestLogin.login("13900000414");
        row(tab(4, false), "设置");
        CheckBox box = first(next(ActivitySetting.class).getWindow().getDecorView(), PersonalRecommendSettingItem.class).findViewById(R.id.check_box);
        boolean on = !box.isChecked();
        box.performClick();
        assertEquals(on, CommonPreferences.getInstance().isPersonalRecommendEnabled());
        com.meldetro.precepts.manager.login.LoginManager.getInstance().updateMyUserInfo(false);
        assertTrue(waitFor(() -> ForumTest.locked(s -> (on ? "1" : "0").equals(me.ext.getString("pers_rec")))));
    }

    /** The support dialog (the My tab's 支持正气 row) makes a "support" order that no pay SDK completes. */
    @Test
    public void supportPayStaysUnpaid() throws Exception {
        User me = TestLogin.login("13900000415");
        com.meldetro.precepts.manager.ServCfg.update();   // the config of an earlier start, which offers support on the My tab
        assertTrue(waitFor(() -> com.meldetro.precepts.manager.ServCfg.getBool("android_open_support_on_pagemy", false)));
        Activity my = tab(4, false);
        frames(my);
        assertTrue(readableOnScreen(findText(my.getWindow().getDecorView(), "支持正气")));   // its blue on the row's background
        row(my, "支持正气");
        Dialog d = latestDialog();
        d.findViewById(R.id.tv_pay_2).performClick();
        d.findViewById(R.id.btn_pay).performClick();
        JSONObject[] order = new JSONObject[1];
        assertTrue(waitFor(() -> {
            synchronized (StubServer.state()) {
                StubServer.state().table("orders").stream().filter(o -> o.getIntValue("unid") == me.id).findFirst().ifPresent(o -> order[0] = o);
            }
            return order[0] != null;
        }));
        assertEquals("support", order[0].getString("extra_info"));
        assertEquals(1000, order[0].getIntValue("num"));
        assertEquals("unpaid", order[0].getString("status"));
    }

    /** The account's saved settings are applied at login; a new custom label goes back on the sync that the day's
     * changed record starts. */
    @Test
    public void settingsSyncWithTheAccount() throws Exception {
        User me = TestLogin.login("13900000416", u -> {
            JSONObject c = new JSONObject();
            c.put("unid", u.id);
            c.put("version", "7");
            c.put("config", "{\"key_have_hao_ping\":\"1\",\"key_record_zen\":\"1\"}");
            StubServer.state().table("app_configs").add(c);
        });
        assertTrue(waitFor(() -> CommonPreferences.getInstance().isHaveHaoping() && !RecordDataSyncManager.getInstance().isSyncing()));
        RecordJobsTest.labelToday("站桩");   // the day's record changed, the Record tab's sync button syncs
        assertTrue(waitFor(() -> {
            synchronized (StubServer.state()) {
                return StubServer.state().table("app_configs").stream().anyMatch(c -> c.getIntValue("unid") == me.id
                        && "8".equals(c.getString("version")) && c.getString("config").contains("站桩"));
            }
        }));
    }
}
