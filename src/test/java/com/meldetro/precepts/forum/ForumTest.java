package com.meldetro.precepts.forum;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.login.LoginManager;

import stubs.server.StubServer;
import stubs.server.User;

/** Forum tests: an account made in the stand-in and signed in through the app's own password login. */
public abstract class ForumTest extends AppTest {
    static User login(String phone, String gender) {
        final User u;
        synchronized (StubServer.state()) {
            User found = StubServer.state().userByPhone(phone);
            if (found == null) {
                found = StubServer.state().newUser();
                found.phone = phone;
                found.gender = gender;
                found.password = StubServer.md5("pass1234");
            }
            u = found;
        }
        agreedPolicy();
        PhoneVerifyManager.getInstance().passwordLogin(phone, "pass1234");
        org.junit.Assert.assertTrue("login failed", com.meldetro.precepts.TestLogin.waitLogin(() -> LoginManager.getInstance().isLogined() && u.suid.equals(LoginManager.getInstance().getLoginInfo().getSuid())));
        PhoneVerifyManager.getInstance().updatePhoneBindStatus();   // as MainActivity does on start
        org.junit.Assert.assertTrue("no phone binding", waitFor(() -> PhoneVerifyManager.getInstance().getPhoneBindInfo() != null));
        return u;
    }

    /** The policy as agreed, as the policy dialog's agree button records it. */
    public static void agreedPolicy() {
        com.meldetro.precepts.manager.AppModeManager.getInstance().setAgreePolicy();
    }

