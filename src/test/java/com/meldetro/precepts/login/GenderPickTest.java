package com.meldetro.precepts.login;

import static com.meldetro.precepts.login.LoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.ui.widget.ViewPagerEx;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;
import stubs.server.User;

/** The community tab asks a user without a gender for one; 男 picked is kept as man, and the app opens with five tabs. */
public class GenderPickTest extends AppTest {
    @Test
    public void pickingManKeepsManAndFiveTabs() throws Exception {
        Activity a = launch();
        click(latestDialog().findViewById(R.id.btn_ok));
        User u = TestLogin.login("13800000061");
        Dialog d = genderPick(a);
        TextView man = findText(d.getWindow().getDecorView(), "男");
        assertNotNull(findText(d.getWindow().getDecorView(), "女"));
        click(man);
        click(d.findViewById(R.id.btn_ok));
        assertTrue(waitFor(() -> !d.isShowing()));
        synchronized (StubServer.state()) {
            assertEquals("man", u.gender);
        }
        Activity again = launch();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tabButton2).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tabButton3).getVisibility());
        assertEquals(5, ((ViewPagerEx) again.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    /** A user without a gender who cancels the pick stays off the community tab. */
    @Test
    public void cancellingPickStaysOffCommunity() throws Exception {
        Activity a = launch();
        click(latestDialog().findViewById(R.id.btn_ok));
        TestLogin.login("13800000062");
        click(genderPick(a).findViewById(R.id.btn_cancel));
        assertEquals(0, ((ViewPagerEx) a.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** Taps the community tab of a, whose user has no gender: the pick asks for one, and once its countdown ends its tip,
     * 男, 女, 确定 (which the code paints in top_bar_bg then) and 取消 read on its panel. */
    public static Dialog genderPick(Activity a) {
        click(a.findViewById(R.id.tabButton2));
        Dialog d = latestDialog();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("性别设置后不可随意修改，请如实选择", ((TextView) d.findViewById(R.id.tv_tip)).getText().toString());
        assertTrue(apartAndReadable(d, R.id.tv_tip, R.id.radio_man, R.id.radio_woman, R.id.btn_ok, R.id.btn_cancel));
        return d;
    }
}
