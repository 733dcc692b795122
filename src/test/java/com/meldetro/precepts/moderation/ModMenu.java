package com.meldetro.precepts.moderation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.ThemeManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.User;

/** The post or user menu of staff, from the more button of a thread's or a user's page; starts the screens the app asks for. */
public abstract class ModMenu extends AppTest {

    /** The thread page of tid, opened by a tap on its row in the 话题 tab of its author's page, once it shows the thread. */
    static Activity threadPage(int tid) {
        com.alibaba.fastjson.JSONObject t = ModLogin.row("threads", tid);
        Activity home = com.meldetro.precepts.forum.ForumTest.userPage(ModLogin.user(t.getIntValue("unid")));
        com.meldetro.precepts.forum.ForumTest.userTab(home, "话题");
        assertTrue(tap(inRow(home, t.getString("title"), R.id.tv_theme_title), t.getString("title")));
        Activity page = next(home);
        assertTrue(waitFor(() -> ThemeManager.getInstance().getThemeDetails(tid) != null
                && texts(page.getWindow().getDecorView()).contains(ThemeManager.getInstance().getThemeDetails(tid).title)));
        return page;
    }

    /** The thread page of tid (threadPage), its menu open (its more button). */
    static Activity threadMenu(int tid) {
        Activity page = threadPage(tid);
        more(page);
        return page;
    }

    /** The home page of u (ForumTest.userPage), its menu open (its more button). */
    static Activity userMenu(User u) {
        Activity page = com.meldetro.precepts.forum.ForumTest.userPage(u);
        more(page);
        return page;
    }

    /** The case page that the row showing text opens in the hub's case list (btn_violations), on its 结束 tab when finished. */
    static Activity casePage(Activity hub, String text, boolean finished) {
        hub.findViewById(R.id.btn_violations).performClick();
        Activity cases = next(hub);
        if (finished) assertTrue(tap(cases.findViewById(R.id.magic_indicator), "结束"));
        assertTrue(text, waitFor(() -> {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            View root = cases.getWindow().getDecorView();   // a frame drawn: the pager's scroll to the tapped tab moves on
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            return com.meldetro.precepts.forum.ForumTest.seenText(cases.getWindow().getDecorView(), text) != null;
        }));
        assertTrue(tap(cases.getWindow().getDecorView(), text));
        Activity page = next(cases);
        assertTrue(page instanceof com.meldetro.precepts.fjwy.ActivityViolationContent);
        return page;
    }

    /** Taps the page's more button, which a user sees. */
    static void more(Activity page) {
        View more = page.findViewById(R.id.btn_more);
        assertTrue(seen(more));
        more.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The view of this id in the row that shows text on the page, once a user sees both. */
    public static View inRow(Activity page, String text, int id) {
        assertTrue(text + " not seen", waitFor(() -> com.meldetro.precepts.forum.ForumTest.seenText(page.getWindow().getDecorView(), text) != null));
        View row = com.meldetro.precepts.forum.ForumTest.seenText(page.getWindow().getDecorView(), text);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        for (int i = 0; i < 5 && !seen(row.findViewById(id)); i++) swipeUp(row);
        assertTrue(seen(row.findViewById(id)));
        return row.findViewById(id);
    }

    /** A finger's drag upwards over the part of v on the screen, as a user scrolls a page to see more. */
    static void swipeUp(View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        v.getGlobalVisibleRect(r);
        View root = v.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, r.centerX(), r.bottom - 1, 0));
        for (int i = 1; i <= 10; i++) root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, r.centerX(), r.bottom - 1 - 20 * i, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, r.centerX(), r.bottom - 201, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The screen that the admin hub's row of that name opens, the hub opened from the My tab and the row tapped once a
     * user sees it, the rows scrolled as a user does. */
    static Activity hubRow(String row) {
        return hubRow(fromMyTab("社区管理员"), row);
    }

    /** The screen that the open admin hub's row of that name opens, tapped once a user sees it. */
    static Activity hubRow(Activity hub, String row) {
        com.meldetro.precepts.forum.ForumTest.tapShown(hub, row);
        return next(hub);
    }

    /** Whether the screen's back button is seen and button-sized (under a quarter of the screen's width). */
    static boolean backButtonSized(Activity a) {
        View back = a.findViewById(R.id.btn_back);
        return seen(back) && back.getWidth() < a.getWindow().getDecorView().getWidth() / 4;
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
