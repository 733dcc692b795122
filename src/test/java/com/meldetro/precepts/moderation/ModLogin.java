package com.meldetro.precepts.moderation;

import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.manager.login.LoginManager;

import stubs.server.StubServer;
import stubs.server.User;

/** Moderation tests: a user of the given roles logged in to the admin build (TestLogin.withRoles). */
public final class ModLogin {
    private ModLogin() {
    }

    static User as(boolean admin, boolean volunteer) {
        int n;
        synchronized (StubServer.state()) {
            n = StubServer.state().users.size();
        }
        return TestLogin.withRoles("139" + (10000000 + n), u -> {
            u.gender = "man";
            u.isAdmin = admin;
            u.isVolunteer = volunteer;
        });
    }

    static boolean loggedIn(User u) {
        return LoginManager.getInstance().getUnid() == u.id;
    }

    /** A thread of another user (fixture: posted earlier) in circle 1, its tid. */
    static int thread(String title) {
        User author;
        synchronized (StubServer.state()) {
            author = StubServer.state().newUser();
            author.gender = "man";
        }
        return ForumTest.thread(author, 1, title, title);
    }

    public static User user(int id) {
        synchronized (StubServer.state()) {
            return StubServer.state().user(id);
        }
    }

    static com.alibaba.fastjson.JSONObject row(String table, int id) {
        synchronized (StubServer.state()) {
            return StubServer.state().row(table, id);
        }
    }

    /** The TextView showing text under v where a user sees it, list rows as the lists lay them out, or null; if none,
     * its lists are scrolled on a screen as a user would (ForumTest.shows), for the next look. */
    static android.widget.TextView item(android.view.View v, String text) {
        android.widget.TextView t = com.meldetro.precepts.forum.ForumTest.seenText(v, text);
        if (t == null && !com.meldetro.precepts.forum.ForumTest.scroll(v, 1)) com.meldetro.precepts.forum.ForumTest.scroll(v, -1);
        return t;
    }
}
