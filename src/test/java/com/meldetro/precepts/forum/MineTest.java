/*
 * Three tests, each of which logs in with its own phone number, seeds the shared StubServer state
 * while holding its lock, and then drives the screens until the expected text shows. favourites
 * seeds a stored favourite, browseHistory opens a thread so that it lands in the history, and the
 * search test types one word that matches a thread title, a user's nickname and a collection
 * title.
 */
package com.meldetro.precepts.forum;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;


import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.moderation.ModLogin;
import com.meldetro.precepts.manager.community.ThemeFavoriteManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;
import stubs.server.User;

/** Favourites, browse history, search threads/users/collections. */
public class MineTest extends ForumTest {
    @Test
    public void favourites() {
        int tid = thread(ModLogin.user(101), 1, "收藏过的文章", "正文");
        // The user is made before login, so logging in with this phone finds a favourite list that
        // already holds the one tid from the thread made above.
        synchronized (StubServer.state()) {
            User me = StubServer.state().newUser();
            me.phone = "13900000551";
            me.gender = "man";
            me.password = StubServer.md5("pass1234");
            me.ext.put("favorite_thread_tids", new com.alibaba.fastjson.JSONArray(java.util.List.of(tid)));
        }
        login("13900000551", "man");
        // The list is opened only after the favourites manager reports its data loaded; opening it
        // earlier could show an empty list.
        assertTrue(waitFor(() -> ThemeFavoriteManager.getInstance().isDataLoaded()));
        Activity a = fromMyTab("我收藏的文章");
        assertTrue(shows(a, "收藏过的文章"));
    }

    @Test
    public void browseHistory() {
        login("13900000552", "man");
        thread(ModLogin.user(101), 1, "看过的文章", "正文");
        // Opening the thread page is what records it, and the history list checked next must show
        // it.
        assertTrue(shows(threadPage(ModLogin.user(101), "看过的文章"), "看过的文章"));
        Activity a = fromMyTab("浏览记录");
        assertTrue(shows(a, "看过的文章"));
    }

    @Test
    public void searchThreadsUsersCollections() throws Exception {
        login("13900000553", "man");
        thread(ModLogin.user(101), 1, "修身养性的心得", "正文");
        synchronized (StubServer.state()) {
            StubServer.state().newUser().nickname = "修身居士";
            // Passing true gives an insertion-ordered fastjson object; the row is cid 9001, owned
            // by unid 101.
            JSONObject c = new JSONObject(true);
            c.put("cid", 9001);
            c.put("unid", 101);
            c.put("title", "修身文集");
            StubServer.state().table("collections").add(c);
        }
        Activity main = tab(R.id.tabButton0);   // the home tab's search button
        seenView(main.getWindow().getDecorView(), R.id.btn_search).performClick();
        Activity a = next(main);
        ((EditText) a.findViewById(R.id.edit_input)).setText("修身");
        a.findViewById(R.id.btn_search).performClick();
        // Advances the main looper by one second, so that queued work from the search tap runs
        // before the result checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shows(a, "修身养性的心得"));
        userTab(a, "用户");
        assertTrue(shows(a, "修身居士"));
        userTab(a, "合集");
        assertTrue(shows(a, "修身文集"));
    }
}
