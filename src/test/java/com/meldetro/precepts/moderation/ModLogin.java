package com.meldetro.precepts.moderation;

import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.manager.login.LoginManager;

import stubs.server.StubServer;
import stubs.server.User;

/** Moderation tests: a user of the given roles logged in to the admin build (TestLogin.withRoles). */
final class ModLogin {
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

    static com.alibaba.fastjson.JSONObject row(String table, int id) {
        synchronized (StubServer.state()) {
            return StubServer.state().row(table, id);
        }
    }

    /** The TextView showing text under v, looking into list rows made from their adapters (laid out or not), or null. */
    static android.widget.TextView item(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return (android.widget.TextView) v;
        if (v instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v).getAdapter() != null) {
            android.widget.Adapter ad = ((android.widget.AdapterView<?>) v).getAdapter();
            for (int i = 0; i < ad.getCount(); i++) {
                android.widget.TextView t = item(ad.getView(i, null, (android.view.ViewGroup) v), text);
                if (t != null) return t;
            }
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.TextView t = item(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
