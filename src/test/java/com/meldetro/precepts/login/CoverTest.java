package com.meldetro.precepts.login;

import static com.meldetro.precepts.login.LoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.alyoss.AliStsManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.vip.ActivityVIP;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;
import stubs.server.User;

/** The home-page cover (a class of its own: one login per JVM). */
@Config(shadows = {com.meldetro.precepts.records.CoreScreensTest.NumericHosts.class})
public class CoverTest extends AppTest {
    /** The home-page cover is VIP-only: a non-VIP is sent to the VIP screen; a VIP picks a picture, which is
     * uploaded to the stand-in's object store and set as the cover. */
    @Test
    public void coverIsVipOnly() throws Exception {
        User u = TestLogin.login("13800000041", x -> x.gender = "man");
        ServCfg.update();   // as MainActivity does on start: the VIP screen opens only when the config offers VIP
        assertTrue(waitFor(() -> ServCfg.getBool("android_open_vip", false)));
        Activity a = LoginTest.myPage();
        changeCover(a);
        assertEquals(ActivityVIP.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        synchronized (StubServer.state()) {
            u.vipExpiredAt = "2099-01-01 00:00:00";
        }
        LoginManager.getInstance().updateMyUserInfo(false);
        assertTrue(waitFor(() -> LoginManager.getInstance().isVIP()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AliStsManager.getInstance().check2Update();   // as MainActivity does on resume
        assertTrue(waitFor(() -> AliStsManager.getInstance().getCredentials(AliStsManager.OSS) != null));
        changeCover(a);
        AccountTest.pick(a, 60, 20);
        assertTrue(waitFor(() -> {
            synchronized (StubServer.state()) {
                return u.thumb != null && StubServer.state().objects.containsKey(u.thumb.replaceFirst("^https?://[^/]+", ""));
            }
        }));
        assertTrue(u.thumb, u.thumb.contains("_w40_h20_"));   // cropped 2:1
    }

    private static void changeCover(Activity a) {
        click(a.findViewById(R.id.img_head_bg));
        click(latestDialog().findViewById(R.id.tv_change_bkg));
    }
}
