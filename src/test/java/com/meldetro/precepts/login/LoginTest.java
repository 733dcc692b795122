package com.meldetro.precepts.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.commons.Md5Util;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.State;
import stubs.server.StubServer;
import stubs.server.User;

/** Logins on the login screen against the stand-in. */
public class LoginTest extends AppTest {
    /** Phone and password on ActivityLoginNew log in; the screen closes once the sync has stopped. */
    @Test
    public void passwordLogin() throws Exception {
        User u;
        synchronized (StubServer.state()) {
            u = StubServer.state().newUser();
            u.phone = "13800000001";
            u.password = Md5Util.md5("secret1").toLowerCase();
        }
        ActivityLoginNew a = loginScreen();
        ((EditText) a.findViewById(R.id.edit_phone)).setText("13800000001");
        ((EditText) a.findViewById(R.id.edit_password)).setText("secret1");
        a.findViewById(R.id.tv_login).performClick();   // the login runs on in waitLogin
        assertTrue(TestLogin.waitLogin(() -> u.uid.equals(LoginManager.getInstance().getUid())));
    }

    /** The SMS dialog asks the stand-in for a code, which then logs a new account in. */
    @Test
    public void smsCodeLogin() throws Exception {
        ActivityLoginNew a = loginScreen();
        click(a.findViewById(R.id.tv_sms_login));
        Dialog d = latestDialog();
        ((EditText) d.findViewById(R.id.edit_phone)).setText("13800000002");
        click(d.findViewById(R.id.tv_get_vcode));
        assertTrue(waitFor(() -> code("13800000002") != null));
        ((EditText) d.findViewById(R.id.edit_vcode)).setText(code("13800000002"));
        d.findViewById(R.id.tv_confirm).performClick();   // the login runs on in waitLogin
        assertTrue(TestLogin.waitLogin(() -> ForumTest.locked(s -> s.userByPhone("13800000002") != null
                && s.userByPhone("13800000002").uid.equals(LoginManager.getInstance().getUid()))));
    }

    /** The app started from its launcher (the policy agreed) and opened on its My tab. */
    static Activity myTab() throws Exception {
        if (!AppModeManager.getInstance().isAgreePolicy()) AppModeManager.getInstance().setAgreePolicy();
        Activity main = tab(R.id.tabButton4);
        frames(main);
        return main;
    }

    /** Account management, from the My tab's 账号管理 row. */
    public static Activity accounts() throws Exception {
        return tapOpen(myTab(), "账号管理");
    }

    /** My own home page, from the My tab's header. */
    static Activity myPage() throws Exception {
        Activity main = myTab();
        return tapOpen(main, ((ViewGroup) main.findViewById(R.id.layout_setting_items)).getChildAt(0));
    }

    /** The login screen as a logged-out user reaches it: the My tab's header, through the saved accounts' list
     * (its 登录其他账号) where the app has kept accounts. */
    static ActivityLoginNew loginScreen() throws Exception {
        Activity a = tapOpen(myTab(), "点击登录");
        return (ActivityLoginNew) (a instanceof ActivityLoginNew ? a : tapOpen(a, "登录其他账号"));
    }

    /** Taps the text that a user sees on a and starts the screen that the tap asks for. */
    public static Activity tapOpen(Activity a, String text) {
        return tapOpen(a, findText(a.getWindow().getDecorView(), text));
    }

    /** Taps v (or the view around it that takes the tap), which a user sees, and starts the screen that it asks for. */
    static Activity tapOpen(Activity a, View v) {
        assertTrue(v != null && seen(v));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        try {
            return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** ButterKnife's click listeners take one click per main-loop turn: let it turn after each. */
    static void click(View v) {
        v.performClick();
        idle();
    }

    static String code(String phone) {
        synchronized (StubServer.state()) {
            State.Sms s = StubServer.state().lastSms(phone);
            return s == null ? null : s.code;
        }
    }

    /** Taps the view that asks the stand-in for an SMS code to phone, and returns that code once it is kept. */
    static String sent(String phone, View send) {
        int n;
        synchronized (StubServer.state()) {
            n = StubServer.state().sms.size();
        }
        click(send);
        assertTrue(waitFor(() -> ForumTest.locked(s -> s.sms.size()) > n && code(phone) != null));
        return code(phone);
    }

    /** The saved account list switches back to an earlier account (its hand-signed account check passes). */
    @Test
    public void switchAccount() throws Exception {
        User first = TestLogin.login("13800000003");
        TestLogin.login("13800000004");
        Activity a = tapOpen(accounts(), "切换账号");
        ViewGroup list = a.findViewById(R.id.layout_account_list);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(first.nickname)) row = list.getChildAt(i).findViewById(R.id.root);
        }
        row.performClick();   // the login runs on in waitLogin
        assertTrue(TestLogin.waitLogin(() -> first.uid.equals(LoginManager.getInstance().getUid())));
        assertEquals("已切换账号", ShadowToast.getTextOfLatestToast());
    }

    /** An account without a phone is asked to bind one where it searches, then sets a login password on account
     * management. */
    @Test
    public void bindPhoneAndSetPassword() throws Exception {
        User u = TestLogin.login("13800000005");
        synchronized (StubServer.state()) {
            u.phone = null;
        }
        Activity main = myTab();   // the app asks for the bind status as it starts
        assertTrue(waitFor(() -> PhoneVerifyManager.getInstance().getPhoneBindInfo() != null && !PhoneVerifyManager.getInstance().getPhoneBindInfo().isBindPhone()));
        click(main.findViewById(R.id.tabButton0));
        frames(main);
        assertTrue(seen(main.findViewById(R.id.btn_search)));
        click(main.findViewById(R.id.btn_search));
        Dialog d = latestDialog();
        ((EditText) d.findViewById(R.id.edit_phone)).setText("13800000006");
        click(d.findViewById(R.id.tv_get_vcode));
        assertTrue(waitFor(() -> code("13800000006") != null));
        ((EditText) d.findViewById(R.id.edit_vcode)).setText(code("13800000006"));
        click(d.findViewById(R.id.tv_confirm));
        assertTrue(waitFor(() -> PhoneVerifyManager.getInstance().getPhoneBindInfo().isBindPhone()));
        click(main.findViewById(R.id.tabButton4));
        frames(main);
        Activity a = tapOpen(main, "账号管理");
        TextView pwd = a.findViewById(R.id.tv_change_password);
        assertTrue(waitFor(() -> pwd.isShown() && "设置登录密码".contentEquals(pwd.getText())));
        click(pwd);
        Dialog p = latestDialog();
        ((EditText) p.findViewById(R.id.edit_password)).setText("abc123");
        click(p.findViewById(R.id.btn_ok));
        assertTrue(waitFor(() -> !p.isShowing()));
        synchronized (StubServer.state()) {
            assertEquals("13800000006", u.phone);
            assertEquals(Md5Util.md5("abc123").toLowerCase(), u.password);
        }
    }
}
