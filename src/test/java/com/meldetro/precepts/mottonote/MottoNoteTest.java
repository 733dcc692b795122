package com.meldetro.precepts.mottonote;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;

import org.robolectric.Shadows;

import java.util.function.Consumer;

import stubs.server.StubServer;
import stubs.server.User;

/** Base of this area's tests: a fresh account signed in through the app's own password login. */
public abstract class MottoNoteTest extends AppTest {
    protected static User login(boolean vip) {
        return login(u -> {
            if (vip) u.vipExpiredAt = StubServer.time(System.currentTimeMillis() + 86400000L);
        });
    }

    /** Whether the stand-in's state comes to meet p, read under its lock (the stand-in writes it on its own threads). */
    protected static boolean server(java.util.function.Predicate<stubs.server.State> p) {
        return waitFor(() -> com.meldetro.precepts.forum.ForumTest.locked(p::test));
    }

    /** Signs in a new man who agreed to the policy (switching from an account signed in before); setup changes the server's user first. */
    protected static User login(Consumer<User> setup) {
        User u;
        synchronized (StubServer.state()) {
            u = StubServer.state().newUser();
            u.phone = "139" + (10000000 + u.id);
            u.password = StubServer.md5("pass1234");
            u.gender = "man";
            setup.accept(u);
        }
        AppModeManager.getInstance().setAgreePolicy();
        PhoneVerifyManager.getInstance().passwordLogin(u.phone, "pass1234");
        if (!com.meldetro.precepts.TestLogin.waitLogin(() -> LoginManager.getInstance().isLogined() && u.uid.equals(LoginManager.getInstance().getUid()))) throw new AssertionError("login failed");
        return u;
    }

    /** Does the action on from, then starts the screen it asked for. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Consumer<Activity> action) {
        action.accept(from);
        idle();
        Intent i = Shadows.shadowOf(from).getNextStartedActivity();
        try {
            return start((Class<T>) Class.forName(i.getComponent().getClassName()), i);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** waitFor with the clock moving on, so that frames run and lists filled late lay out. */
    protected static boolean settle(java.util.function.BooleanSupplier cond) {
        return waitFor(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            return cond.getAsBoolean();
        });
    }

    /** The first visible view with this id under v. */
    protected static View find(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }
}