    /** Runs the app's own start helper from a plain activity and starts the screen it asks for. */
    @SuppressWarnings("unchecked")
    static <T extends android.app.Activity> T open(java.util.function.Consumer<android.app.Activity> starter) {
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        starter.accept(host);
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        try {
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user's home page, opened as a tap on their row opens it in the user search of the home tab (its search
     * button, their number in the box, the 用户 tab), once it shows them. */
    public static android.app.Activity userPage(User u) {
        agreedPolicy();   // profiles open after the consent
        android.app.Activity main;
        try {
            main = tab(com.meldetro.precepts.R.id.tabButton0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        android.view.View button = seenView(main.getWindow().getDecorView(), com.meldetro.precepts.R.id.btn_search);
        if (button == null) throw new AssertionError("no search button seen");
        button.performClick();
        android.app.Activity search = next(main);
        ((android.widget.EditText) search.findViewById(com.meldetro.precepts.R.id.edit_input)).setText(u.usnid);
        search.findViewById(com.meldetro.precepts.R.id.btn_search).performClick();
        userTab(search, "用户");
        android.view.View root = search.getWindow().getDecorView();
        java.util.function.Supplier<android.view.View> row = () -> seenView(root, com.meldetro.precepts.R.id.tv_nickname);
        if (!waitFor(() -> row.get() != null && ((android.widget.TextView) row.get()).getText().toString().startsWith(u.nickname))) throw new AssertionError(u.nickname + " not found");
        android.view.View tap = row.get();
        while (!tap.hasOnClickListeners()) tap = (android.view.View) tap.getParent();
        tap.performClick();
        android.app.Activity page = next(search);
        // an admin's name carries its label after it
        if (!waitFor(() -> texts(page.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith(u.nickname)))) throw new AssertionError(u.nickname + " not shown");
        return page;
    }

    /** The view of this id under v that a user sees (AppTest.seen), or null. */
    static android.view.View seenView(android.view.View v, int id) {
        if (v.getId() == id && seen(v)) return v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View f = seenView(((android.view.ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the tab of this name in the tab row of a user's page, which a user sees. */
    public static void userTab(android.app.Activity page, String name) {
        com.google.android.material.tabs.TabLayout tabs = page.findViewById(com.meldetro.precepts.R.id.tl_tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (!name.contentEquals(tabs.getTabAt(i).getText())) continue;
            if (!seen(tabs.getTabAt(i).view)) throw new AssertionError(name + " tab not seen");
            tabs.getTabAt(i).view.performClick();
            frames(page);
            return;
        }
        throw new AssertionError("no tab " + name);
    }

    /** The TextView under v showing exactly text where a user sees it (AppTest.seen), or null. */
    public static android.widget.TextView seenText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()) && seen(v)) return (android.widget.TextView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.TextView t = seenText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** The texts of a screen that a user sees (AppTest.seen): its lists' rows as the lists lay them out. */
    public static String shown(android.app.Activity a) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collectSeen(a.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collectSeen(android.view.View v, java.util.List<String> out) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0 && seen(v)) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectSeen(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /** Waits until a screen shows a text, scrolling its lists down a screen at a time as a user would, back to their tops at their ends. */
    public static boolean shows(android.app.Activity a, String text) {
        return waitFor(() -> {
            if (shown(a).contains(text)) return true;
            if (!scroll(a.getWindow().getDecorView(), 1)) scroll(a.getWindow().getDecorView(), -1);
            return false;
        });
    }

    /** Scrolls the innermost seen lists under v that can move a screen down (dir 1), or up to their tops (-1); whether one moved. */
    public static boolean scroll(android.view.View v, int dir) {
        if (!seen(v)) return false;
        boolean moved = false;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) moved |= scroll(((android.view.ViewGroup) v).getChildAt(i), dir);
        if (moved || !v.canScrollVertically(dir)) return moved;
        for (int n = 0; n == 0 || dir < 0 && n < 100 && v.canScrollVertically(dir); n++)
            if (v instanceof android.widget.AbsListView) ((android.widget.AbsListView) v).scrollListBy(dir * v.getHeight());
            else v.scrollBy(0, dir * v.getHeight());
        return true;
    }

    /** Drafts, chat and push messages are kept in ObjectBox, whose JVM native library is served for x86-64 only. */
    public static void assumeDraftBox() {
        org.junit.Assume.assumeTrue("ObjectBox has no native library for Arm", objectBoxServed());
    }

    /** Whether ObjectBox's JVM native library is served for this machine's processor (x86-64 only). */
    public static boolean objectBoxServed() {
        String arch = System.getProperty("os.arch");
        return arch.equals("amd64") || arch.equals("x86_64");
    }

    /** A thread of a user in a circle (fixture: as if posted earlier), its tid. */
    public static int thread(User author, int gid, String title, String text) {
        synchronized (StubServer.state()) {
            JSONObject t = new JSONObject(true);
            int tid = StubServer.state().nextId("threads");
            t.put("id", tid);
            t.put("gid", gid);
            t.put("unid", author.id);
            t.put("sex", "woman".equals(author.gender) ? "w" : "m");
            t.put("title", title);
            t.put("sub_content", text);
            t.put("content", java.util.Collections.singletonList("[txt]" + text));
            t.put("ctimestamp", System.currentTimeMillis() / 1000);
            t.put("last_comment_time", System.currentTimeMillis() / 1000);
            StubServer.state().table("threads").add(t);
            return tid;
        }
    }

    /** A comment of a user under a thread (fixture: as if posted earlier), its id. */
    public static int comment(int tid, int unid, String content) {
        return posted("comments", "tid", tid, unid, content);
    }

    /** A reply of a user to a comment (fixture: as if posted earlier), its id. */
    public static int ccomment(int cid, int unid, String content) {
        return posted("ccomments", "cid", cid, unid, content);
    }

    /** A user's text under its parent (parentKey: the parent's id), added to the table; its id. */
    private static int posted(String table, String parentKey, int parent, int unid, String content) {
        synchronized (StubServer.state()) {
            JSONObject c = new JSONObject(true);
            int id = StubServer.state().nextId(table);
            c.put("id", id);
            c.put(parentKey, parent);
            c.put("unid", unid);
            c.put("content", content);
            StubServer.state().table(table).add(c);
            return id;
        }
    }

    /** Clicks the entry of the open post menu (DialogForumPostMenu) with this label. */
    static void menu(String label) {
        android.view.View v = findText(latestDialog().getWindow().getDecorView(), label);
        while (!(v instanceof com.meldetro.precepts.ui.widget.ForumMenuItemBase)) v = (android.view.View) v.getParent();
        v.performClick();
        idle();
    }

    /** The page of author's thread of that title, as a tap on it in the 话题 tab of their page (userPage) opens it. */
    public static android.app.Activity threadPage(User author, String title) {
        android.app.Activity home = userPage(author);
        userTab(home, "话题");
        return rowPage(home, title);
    }

    /** The page of a comment, as a tap on it on its thread's page (threadPage) opens it. */
    static <T extends android.app.Activity> T commentPage(User author, String title, String comment) {
        return rowPage(threadPage(author, title), comment);
    }

    /** The screen that a tap on the row showing text opens, once a user sees it (shows: the lists scrolled as a user would). */
    public static <T extends android.app.Activity> T rowPage(android.app.Activity list, String text) {
        tapShown(list, text);
        return next(list);
    }

    /** Taps the view showing text (its clickable parent) once a user sees it (shows: the screen scrolled as a user would). */
    public static void tapShown(android.app.Activity a, String text) {
        org.junit.Assert.assertTrue(text + " not seen", shows(a, text));
        android.view.View tap = seenText(a.getWindow().getDecorView(), text);
        while (!tap.hasOnClickListeners()) tap = (android.view.View) tap.getParent();
        tap.performClick();
        idle();
    }

    /** The page of the circle of that name, as a tap on its row in the community tab's 圈子 list opens it. */
    static <T extends android.app.Activity> T circlePage(String name) {
        android.app.Activity main;
        try {
            main = tab(com.meldetro.precepts.R.id.tabButton2);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        frames(main);
        seenText(main.getWindow().getDecorView(), "圈子").performClick();
        frames(main);
        return rowPage(main, name);
    }

    /** Starts the screen the given activity last asked for. */
    @SuppressWarnings("unchecked")
    static <T extends android.app.Activity> T next(android.app.Activity from) {
        return open(c -> c.startActivity(org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()));
    }

    /** What read finds in the stand-in's state, under its lock: the stand-in writes it on its own threads while the app runs. */
    public static <T> T locked(java.util.function.Function<stubs.server.State, T> read) {
        synchronized (StubServer.state()) {
            return read.apply(StubServer.state());
        }
    }

    /** The stand-in's row of a table with the given field value, or null. */
    public static JSONObject row(String table, String key, Object value) {
        synchronized (StubServer.state()) {
            for (JSONObject r : StubServer.state().table(table)) if (String.valueOf(value).equals(r.getString(key))) return r;
        }
        return null;
    }
}
