/*
 * UI tests for collections and column articles, run against the stub server. Each test first puts
 * rows into the server's tables, holding the lock on its shared state while it does. It then opens
 * screens from the My tab or the home menu and taps through them the way a user would. Finally it
 * checks the results in the server's tables through server(...) and in the views on screen. The
 * helpers coll, newColl and newThread read and write table rows. The helpers up and sortBy find
 * the row that owns a view and pick an entry from the sort menu.
 */
package com.meldetro.precepts.mottonote;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.forum.ForumTest;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;


import stubs.server.State;
import stubs.server.StubServer;
import stubs.server.User;

public class CollectionTest extends MottoNoteTest {
    /**
     * Returns the first collection row with this cid, or null if there is none; delete relies on
     * that null to show the row is gone.
     */
    private static JSONObject coll(State s, int cid) {
        return s.table("collections").stream().filter(c -> c.getIntValue("cid") == cid).findFirst().orElse(null);
    }

    /** A collection of owner's on the server, holding the given threads (tids) and followers. */
    private static int newColl(User owner, String title, String recommend, int sort, JSONArray tids, JSONArray followers) {
        // Taking the id and adding the row happen under one lock, so other code that locks the
        // same state never sees an id without its row.
        synchronized (StubServer.state()) {
            // fastjson's ordered constructor keeps the keys in the order they are put.
            JSONObject c = new JSONObject(true);
            c.put("cid", StubServer.state().nextId("collections"));
            c.put("unid", owner.id);
            c.put("title", title);
            c.put("thumb", "http://forum-content.example/collection/c.jpg");
            c.put("sort", sort);
            c.put("recommend", recommend);
            c.put("tids", tids);
            c.put("followers", followers);
            StubServer.state().table("collections").add(c);
            // The cid is read back from the row, so the caller gets the id that nextId allocated.
            return c.getIntValue("cid");
        }
    }

    /** A column article of me's with its review state. */
    private static int newThread(User me, String title, String review) {
        synchronized (StubServer.state()) {
            JSONObject t = new JSONObject(true);
            // The tid is 9000 plus the threads counter; if nextId returns 5, both id and tid are
            // 9005.
            int tid = 9000 + StubServer.state().nextId("threads");
            t.put("id", tid);
            t.put("tid", tid);
            t.put("gid", 3001);
            t.put("unid", me.id);
            t.put("title", title);
            // review is placed into the JSON text as it is, so it must be a plain word such as
            // in_review or pass with no quote in it.
            t.put("column_edit_info", JSONObject.parseObject("{\"review_status\": \"" + review + "\", \"reject_reason\": \"\"}"));
            t.put("ctime", "2026-01-08 09:00:00");
            t.put("ctimestamp", 1767834000);
            StubServer.state().table("threads").add(t);
            return tid;
        }
    }

    /** The screen that the My tab's row of this name opens, as a user taps it. */
    private static android.view.View decor(Activity a) {
        // The window's root view, so text searches cover the whole screen.
        return a.getWindow().getDecorView();
    }

    /**
     * The dialog overload searches the dialog's own window, which lies outside the activity's view
     * tree.
     */
    private static android.view.View decor(android.app.Dialog d) {
        return d.getWindow().getDecorView();
    }

    /** A creator's centre lists their article waiting for review. */
    @Test
    public void creationCentre() throws Exception {
        // The customizer turns the logged-in user into a column author, and the creation centre
        // lists that user's article.
        User me = login(u -> u.zqAuthTitle = "专栏作者");
        newThread(me, "我的待审文章", "in_review");
        Activity cc = fromMyTab("创作中心");
        assertTrue(waitFor(() -> ForumTest.shown(cc).contains("我的待审文章")));
    }

