package com.meldetro.precepts.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.ui.widget.LayoutSettingItem;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Base of the records and core tests: the My tab of a logged-in, consenting user, its setting rows and the screens they start. */
public abstract class RecordsTest extends AppTest {
    /**
     * Starts the app and opens the given tab (1 Record, 4 My); login: once per class, as a second login would open the
     * draft box again, whose ObjectBox library this machine lacks.
     */
    protected static Activity tab(int n, boolean login) throws Exception {
        if (login && !com.meldetro.precepts.manager.login.LoginManager.getInstance().isLogined()) {
            TestLogin.login("13900000404");
            // the login's own sync ends before the app is opened; a sync asked for while one runs is dropped
            assertTrue(waitFor(() -> !com.meldetro.precepts.manager.recorddata.RecordDataSyncManager.getInstance().isSyncing()));
        }
        com.meldetro.precepts.prefs.CommonPreferences.getInstance().setUserAgreePolicy();
        Activity a = launch();
        a.findViewById(n == 1 ? R.id.tabButton1 : R.id.tabButton4).performClick();
        idle();
        return a;
    }

    /** Taps the setting row named name and returns its item. */
    protected static LayoutSettingItem row(Activity a, String name) {
        View v = findText(a.getWindow().getDecorView(), name);
        assertNotNull(name, v);
        while (!(v instanceof LayoutSettingItem)) v = (View) v.getParent();
        v.findViewById(R.id.root).performClick();
        idle();
        return (LayoutSettingItem) v;
    }

    /** Starts the screen the app last asked for, which must be cls. */
    protected static <T extends Activity> T next(Class<T> cls) {
        Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /** The first view of class cls under v. */
    protected static <T extends View> T first(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T t = first(((android.view.ViewGroup) v).getChildAt(i), cls);
            if (t != null) return t;
        }
        return null;
    }
}
