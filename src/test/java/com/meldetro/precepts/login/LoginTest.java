package com.meldetro.precepts.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import com.meldetro.precepts.manager.login.LoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.State;
import stubs.server.StubServer;
import stubs.server.User;

/** L1, L2: logins on the login screen against the stand-in. */
public class LoginTest extends AppTest {
    /** L1: phone and password on ActivityLoginNew log in; the screen closes once the sync has stopped. */
    @Test
    public void passwordLogin() {
        User u;
        synchronized (StubServer.state()) {
            u = StubServer.state().newUser();
            u.phone = "13800000001";
            u.password = Md5Util.md5("secret1").toLowerCase();
        }
        ActivityLoginNew a = start(ActivityLoginNew.class, new Intent());
        ((EditText) a.findViewById(R.id.edit_phone)).setText("13800000001");
        ((EditText) a.findViewById(R.id.edit_password)).setText("secret1");
        click(a.findViewById(R.id.tv_login));
        assertTrue(waitFor(() -> u.uid.equals(LoginManager.getInstance().getUid())));
    }

    /** L2 (and L1 by SMS code): the SMS dialog asks the stand-in for a code, which then logs a new account in. */
    @Test
    public void smsCodeLogin() {
        ActivityLoginNew a = start(ActivityLoginNew.class, new Intent());
        click(a.findViewById(R.id.tv_sms_login));
        Dialog d = latestDialog();
        ((EditText) d.findViewById(R.id.edit_phone)).setText("13800000002");
        click(d.findViewById(R.id.tv_get_vcode));
        assertTrue(waitFor(() -> code("13800000002") != null));
        ((EditText) d.findViewById(R.id.edit_vcode)).setText(code("13800000002"));
        click(d.findViewById(R.id.tv_confirm));
        assertTrue(waitFor(() -> StubServer.state().userByPhone("13800000002") != null
                && StubServer.state().userByPhone("13800000002").uid.equals(LoginManager.getInstance().getUid())));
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
        assertTrue(waitFor(() -> StubServer.state().sms.size() > n && code(phone) != null));
        return code(phone);
    }

    /** L3: the saved account list switches back to an earlier account (its hand-signed account check passes). */
    @Test
    public void switchAccount() {
        User first = TestLogin.login("13800000003");
        TestLogin.login("13800000004");
        ActivitySwitchAccount a = start(ActivitySwitchAccount.class, new Intent());
        ViewGroup list = a.findViewById(R.id.layout_account_list);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(first.nickname)) row = list.getChildAt(i).findViewById(R.id.root);
        }
        click(row);
        assertTrue(waitFor(() -> first.uid.equals(LoginManager.getInstance().getUid())));
        assertEquals("已切换账号", ShadowToast.getTextOfLatestToast());
    }

    /** L4: an account without a phone is asked to bind one, then sets a login password on account management. */
    @Test
    public void bindPhoneAndSetPassword() {
        User u = TestLogin.login("13800000005");
        synchronized (StubServer.state()) {
            u.phone = null;
        }
        PhoneVerifyManager.getInstance().updatePhoneBindStatus();
        assertTrue(waitFor(() -> PhoneVerifyManager.getInstance().getPhoneBindInfo() != null && !PhoneVerifyManager.getInstance().getPhoneBindInfo().isBindPhone()));
        ActivityAccountManagement a = start(ActivityAccountManagement.class, new Intent());
        assertTrue(PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(a));
        Dialog d = latestDialog();
        ((EditText) d.findViewById(R.id.edit_phone)).setText("13800000006");
        click(d.findViewById(R.id.tv_get_vcode));
        assertTrue(waitFor(() -> code("13800000006") != null));
        ((EditText) d.findViewById(R.id.edit_vcode)).setText(code("13800000006"));
        click(d.findViewById(R.id.tv_confirm));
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
