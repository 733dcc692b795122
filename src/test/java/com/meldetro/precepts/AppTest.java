package com.meldetro.precepts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** Base of the app's Robolectric tests: the backend stand-in runs once per JVM; helpers to wait, find and read views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    static {
        StubServer.start();
        // Robolectric's native runtime looks up its JNI constants on their first use through a JNIEnv that it keeps in one
        // global: two picture threads that decode their first files at once swap it under each other, and the lookup
        // (FindClass through the other thread's env) fails and aborts the JVM ("JniConstants: Class not found"). Their
        // first use is made here, on the main thread, before the app starts any such thread.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        // ObjectBox unpacks its native library into the working directory, which the test JVMs share, and writes it anew
        // where it is missing or its length or time differ from the jar's: on a clean checkout the first JVMs write it at
        // once, and one that writes it while another maps it aborts that one (exit 134). One JVM at a time unpacks and
        // loads it, under a lock on a file in target/.
        if (com.meldetro.precepts.forum.ForumTest.objectBoxServed()) {
            try (java.nio.channels.FileChannel c = java.nio.channels.FileChannel.open(Paths.get("target/objectbox.lock"),
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE); java.nio.channels.FileLock l = c.lock()) {
                Class.forName("io.objectbox.internal.NativeLibraryLoader");
            } catch (java.io.IOException | ClassNotFoundException e) {
                throw new ExceptionInInitializerError(e);
            }
        }
    }

    private static List<Field> singletons;

    /** Robolectric keeps one class loader for all tests: the app's singletons (a static field of the class's own type)
     * would carry one test's state (prefs, login) into the next, so they are dropped after each test (the Application
     * is set anew by each test's onCreate and stays for answers that arrive late). */
    @After
    public void dropSingletons() throws Exception {
        // Answers still on their way belong to this test: they reach the main looper before Robolectric clears it for the
        // next test, not in the middle of that test (5 s at most).
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && !StubServer.quiet(300); ) Thread.sleep(20);
        if (singletons == null) {
            singletons = new ArrayList<>();
            Path root = Paths.get("target/classes");
            try (Stream<Path> s = Files.walk(root.resolve("com/meldetro/precepts"))) {
                for (String n : s.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class")).collect(Collectors.toList())) {
                    Class<?> c;
                    try {
                        c = Class.forName(n.replace('/', '.').replace(".class", ""), false, AppTest.class.getClassLoader());
                    } catch (Throwable e) {
                        continue;
                    }
                    for (Field f : c.getDeclaredFields())
                        if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c
                                && !android.app.Application.class.isAssignableFrom(c)) {
                            f.setAccessible(true);
                            singletons.add(f);
                        }
                }
            }
        }
        for (Field f : singletons) f.set(null, null);
    }

    /** Starts the activity that the manifest declares as launcher, from its launcher Intent. */
    @SuppressWarnings("unchecked")
    protected static Activity launch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Starts the app from the launcher, the policy agreed earlier, and taps this button of its tab bar (R.id.tabButton0..4). */
    protected static Activity tab(int button) throws Exception {
        com.meldetro.precepts.prefs.CommonPreferences.getInstance().setUserAgreePolicy();
        Activity a = launch();
        View b = a.findViewById(button);
        if (!b.isShown() || b.getWidth() == 0) throw new AssertionError("tab button not shown");
        b.performClick();
        idle();
        return a;
    }

    /** The screen that the My tab's row of that name (社区管理员, 义工管理, 创作中心) starts when a user taps it, the app started on that tab. */
    protected static Activity fromMyTab(String row) {
        try {
            Activity main = tab(R.id.tabButton4);
            View items = main.findViewById(R.id.layout_setting_items);   // its rows, not a tab title of the same name
            if (!waitFor(() -> findText(items, row) != null && findText(items, row).getHeight() > 0)) {
                throw new AssertionError(row + " not on the My tab");
            }
            View v = findText(items, row);
            while (!(v instanceof com.meldetro.precepts.ui.widget.LayoutSettingItem)) v = (View) v.getParent();
            v.findViewById(R.id.root).performClick();
            Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app from the launcher and taps this entry of the home tab's menu (R.id.btn_music...) once a user sees it;
     * starts the screen that the tap opens. config: {key, type, value} of the server's config, fetched by an earlier run
     * (the menu sets its entries from it 1 s after it is made). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T homeEntry(int entry, String... config) {
        if (config.length > 0) {
            com.alibaba.fastjson.JSONObject row = new com.alibaba.fastjson.JSONObject();
            row.put("key", config[0]);
            row.put("type", config[1]);
            row.put("value", config[2]);
            synchronized (StubServer.state()) {
                StubServer.state().table("config").add(row);
            }
            com.meldetro.precepts.manager.ServCfg.update();
            if (!waitFor(() -> String.valueOf(com.meldetro.precepts.prefs.CommonPreferences.getInstance().getServiceConfigJson()).contains("\"" + config[0] + "\""))) {
                throw new AssertionError(config[0] + " not fetched");
            }
        }
        com.meldetro.precepts.prefs.CommonPreferences.getInstance().setUserAgreePolicy();
        try {
            Activity main = launch();
            ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (!waitFor(() -> seen(main.findViewById(entry)))) throw new AssertionError("home menu entry not seen");
            main.findViewById(entry).performClick();
            idle();
            Intent i = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
            return start((Class<T>) Class.forName(i.getComponent().getClassName()), i);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return c.get();
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until cond holds (answers of the stand-in arrive on other threads), 30 s at most. */
    protected static boolean waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (cond.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
        return false;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The visible texts under a view, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /** Whether a user sees v: shown, not transparent (nor inside a transparent parent), with a size, and on the screen. */
    protected static boolean seen(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p.getAlpha() == 0) return false;
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** Whether a user sees t with its text whole on one line, within its width. */
    protected static boolean seenOnOneLine(TextView t) {
        return seen(t) && t.getLineCount() == 1 && t.getLayout().getLineWidth(0) <= t.getWidth() - t.getCompoundPaddingLeft() - t.getCompoundPaddingRight();
    }

    /** Whether each of these amounts under root (PayMoneyCheckBox) reads whole on one line, within its row. */
    protected static boolean amountsWhole(View root, int... ids) {
        for (int id : ids) {
            TextView t = root.findViewById(id);
            if (!seenOnOneLine(t) || t.getBottom() > ((View) t.getParent()).getHeight()) return false;
        }
        return true;
    }

    /** The colour at the middle of v as it draws itself (its picture, or its background). */
    protected static int pixel(View v) {
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        return bmp.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    /** Whether two colours are told apart at a glance (their red, green and blue differ by 150 in all). */
    protected static boolean apart(int a, int b) {
        return Math.abs(android.graphics.Color.red(a) - android.graphics.Color.red(b)) + Math.abs(android.graphics.Color.green(a) - android.graphics.Color.green(b))
                + Math.abs(android.graphics.Color.blue(a) - android.graphics.Color.blue(b)) >= 150;
    }

    /** Whether t's text reads on the colour behind it (the nearest opaque background, else the window's white) as drawn, a
     * see-through colour over it (as calculateContrast lays it): contrast 4.5 at least. */
    protected static boolean readable(TextView t) {
        int bg = android.graphics.Color.WHITE;
        for (View v = t; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
            if (v.getBackground() instanceof android.graphics.drawable.ColorDrawable && ((android.graphics.drawable.ColorDrawable) v.getBackground()).getAlpha() == 255) {
                bg = ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor();
                break;
            }
        return androidx.core.graphics.ColorUtils.calculateContrast(t.getCurrentTextColor(), bg) >= 4.5;
    }

    /** Whether a dialog stands apart from the page (dimmed behind it) and these views' texts read on its window as drawn. */
    protected static boolean apartAndReadable(Dialog d, int... ids) {
        if ((d.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) == 0) return false;
        for (int id : ids) if (!readableOnScreen(d.findViewById(id))) return false;
        return true;
    }

    /** Whether t's text stands out (4.5:1) from the colour that most of its box shows on the screen as drawn, an opaque
     * one (where its window draws nothing, the page behind shows through). */
    protected static boolean readableOnScreen(TextView t) {
        return readableOnScreen(t, new android.graphics.Rect(0, 0, t.getWidth(), t.getHeight()), t.getCurrentTextColor());
    }

    /** The same for box, a part of v, and ink (a see-through ink over that colour, as drawn); where ink is null, for what v
     * paints itself there (a wheel's row): the colour drawn there that stands out most. */
    protected static boolean readableOnScreen(View v, android.graphics.Rect box, Integer ink) {
        Bitmap b = drawn(v.getRootView());
        int[] at = new int[2];
        v.getLocationInWindow(at);
        java.util.Map<Integer, Integer> count = new java.util.HashMap<>();
        for (int x = Math.max(0, at[0] + box.left); x < Math.min(b.getWidth(), at[0] + box.right); x++)
            for (int y = Math.max(0, at[1] + box.top); y < Math.min(b.getHeight(), at[1] + box.bottom); y++) count.merge(b.getPixel(x, y), 1, Integer::sum);
        int bg = java.util.Collections.max(count.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
        if (android.graphics.Color.alpha(bg) != 255) return false;
        java.util.function.ToDoubleFunction<Integer> contrast = c -> androidx.core.graphics.ColorUtils.calculateContrast(c, bg);
        return contrast.applyAsDouble(ink != null ? ink : java.util.Collections.max(count.keySet(), java.util.Comparator.comparingDouble(contrast))) >= 4.5;
    }

    /** Whether a user sees word on the control v, readable there: a button's text, or an image control's word (its
     * contentDescription) drawn over the middle of its picture. */
    protected static boolean showsWord(View v, String word) {
        if (!seen(v)) return false;
        if (v instanceof TextView) return word.equals(((TextView) v).getText().toString()) && readableOnScreen((TextView) v);
        return word.equals(String.valueOf(v.getContentDescription())) && readableOnScreen(v, new android.graphics.Rect(v.getWidth() / 4, v.getHeight() / 4, v.getWidth() * 3 / 4, v.getHeight() * 3 / 4), null);
    }

    /** A finger's tap on v at (x, y): down, then up. */
    public static void touch(View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Whether d's window is see-through at its middle, height y (the page shows there, dimmed), and a tap there closes d. */
    protected static boolean closesOnTapAt(Dialog d, int y) {
        View w = d.getWindow().getDecorView();
        if (android.graphics.Color.alpha(drawn(w).getPixel(w.getWidth() / 2, y)) != 0) return false;
        touch(w, w.getWidth() / 2f, y);
        return !d.isShowing();
    }

    /** Whether a floating row over list, once seen, with the list scrolled by its height so that the reply below the
     * list's own tab row reaches into the row's box, shows in the page as drawn there just what it draws alone: nothing
     * under it shows through. */
    protected static boolean opaqueOver(View row, android.widget.ListView list) {
        if (!waitFor(() -> seen(row))) return false;
        list.scrollListBy(row.getHeight());
        int[] at = new int[2], reply = new int[2];
        row.getLocationInWindow(at);
        list.getChildAt(1).getLocationInWindow(reply);
        if (reply[1] >= at[1] + row.getHeight()) return false;
        Bitmap page = drawn(row.getRootView()), alone = drawn(row);
        for (int x = 0; x < alone.getWidth(); x++) for (int y = 0; y < alone.getHeight(); y++) if (page.getPixel(at[0] + x, at[1] + y) != alone.getPixel(x, y)) return false;
        return true;
    }

    /** Whether v as drawn alone covers its whole box: nothing behind it shows through. */
    protected static boolean opaque(View v) {
        Bitmap b = drawn(v);
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (android.graphics.Color.alpha(b.getPixel(x, y)) != 255) return false;
        return true;
    }

    /** Turns on the 打卡 label of a reply box laid over a page, tapping 打卡 only while the label is off (a tap takes it off;
     * one while the sign-in data updates only says so), and whether the box then hides the page under it and the label's
     * texts read on it. */
    protected static boolean signInLabelOn(Activity a, View menu) {
        View label = menu.findViewById(R.id.sign_in_label);
        if (!waitFor(() -> label.getVisibility() == View.VISIBLE || !a.findViewById(R.id.tv_sign_in).performClick()) || !waitFor(() -> seen(label)) || !opaque(menu)) return false;
        for (int id : new int[] {R.id.tv_signin_date, R.id.tv_signin_days, R.id.tv_signin_value}) if (!readableOnScreen((TextView) label.findViewById(id))) return false;
        return true;
    }

    /** The screen under root as drawn. */
    protected static Bitmap drawn(View root) {
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        return b;
    }

    /** Every view of that class under v, added to out. */
    protected static <T extends View> void all(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), cls, out);
    }

    /** The visible TextView under v showing exactly text, or null. */
    protected static TextView findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = findText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Draws a second of the screen's frames: a pager slides to the page that a tab asked for as frames are drawn
     * (Robolectric draws none itself). */
    public static void frames(Activity a) {
        View root = a.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        for (int f = 0; f < 60; f++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            root.draw(new Canvas(frame));
        }
    }

    protected static void screenshot(View root, String name) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File f = new File("target/" + name + ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
