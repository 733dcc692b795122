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
}
