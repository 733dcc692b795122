package com.meldetro.precepts.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.checkin.view.RetroactiveItem;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.prefs.CommonPreferences;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

import stubs.server.StubServer;
import stubs.server.User;

/** Check-in tests' base: a logged-in user, goals and logs on the server, screens started as the app starts them. */
public abstract class CheckinBase extends AppTest {
    User me;

    @Before
    public void login() {
        AppModeManager.getInstance().setAgreePolicy();
        me = TestLogin.login("13800000077", u -> u.gender = "man");
        PhoneVerifyManager.getInstance().updatePhoneBindStatus();
        idle();
    }

    /**
     * The AppModeManager singleton outlives this test's Application; left agreed, the next test's Application.onCreate
     * starts the SDKs.
     */
    @After
    public void forgetConsent() throws Exception {
        java.lang.reflect.Field f = AppModeManager.class.getDeclaredField("isAgreePolicy");
        f.setAccessible(true);
        f.setBoolean(AppModeManager.getInstance(), false);
        CommonPreferences.getInstance().putBoolean("user_agree_policy", false);
        CommonPreferences.getInstance().commit();
    }

    /** Starts the activity the app last asked to start. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> cls) {
        Intent i = null;
        for (Intent x; (x = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) i = x;
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /** The app on its check-in tab, once the main pager has slid to it. */
    static FragmentActivity checkinTab() {
        try {
            FragmentActivity a = (FragmentActivity) tab(R.id.tabButton3);
            frames(a);
            return a;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** waitFor with the clock moving on, so that frames (layout of lists filled late) run. */
    static boolean settle(java.util.function.BooleanSupplier cond) {
        return waitFor(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            return cond.getAsBoolean();
        });
    }

    /** Whether a screen that stays open shows the text (a closing one shows nothing). */
    static boolean shows(Activity a, String text) {
        return !a.isFinishing() && texts(a.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    static <V extends View> V find(View v, Class<V> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                V f = find(((android.view.ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        }
        return null;
    }

    static List<JSONObject> rows(String table) {
        synchronized (StubServer.state()) {
            return new java.util.ArrayList<>(StubServer.state().table(table));
        }
    }

    /** A goal of mine on the server, started daysAgo days ago, with make-up days. */
    int goal(int daysAgo) {
        return goal(me, daysAgo);
    }

    static int goal(User owner, int daysAgo) {
        synchronized (StubServer.state()) {
            JSONObject g = new JSONObject();
            int id = StubServer.state().nextId("goals");
            g.put("id", id);
            g.put("unid", owner.id);
            g.put("title", "每天读书" + id);
            g.put("days", 7);
            g.put("delay_days", 6);
            g.put("holidays", 1);
            g.put("start_at", LocalDate.now().minusDays(daysAgo).toString());
            StubServer.state().table("goals").add(g);
            return id;
        }
    }

    /** Check-in logs on each of the last 7 days up to today: a 7-day goal started 6 days ago has then succeeded. */
    void logWeek(int cicid) {
        synchronized (StubServer.state()) {
            for (int i = 0; i < 7; i++) {
                JSONObject l = new JSONObject();
                l.put("id", StubServer.state().nextId("goal_logs"));
                l.put("cicid", cicid);
                l.put("unid", me.id);
                l.put("type", "checkin");
                l.put("date", LocalDate.now().minusDays(i).toString());
                StubServer.state().table("goal_logs").add(l);
            }
        }
    }

    /** A check-in log of today on the goal, with the text as its content; returns its cilid. */
    static int log(int cicid, String text) {
        synchronized (StubServer.state()) {
            JSONObject l = new JSONObject();
            int id = StubServer.state().nextId("goal_logs");
            l.put("id", id);
            l.put("cicid", cicid);
            l.put("unid", StubServer.state().row("goals", cicid).getIntValue("unid"));
            l.put("type", "checkin");
            l.put("date", LocalDate.now().toString());
            l.put("content", java.util.Collections.singletonList(text));
            l.put("sub_content", text);
            l.put("last_comment_at", StubServer.now());
            StubServer.state().table("goal_logs").add(l);
            return id;
        }
    }

    /** Another account on the server. */
    static User other(String nickname) {
        synchronized (StubServer.state()) {
            User u = StubServer.state().newUser();
            u.nickname = nickname;
            return u;
        }
    }

    /** The goal page of cicid, opened by a tap on its row in the 目标 tab of its owner's home page. */
    ActivityGoalCheckInList goalPage(int cicid) {
        User owner;
        synchronized (StubServer.state()) {
            owner = StubServer.state().user(StubServer.state().row("goals", cicid).getIntValue("unid"));
        }
        Activity home = com.meldetro.precepts.forum.ForumTest.userPage(owner);
        com.meldetro.precepts.forum.ForumTest.userTab(home, "目标");
        View[] row = new View[1];
        View root = home.getWindow().getDecorView();
        assertTrue(settle(() -> shows(home, "每天读书" + cicid)));
        frames(home);
        // a row below the header: short swipes up bring it into view
        for (int i = 0; i < 10 && (row[0] = com.meldetro.precepts.forum.ForumTest.seenText(root, "每天读书" + cicid)) == null; i++) swipeUp(home);
        assertNotNull(row[0]);
        while (!row[0].hasOnClickListeners()) row[0] = (View) row[0].getParent();
        row[0].performClick();
        idle();
        ActivityGoalCheckInList page = next(ActivityGoalCheckInList.class);
        assertTrue(waitFor(() -> shows(page, "每天读书" + cicid)));
        return page;
    }

    /** The detail of the log whose row shows text on this screen (the hall or a goal page), opened by a tap on the row. */
    static ActivityCheckInLogDetail logPage(Activity from, String text) {
        View root = from.getWindow().getDecorView();
        assertTrue(settle(() -> com.meldetro.precepts.forum.ForumTest.seenText(root, text) != null));
        View row = com.meldetro.precepts.forum.ForumTest.seenText(root, text);
        while (!(row instanceof com.meldetro.precepts.checkin.view.CheckInLogItem || row instanceof com.meldetro.precepts.checkin.view.CheckInItem)) row = (View) row.getParent();
        row.findViewById(R.id.root).performClick();
        ActivityCheckInLogDetail d = next(ActivityCheckInLogDetail.class);
        assertTrue(settle(() -> shows(d, text)));
        return d;
    }

    /** A finger's short swipe up the screen, held still before it lifts (no fling). */
    static void swipeUp(Activity a) {
        View root = a.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 160, 400, 0));
        for (int y = 390; y >= 340; y -= 10) root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400 - y, android.view.MotionEvent.ACTION_MOVE, 160, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_MOVE, 160, 340, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 600, android.view.MotionEvent.ACTION_UP, 160, 340, 0));
        frames(a);
    }

    /** Taps the goal page's menu button (DialogCheckInCaseMenu), which a user sees. */
    static void goalMenu(ActivityGoalCheckInList page) {
        assertTrue(seen(page.findViewById(R.id.btn_menu)));
        page.findViewById(R.id.btn_menu).performClick();
        idle();
    }

    /** Clicks the menu cell (CheckInMenuItem) of a dialog whose title is text. */
    static void tapMenu(android.app.Dialog d, String text) {
        View v = findText(d.getWindow().getDecorView(), text);
        while (!(v instanceof com.meldetro.precepts.checkin.view.CheckInMenuItemBase)) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    static final class ViewGroupTexts {
        final android.view.ViewGroup g;

        ViewGroupTexts(View v) {
            g = (android.view.ViewGroup) v;
        }

        TextView first() {
            return g.getChildCount() == 0 ? null : (TextView) g.getChildAt(0);
        }
    }
}
