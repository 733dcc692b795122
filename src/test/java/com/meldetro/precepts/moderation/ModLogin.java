package com.meldetro.precepts.moderation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.login.LoginManager;

import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;
import stubs.server.User;

/** Moderation tests: an admin build (meta-data CHANNEL=admin) and a user of the given roles, logged in by the app's own password login (the caller waits for loggedIn). */
final class ModLogin {
    private ModLogin() {
    }

    static User as(boolean admin, boolean volunteer) {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo pi = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (pi.applicationInfo.metaData == null) pi.applicationInfo.metaData = new Bundle();
        pi.applicationInfo.metaData.putString("CHANNEL", "admin");
        User u;
        synchronized (StubServer.state()) {
            u = StubServer.state().newUser();
            u.phone = "139" + (10000000 + u.id);
            u.password = StubServer.md5("pass1234");
            u.gender = "man";
            u.isAdmin = admin;
            u.isVolunteer = volunteer;
        }
        PhoneVerifyManager.getInstance().passwordLogin(u.phone, "pass1234");
        return u;
    }

    static boolean loggedIn(User u) {
        return LoginManager.getInstance().getUnid() == u.id;
    }

    /** A thread of another user (fixture: posted earlier) in circle 1, its tid. */
    static int thread(String title) {
        synchronized (StubServer.state()) {
            com.alibaba.fastjson.JSONObject t = new com.alibaba.fastjson.JSONObject(true);
            int tid = StubServer.state().nextId("threads");
            t.put("id", tid);
            t.put("gid", 1);
            User author = StubServer.state().newUser();
            author.gender = "man";
            t.put("unid", author.id);
            t.put("sex", "m");
            t.put("title", title);
            t.put("sub_content", title);
            t.put("content", java.util.Collections.singletonList("[txt]" + title));
            t.put("ctimestamp", System.currentTimeMillis() / 1000);
            StubServer.state().table("threads").add(t);
            return tid;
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
