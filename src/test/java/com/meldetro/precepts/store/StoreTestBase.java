package com.meldetro.precepts.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.ecommerce.ActivityECommerce;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.prefs.CommonPreferences;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Consumer;

import stubs.server.StubServer;
import stubs.server.User;

/** Store, ads and VIP tests: the server config loaded as MainActivity does, starters called from a plain activity. */
public abstract class StoreTestBase extends AppTest {
    @Before
    public void config() {
        // ButterKnife's click debouncer re-enables clicks through a handler of the first test's main looper
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        ServCfg.update();
        assertTrue(waitFor(() -> ServCfg.getBool("use_okhttp", false)));
    }

    /** Adds a row to the stand-in's server config and has the app fetch the config again; the caller waits for it. */
    protected static com.alibaba.fastjson.JSONObject serverConfig(String key, String type, String value) {
        com.alibaba.fastjson.JSONObject row = new com.alibaba.fastjson.JSONObject();
        row.put("key", key);
        row.put("type", type);
        row.put("value", value);
        synchronized (StubServer.state()) {
            StubServer.state().table("config").add(row);
        }
        ServCfg.update();
        return row;
    }

    /** The mall as a user opens it: the 商城 card that floats on the home tab. */
    public static ActivityECommerce mall() throws Exception {
        View card = tab(R.id.tabButton0).findViewById(R.id.card_mall);
        assertTrue(waitFor(() -> seen(card) && findText(card, "商城") != null));
        card.performClick();
        return next(ActivityECommerce.class);
    }

    /** Starts the activity the app's starter asked for. */
    protected static <T extends Activity> T next(Class<T> cls) {
        Intent i = nextIntent();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /** waitFor, with the clock moved on so that lists filled late get laid out. */
    protected static boolean settle(java.util.function.BooleanSupplier cond) {
        return waitFor(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            return cond.getAsBoolean();
        });
    }

    protected static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Whether a visible text under v contains s (goods titles start with a shop label span). */
    protected static boolean has(View v, String s) {
        return texts(v).stream().anyMatch(t -> t.contains(s));
    }

    /** Signs a new stand-in account in through the app's own login (TestLogin), after the policy consent. */
    public static User login(Consumer<User> setup) {
        AppModeManager.getInstance().setAgreePolicy();
        int n;
        synchronized (StubServer.state()) {
            n = StubServer.state().users.size();
        }
        return TestLogin.login("137" + (10000000 + n), setup);
    }

    /** Left agreed, the next test's Application.onCreate would start the SDKs. */
    @After
    public void logout() {
        ReflectionHelpers.setField(AppModeManager.getInstance(), "isAgreePolicy", false);
        CommonPreferences.getInstance().putBoolean("user_agree_policy", false);
        CommonPreferences.getInstance().commit();
    }
}
