package com.meldetro.precepts.moderation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.User;

/** The post or user menu of staff, as a thread or a profile opens it; starts the screens the app asks for. */
final class ModMenu {
    private ModMenu() {
    }

    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Loads the thread as the app does and opens its menu on host. */
    static void threadMenu(Activity host, int tid) throws InterruptedException {
        boolean[] ok = new boolean[1];
        ThemeManager.getInstance().queryThemeDetail(tid, new ThemeManager.updateThemeCallBack() {
            public void onSuccess() { ok[0] = true; }
            public void onFail() { }
        });
        for (int i = 0; i < 1500 && !ok[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        DialogForumPostMenu.showMenu(host, ThemeManager.getInstance().getThemeDetails(tid));
        ShadowLooper.idleMainLooper();
    }

    static void userMenu(Activity host, User u) {
        DialogForumPostMenu.showMenu(host, JSON.parseObject(JSON.toJSONString(u.show(null)), UserShowInfo.class));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the clickable parent of the text shown under v; false when no such text is shown. */
    static boolean tap(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            View p = v;
            while (!p.hasOnClickListeners() && !(p instanceof android.widget.Checkable) && p.getParent() instanceof View) p = (View) p.getParent();
            p.performClick();
            ShadowLooper.idleMainLooper();
            return true;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static boolean tapInDialog(String text) {
        return tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Starts the activity that from last asked for. */
    static Activity next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