    /** A column article posted from the creation centre's 发布 waits for review: the creation centre's
     * 审核中 tab lists it with the 审核中 badge. */
    @Test
    @org.robolectric.annotation.Config(shadows = com.meldetro.precepts.records.CoreScreensTest.NumericHosts.class)   // the cover's upload
    public void postedColumnArticleInReview() throws Exception {
        ForumTest.assumeDraftBox();
        login(u -> u.zqAuthTitle = "专栏作者");
        // The phone binding info must be loaded before the editor is used, so the test waits until
        // it is non-null.
        com.meldetro.precepts.login.PhoneVerifyManager.getInstance().updatePhoneBindStatus();   // as MainActivity does on start
        assertTrue(waitFor(() -> com.meldetro.precepts.login.PhoneVerifyManager.getInstance().getPhoneBindInfo() != null));
        Activity a = next(fromMyTab("创作中心"), cc -> cc.findViewById(R.id.btn_publish).performClick());   // the column editor
        ((EditText) a.findViewById(R.id.edit_title)).setText("专栏待审一篇");
        android.view.ViewGroup body = a.findViewById(R.id.layout_post_theme);
        ((EditText) body.getChildAt(body.indexOfChild(a.findViewById(R.id.split_line_below_title)) + 1)).setText("专栏文章的正文");
        java.io.File cover = new java.io.File(a.getCacheDir(), "column.png");
        // Writes a 320 by 200 PNG into the cache folder; it becomes the picker's answer.
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(cover)) {
            android.graphics.Bitmap.createBitmap(320, 200, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        }
        // The storage permission is granted before the cover is tapped.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.tv_cover).performClick();   // the picker, answered with the file
        android.content.Intent pick = org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        // Takes the picker intent that the tap started for a result and answers it with RESULT_OK
        // and the file's Uri, as a picker app would.
        org.robolectric.Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(cover)));
        com.meldetro.precepts.ui.widget.ZqDraweeView img = a.findViewById(R.id.img_cover);
        assertTrue(waitFor(() -> seen(img) && img.getHierarchy().hasImage()));   // the picked cover shows
        a.findViewById(R.id.tv_publish_finish).performClick();
        // A thread row with this title shows that publishing reached the server.
        assertTrue(waitFor(() -> ForumTest.row("threads", "title", "专栏待审一篇") != null));
        Activity cc = fromMyTab("创作中心");
        ForumTest.userTab(cc, "审核中");
        assertTrue(settle(() -> ForumTest.seenText(decor(cc), "专栏待审一篇") != null));
        // Climbs from the title to its own ArticleItem, so the badge that is read belongs to this
        // article and not to another row.
        android.widget.TextView badge = up(ForumTest.seenText(decor(cc), "专栏待审一篇"), com.meldetro.precepts.creation.ArticleItem.class).findViewById(R.id.tv_review_status);
        assertTrue(seen(badge) && "审核中".contentEquals(badge.getText()));
    }

    /** The creation centre's column entry shows the column's newest article. */
    @Test
    public void column() throws Exception {
        login(u -> u.zqAuthTitle = "专栏作者");
        Activity cc = fromMyTab("创作中心");
        Activity column = next(cc, x -> x.findViewById(R.id.btn_column).performClick());
        assertTrue(settle(() -> ForumTest.shown(column).contains("晨读二十一天")));
    }

    /** The home menu's 精选 entry, as the server's config shows it, opens the collection screen with the recommended collections' articles. */
    @Test
    public void browse() {
        // The home entry is shown only once the config key home_menu_show_collection is given as
        // bool 1.
        Activity a = homeEntry(R.id.btn_collection, "home_menu_show_collection", "bool", "1");
        assertTrue(settle(() -> texts(decor(a)).contains("晨读的方法")));
    }

    /** Subscribing from a collection's page is kept and the collection appears among my subscriptions. */
    @Test
    public void subscribe() {
        User me = login(false);
        Activity home = homeEntry(R.id.btn_collection, "home_menu_show_collection", "bool", "1");
        ((android.view.ViewGroup) ((android.view.ViewGroup) home.findViewById(R.id.tl_tab)).getChildAt(0)).getChildAt(2).performClick();
        // Runs frames so the newly picked tab lays out before its rows are searched.
        frames(home);   // the recommended collections' tab
        assertTrue(settle(() -> findText(decor(home), "晨读笔记") != null && seen(findText(decor(home), "晨读笔记"))));
        Activity a = next(home, x -> up(findText(decor(x), "晨读笔记"), com.meldetro.precepts.creation.collection.CollectionItem.class).performClick());
        assertTrue(waitFor(() -> findText(decor(a), "+ 订阅") != null));
        findText(decor(a), "+ 订阅").performClick();
        assertTrue(waitFor(() -> findText(decor(a), "已订阅") != null));
        // Checks that the follower list of collection cid 1 now holds my id.
        assertTrue(server(s -> coll(s, 1).getJSONArray("followers").contains(me.id)));
        // My subscriptions are opened from the home collection screen, not from the collection's
        // page.
        Activity mine = next(home, x -> x.findViewById(R.id.tv_subscribed).performClick());
        assertTrue(waitFor(() -> ForumTest.shown(mine).contains("晨读笔记")));
    }

    /** Editing my collection's name is stored. */
    @Test
    public void edit() {
        User me = login(false);
        int cid = newColl(me, "旧名", "wait", 0, new JSONArray(), new JSONArray());
        Activity m = fromMyTab("合集管理");
        RecyclerView rows = m.findViewById(R.id.recycler_view);
        // Waits for the list to hold just the one collection before its row's menu is used.
        assertTrue(settle(() -> rows.getChildCount() == 1));
        rows.getChildAt(0).findViewById(R.id.btn_more).performClick();
        // Idling lets the menu dialog show, so latestDialog returns that dialog.
        idle();
        Activity a = next(m, x -> latestDialog().findViewById(R.id.tv_edit).performClick());
        // The editor opens already filled with the current name.
        assertTrue(((EditText) a.findViewById(R.id.edit_title)).getText().toString().equals("旧名"));
        ((EditText) a.findViewById(R.id.edit_title)).setText("新名");
        a.findViewById(R.id.tv_create).performClick();
        assertTrue(server(s -> "新名".equals(coll(s, cid).getString("title"))));
    }

    /** Committing the manual order keeps the order shown. */
    @Test
    public void manage() {
        User me = login(false);
        // The two sort values make the expected order plain: 乙集 (sort 1) is listed above 甲集 (sort
        // 0), so the list runs by descending sort.
        int a1 = newColl(me, "甲集", "wait", 0, new JSONArray(), new JSONArray());
        int b1 = newColl(me, "乙集", "wait", 1, new JSONArray(), new JSONArray());
        Activity a = fromMyTab("合集管理");
        assertTrue(waitFor(() -> ForumTest.shown(a).contains("甲集")));
        assertTrue(ForumTest.shown(a).indexOf("乙集") < ForumTest.shown(a).indexOf("甲集"));
        a.findViewById(R.id.tv_sort).performClick();
        idle();
        // The order is committed without dragging, so after the commit 乙集's sort must still be
        // greater than 甲集's.
        a.findViewById(R.id.tv_sort_commit).performClick();
        assertTrue(server(s -> coll(s, b1).getIntValue("sort") > coll(s, a1).getIntValue("sort")));
    }

    /** My collection is deleted from its row's menu and leaves the list. */
    @Test
    public void delete() {
        User me = login(false);
        int cid = newColl(me, "丙集", "wait", 0, new JSONArray(), new JSONArray());
        Activity a = fromMyTab("合集管理");
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        assertTrue(settle(() -> rv.getChildCount() == 1));
        rv.getChildAt(0).findViewById(R.id.btn_more).performClick();
        idle();
        // Delete opens a confirm dialog; the idle before it makes that dialog the latest.
        latestDialog().findViewById(R.id.tv_delete).performClick();
        idle();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(server(s -> coll(s, cid) == null));
        assertTrue(settle(() -> rv.getChildCount() == 0));
    }

    /** From my collection's row, its articles screen adds my other article, sorts newest first, keeps a
     * committed manual order and removes an article. */
    @Test
    public void manageArticles() {
        User me = login(false);
        int t1 = newThread(me, "第一篇", "pass"), t2 = newThread(me, "第二篇", "pass");
        // Only t1 starts in the collection; t2 is my other article, which is offered for adding.
        int cid = newColl(me, "丁集", "wait", 0, new JSONArray(new java.util.ArrayList<>(java.util.List.of(t1))), new JSONArray());
        Activity m = fromMyTab("合集管理");
        RecyclerView rows = m.findViewById(R.id.recycler_view);
        assertTrue(settle(() -> rows.getChildCount() == 1));
        Activity a = next(m, x -> rows.getChildAt(0).findViewById(R.id.collection_item).performClick());
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // One row, t1, before anything is added.
        assertTrue(settle(() -> rv.getChildCount() == 1));
        a.findViewById(R.id.tv_add).performClick();
        android.app.Dialog pick = latestDialog();
        assertTrue(settle(() -> findText(decor(pick), "第二篇") != null));
        // Taps the article's select row rather than its text, climbing to the
        // CollectionArticleSelectItem.
        up(findText(decor(pick), "第二篇"), com.meldetro.precepts.creation.collection.CollectionArticleSelectItem.class).performClick();
        pick.findViewById(R.id.tv_done).performClick();
        // The added article is appended, giving tids [t1, t2].
        assertTrue(server(s -> coll(s, cid).getJSONArray("tids").equals(java.util.List.of(t1, t2))));
        assertTrue(settle(() -> rv.getChildCount() == 2));
        sortBy(a, R.id.sort_time_desc);
        // Sorting newest first rewrites the server order to [t2, t1], and the list then shows 第二篇
        // above 第一篇.
        assertTrue(server(s -> coll(s, cid).getJSONArray("tids").equals(java.util.List.of(t2, t1))));
        assertTrue(settle(() -> ForumTest.shown(a).indexOf("第二篇") < ForumTest.shown(a).indexOf("第一篇")));
        sortBy(a, R.id.sort_custom);
        a.findViewById(R.id.tv_sort_commit).performClick();
        // Waits for the 排序 label to show again after the commit, then checks that the custom
        // commit kept [t2, t1].
        assertTrue(settle(() -> findText(decor(a), "排序") != null));
        assertTrue(server(s -> coll(s, cid).getJSONArray("tids").equals(java.util.List.of(t2, t1))));
        // The first row is now t2, so removing it leaves [t1].
        rv.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        idle();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(server(s -> coll(s, cid).getJSONArray("tids").equals(java.util.List.of(t1))));
    }

    /**
     * Climbs parents until it finds an instance of cls; the caller must pass a view that has such
     * an ancestor, since the loop doesn't stop at the root.
     */
    private static android.view.View up(android.view.View v, Class<?> cls) {
        while (!cls.isInstance(v)) v = (android.view.View) v.getParent();
        return v;
    }

    /** Picks an entry of the articles screen's sort menu. */
    private static void sortBy(Activity a, int item) {
        a.findViewById(R.id.tv_sort).performClick();
        idle();
        android.widget.PopupMenu p = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's own click listener with the item found by id, which is what a tap on
        // that entry does.
        org.robolectric.Shadows.shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(item));
        idle();
    }

    /** An admin opens recommendation management from the admin hub, lists the waiting collections with at
     * least 5 subscribers and switches one on. */
    @Test
    public void recommend() throws Exception {
        User owner;
        synchronized (StubServer.state()) {
            owner = StubServer.state().newUser();
        }
        // Five followers meet the filter's minimum of five subscribers; with an empty list the
        // collection would not be listed.
        int cid = newColl(owner, "待荐集", "wait", 0, new JSONArray(), new JSONArray(new java.util.ArrayList<>(java.util.List.of(1, 2, 3, 4, 5))));
        // The admin build is set before logging in as an admin, so the admin hub is reachable from
        // the My tab.
        com.meldetro.precepts.TestLogin.adminBuild();
        login(u -> u.isAdmin = true);
        Activity hub = fromMyTab("社区管理员");
        Activity a = next(hub, x -> ForumTest.tapShown(x, "集文推荐管理"));
        // Turns on the follower-count filter, which lists the waiting collections with enough
        // subscribers.
        a.findViewById(R.id.check_f_num).performClick();
        assertTrue(settle(() -> findText(decor(a), "待荐集") != null));
        android.view.View row = up(findText(decor(a), "待荐集"), com.meldetro.precepts.creation.collection.AdminCollectionItem.class);
        row.findViewById(R.id.tv_set_on).performClick();
        assertTrue(server(s -> "on".equals(coll(s, cid).getString("recommend"))));
        // The tapped row itself updates to show on, as the server's recommend field now does.
        assertTrue(settle(() -> findText(row, "on") != null));
    }
}
