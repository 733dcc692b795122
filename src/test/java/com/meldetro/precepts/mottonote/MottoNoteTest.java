package com.meldetro.precepts.mottonote;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.login.LoginManager;

import org.junit.Assume;

import stubs.server.StubServer;
import stubs.server.User;

/** Base of this area's tests: a fresh account signed in through the app's own password login. */
public abstract class MottoNoteTest extends AppTest {
    protected static User login(boolean vip) {
        User u;
        synchronized (StubServer.state()) {
            u = StubServer.state().newUser();
            u.phone = "139" + (10000000 + u.id);
            u.password = StubServer.md5("pass1234");
            if (vip) u.vipExpiredAt = StubServer.time(System.currentTimeMillis() + 86400000L);
        }
        PhoneVerifyManager.getInstance().passwordLogin(u.phone, "pass1234");
        if (!waitFor(() -> LoginManager.getInstance().isLogined())) throw new AssertionError("login failed");
        return u;
    }

    /** The draft box is ObjectBox, whose JVM native library is served for x86-64 Linux only. */
    protected static void assumeObjectBox() {
        boolean loads;
        try {
            io.objectbox.internal.NativeLibraryLoader.ensureLoaded();
            loads = true;
        } catch (Throwable e) {
            loads = false;
        }
        Assume.assumeTrue("ObjectBox's JVM native library (io.objectbox:objectbox-linux) is served for x86-64 Linux only;"
                + " Arm has none (os.arch " + System.getProperty("os.arch") + ")", loads);
    }
}
