package com.meldetro.precepts.login;

import static com.meldetro.precepts.login.LoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.sina.weibo.sdk.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import stubs.server.User;

/** The third-party sign-ins on the login screen, and the re-login path; both with the policy agreed. */
public class ReLoginTest extends AppTest {
    @Before
    public void agree() {
        if (!AppModeManager.getInstance().isAgreePolicy()) AppModeManager.getInstance().setAgreePolicy();
    }

    /** Login by QQ and WeChat: the screen shows the failure that QQ's SDK reports (QQ can't be reached here); WeChat's SDK
     * hands the request to the WeChat app (absent here, so nothing answers); Weibo's SDK, its init done at the policy
     * consent, finds no Weibo app and opens its web authorisation page instead. */
    @Test
    public void oauthSignInsFail() throws Exception {
        ActivityLoginNew a = LoginTest.loginScreen();
        ShadowToast.reset();
        click(a.findViewById(R.id.btn_qq));
        assertEquals(1, ShadowToast.shownToastCount());
        click(a.findViewById(R.id.btn_wechat));
        assertEquals("com.tencent.mm", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
        click(a.findViewById(R.id.btn_weibo));
        assertEquals(WebActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The user-info refresh: /user/userInfo signed with the login's token brings the server's nickname. A withdrawn token
     * (11007) fails the sign check, changes nothing and opens the login screen for a re-login with its message; a
     * later unknown user (10008) only shows the message, the screen being open already. */
    @Test
    public void expiredLoginOpensReLogin() {
        User u = TestLogin.login("13800000031");
        synchronized (StubServer.state()) {
            u.nickname = "服务器改名";
        }
        LoginManager.getInstance().updateMyUserInfo(false);
        assertTrue(waitFor(() -> "服务器改名".equals(LoginManager.getInstance().getNickname())));
        synchronized (StubServer.state()) {
            u.tokens.clear();
            u.nickname = "再改";
        }
        LoginManager.getInstance().updateMyUserInfo(false);
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(ActivityLoginNew.class.getName(), next[0].getComponent().getClassName());
        assertEquals("服务器改名", LoginManager.getInstance().getNickname());
        start(ActivityLoginNew.class, next[0]);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("登录异常，请重新登录"));
        synchronized (StubServer.state()) {
            u.suid = "gone";
        }
        ShadowToast.reset();
        assertTrue(waitFor(() -> StubServer.quiet(300)));   // other requests sent with the withdrawn token may ask for the screen again
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        LoginManager.getInstance().updateMyUserInfo(false);
        assertTrue(waitFor(() -> ShadowToast.showedToast("登录异常，请重新登录")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
