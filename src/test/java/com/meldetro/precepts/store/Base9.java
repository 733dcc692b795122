package com.meldetro.precepts.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Consumer;

import stubs.server.StubServer;
import stubs.server.User;

/** Store, ads and VIP tests: the server config loaded as MainActivity does, starters called from a plain activity. */
public abstract class Base9 extends AppTest {
    @Before
    public void config() {
        // ButterKnife's click debouncer re-enables clicks through a handler of the first test's main looper
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        ServCfg.update();
        assertTrue(waitFor(() -> ServCfg.getBool("use_okhttp", false)));
    }

    protected static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the activity the app's starter asked for. */
    protected static <T extends Activity> T next(Class<T> cls) {
        Intent i = nextIntent();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    protected static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Whether a visible text under v contains s (goods titles start with a shop label span). */
    protected static boolean has(View v, String s) {
        return texts(v).stream().anyMatch(t -> t.contains(s));
    }

    /**
     * Signs a new stand-in account in: its LoginInfo as the login reply gives it, set on LoginManager, and the policy
     * consent on AppModeManager. (switchAccount and setAgreePolicy also open ObjectBox drafts and register the Weibo
     * SDK, whose native libraries do not load on Arm; both singletons are reset after each test.)
     */
    public static User login(Consumer<User> setup) {
        User u;
        String token = StubServer.md5("t" + System.nanoTime());
        synchronized (StubServer.state()) {
            u = StubServer.state().newUser();
            u.tokens.add(token);
            setup.accept(u);
        }
        JSONObject o = new JSONObject();
        o.put("token", StubServer.aes(token));
        o.put("suid", u.suid);
        o.put("uid", u.uid);
        o.put("usnid", u.usnid);
        o.put("id", u.id);
        o.put("nickname", u.nickname);
        o.put("gender", "man");
        o.put("vip_expired_at", u.vipExpiredAt);
        o.put("adblock_expired_at", u.adblockExpiredAt);
        ReflectionHelpers.setField(AppModeManager.getInstance(), "isAgreePolicy", true);
        ReflectionHelpers.setField(LoginManager.getInstance(), "mLoginInfo", JSON.parseObject(o.toJSONString(), LoginInfo.class));
        return u;
    }

    @After
    public void logout() {
        ReflectionHelpers.setField(AppModeManager.getInstance(), "isAgreePolicy", false);
        ReflectionHelpers.setField(LoginManager.getInstance(), "mLoginInfo", null);
    }
}
