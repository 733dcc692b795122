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
public final class ModLogin {
    private ModLogin() {
    }

    public static User as(boolean admin, boolean volunteer) {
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
