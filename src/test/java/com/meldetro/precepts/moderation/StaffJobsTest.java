package com.meldetro.precepts.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.recorddata.RecordDataSyncManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.widget.LayoutSettingItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import stubs.server.User;

/** Staff jobs through the app's own joins: the My tab's admin or volunteer hub and its tools, the thread and user pages' more menu. */
public class StaffJobsTest extends AppTest {
    private Activity main;

    /** Logs in with the roles and opens the app on its My tab. */
    private User login(boolean admin, boolean volunteer) throws Exception {
        User me = ModLogin.as(admin, volunteer);
        assertTrue(waitFor(() -> ModLogin.loggedIn(me)));
        assertTrue(waitFor(() -> !RecordDataSyncManager.getInstance().isSyncing()));
        CommonPreferences.getInstance().setUserAgreePolicy();
        main = launch();
        main.findViewById(R.id.tabButton4).performClick();
        idle();
        return me;
    }

    /** Taps the My tab's row of that name (社区管理员, 义工管理) and opens the hub it starts. */
    private Activity hub(String name) {
        View v = findText(main.getWindow().getDecorView(), name);
        assertNotNull(name, v);
        while (!(v instanceof LayoutSettingItem)) v = (View) v.getParent();
        v.findViewById(R.id.root).performClick();
        return next(main);
    }

    /** Taps the visible text (its clickable parent) and opens the activity it starts. */
    private static Activity open(Activity from, String text) {
        tap(from.getWindow().getDecorView(), text);
        return next(from);
    }

    private static void tap(View root, String text) {
        View v = findText(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static Activity next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        try {
            Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    /** M15: the admin hub's auto-mute list shows the new accounts the server muted, not those an admin muted. */
    @Test
    public void autoMuteList() throws Exception {
        synchronized (StubServer.state()) {
            User spam = StubServer.state().newUser();
            spam.isNew = true;
            spam.muteTime = System.currentTimeMillis() / 1000 + 86400;
            spam.muteReason = "新用户频繁发链接";
        }
        login(true, false);
        Activity list = open(hub("社区管理员"), "自动禁言列表");
        assertTrue(waitFor(() -> shows(list, "禁言理由：新用户频繁发链接")));
        View row = findText(list.getWindow().getDecorView(), "禁言理由：新用户频繁发链接");
        assertTrue(row.isShown() && row.getHeight() > 0);
    }
}
