package com.meldetro.precepts.login;

import static com.meldetro.precepts.login.LoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.vip.ActivityVIP;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;
import stubs.server.User;

/** L10 (a class of its own: one login per JVM). */
public class CoverTest extends AppTest {
    /** L10: the home-page cover is VIP-only: a non-VIP is sent to the VIP screen; a VIP gets the picture picker. */
    @Test
    public void coverIsVipOnly() {
        User u = TestLogin.login("13800000041", x -> x.gender = "man");
        ServCfg.update();   // as MainActivity does on start: the VIP screen opens only when the config offers VIP
        assertTrue(waitFor(() -> ServCfg.getBool("android_open_vip", false)));
        ActivityUserHomePage a = UserTest.open(ActivityUserHomePage::startMyHomePageActivity);
        changeCover(a);
        assertEquals(ActivityVIP.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        synchronized (StubServer.state()) {
            u.vipExpiredAt = "2099-01-01 00:00:00";
        }
        LoginManager.getInstance().updateMyUserInfo(false);
        assertTrue(waitFor(() -> LoginManager.getInstance().isVIP()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        changeCover(a);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    }

    private static void changeCover(Activity a) {
        click(a.findViewById(R.id.img_head_bg));
        click(latestDialog().findViewById(R.id.tv_change_bkg));
    }
}
