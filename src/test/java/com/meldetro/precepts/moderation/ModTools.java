package com.meldetro.precepts.moderation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.PopupMenu;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.alyoss.AliStsManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.records.CoreScreensTest;
import com.meldetro.precepts.ui.activity.ActivityForumAdmin;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.server.StubServer;
import stubs.server.User;

/** Base of the admin-tool tests: login, the hub, screen menus, files (uploads to OSS: Robolectric's numeric-host check as in CoreScreensTest): keyword, sensitive and warning word lists, shield images, the upgrade config. */
@Config(shadows = CoreScreensTest.NumericHosts.class)
public abstract class ModTools extends AppTest {
    protected ActivityForumAdmin hub;

    /** An admin (the seeded super admin, unid 21, when superAdmin) logged in, the admin hub open from the My tab and OSS credentials at hand. */
    protected void admin(boolean superAdmin) {
        if (superAdmin) {
            User plain = ModLogin.as(false, false);
            assertTrue(waitFor(() -> ModLogin.loggedIn(plain)));
            PhoneVerifyManager.getInstance().passwordLogin("13800000021", "pass1234");
            assertTrue(com.meldetro.precepts.TestLogin.waitLogin(() -> LoginManager.getInstance().getUnid() == 21));
        } else {
            User u = ModLogin.as(true, false);
            assertTrue(waitFor(() -> ModLogin.loggedIn(u)));
        }
        hub = (ActivityForumAdmin) fromMyTab("社区管理员");
        assertTrue(waitFor(() -> AliStsManager.getInstance().getCredentials(AliStsManager.OSS) != null));
    }

    /** Taps the hub's row of that title and starts the screen it asks for. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(String title) throws Exception {
        return (T) ModMenu.hubRow(hub, title);
    }

    /** Opens the screen's menu (tv_menu) and picks the item. */
    protected static void menu(Activity a, int item) {
        a.findViewById(R.id.tv_menu).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(item));
        idle();
    }

    protected static void put(String name, String text) throws Exception {
        Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    protected static byte[] object(String path) {
        synchronized (StubServer.state()) {
            return StubServer.state().objects.get(path);
        }
    }
}
