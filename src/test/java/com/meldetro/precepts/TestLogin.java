package com.meldetro.precepts;

import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.constant.UrlConstantsNew;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.login.PhoneVerifyParam;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.function.Consumer;

import stubs.server.StubServer;
import stubs.server.User;

/**
 * Logs a user in for a test through the app's own SMS-code login: the code request VCodeEditor sends, the code read
 * from the stand-in's state, PhoneVerifyManager.smsLogin; returns once LoginManager says logged in. A phone not yet
 * known makes a new account; setup (e.g. u -> u.vipExpiredAt = "2099-01-01 00:00:00") changes the server's user first.
 */
public final class TestLogin {
    private TestLogin() {
    }

    /** Runs the app as the admin build: the meta-data that -Dchannel=admin writes into the manifest (Commons.isAdminChannel). */
    public static void adminBuild() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo pi = org.robolectric.Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (pi.applicationInfo.metaData == null) pi.applicationInfo.metaData = new android.os.Bundle();
        pi.applicationInfo.metaData.putString(Commons.CHANNEL, Commons.ADMIN_CHANNEL);
    }

    /** Logs in a user of the roles that roles sets (isAdmin, isVolunteer, or none) in the admin build, where staff jobs are. */
    public static User withRoles(String phone, Consumer<User> roles) {
        adminBuild();
        return login(phone, roles);
    }

    public static User login(String phone) {
        return login(phone, null);
    }

    public static User login(String phone, Consumer<User> setup) {
        User found;
        synchronized (StubServer.state()) {
            found = StubServer.state().userByPhone(phone);
            if (found == null) {
                found = StubServer.state().newUser();
                found.phone = phone;
            }
            if (setup != null) setup.accept(found);
        }
        User u = found;
        int before;
        synchronized (StubServer.state()) {
            before = StubServer.state().sms.size();
        }
        boolean[] sent = new boolean[1];
        Http.url(UrlConstantsNew.PHONE_SEND_SMS).setMethod(Http.POST)
                .params(PhoneVerifyParam.getRequestVcodeParams(phone, PhoneVerifyParam.SCENE_SIGN))
                .enqueue(r -> sent[0] = r.isSuccess());
        if (!AppTest.waitFor(() -> sent[0])) throw new AssertionError("SMS code not sent to " + phone);
        String code;
        synchronized (StubServer.state()) {
            code = StubServer.state().lastSms(phone).code;
            if (StubServer.state().sms.size() <= before) throw new AssertionError("no SMS code kept");
        }
        PhoneVerifyManager.getInstance().smsLogin(phone, code, null);
        if (!waitLogin(() -> LoginManager.getInstance().isLogined()
                && u.uid.equals(LoginManager.getInstance().getUid()))) {
            throw new AssertionError("login of " + phone + " failed");
        }
        return u;
    }

    /** Waits until done says that the login a test started is through. Its last step (switchAccount opening the drafts'
     * ObjectBox) fails on Arm, where ObjectBox's native library is not served, once the login is done: there, that error
     * (draftBoxError) is left out, and what the main looper holds after it runs on; any other error fails the login. */
    public static boolean waitLogin(java.util.function.BooleanSupplier done) {
        try {
            return AppTest.waitFor(done);
        } catch (LinkageError e) {
            if (com.meldetro.precepts.forum.ForumTest.objectBoxServed() || !draftBoxError(e)) throw e;
            return AppTest.waitFor(done);
        }
    }

    /** Whether e, raised under DraftBox, is ObjectBox's LinkageError for its native library not loading, or (from the next
     * login on) the NoClassDefFoundError of a class whose set-up that error ended, which names it as its cause. */
    private static boolean draftBoxError(LinkageError e) {
        String load = "java.lang.LinkageError: [ObjectBox] Loading native library failed";
        return java.util.Arrays.stream(e.getStackTrace()).anyMatch(f -> f.getClassName().equals(com.meldetro.precepts.drafts.DraftBox.class.getName()))
                && (e.toString().startsWith(load) || e instanceof NoClassDefFoundError && e.getCause() != null && String.valueOf(e.getCause().getMessage()).contains(load));
    }
}
