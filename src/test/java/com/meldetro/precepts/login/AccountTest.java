package com.meldetro.precepts.login;

import static com.meldetro.precepts.login.LoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.alyoss.AliStsManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.activity.ActivityAccountBinding;
import com.meldetro.precepts.ui.activity.ActivityUserInfo;
import com.meldetro.precepts.forum.ForumTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.StubServer;
import stubs.server.User;

/** Binding, write-off, nickname and avatar, logout and the re-login path, on the account screens against the stand-in. */
@Config(shadows = {com.meldetro.precepts.records.CoreScreensTest.NumericHosts.class})
public class AccountTest extends AppTest {
    /** The binding screen, opened from account management, shows the stand-in's status (nothing bound, the phone
     * masked); the bound phone is changed there (a code to the old phone, then one to the new). */
    @Test
    public void changeBoundPhone() throws Exception {
        User u = TestLogin.login("13800000019");
        Activity m = LoginTest.accounts();
        Activity a = LoginTest.tapOpen(m, m.findViewById(R.id.rl_account_binding));
        TextView qq = a.findViewById(R.id.tv_bind_qq);
        assertTrue(waitFor(() -> "138****0019".contentEquals(((TextView) a.findViewById(R.id.tv_bind_phone)).getText())
                && "未绑定".contentEquals(qq.getText())));
        click(a.findViewById(R.id.rl_bind_phone));
        click(latestDialog().findViewById(R.id.btn_ok));
        ActivityPhoneVerify v = start(ActivityPhoneVerify.class, shadowOf(a).getNextStartedActivity());
        ((EditText) v.findViewById(R.id.edit_vcode)).setText(LoginTest.sent("13800000019", v.findViewById(R.id.tv_get_vcode)));
        click(v.findViewById(R.id.tv_confirm));
        assertTrue(waitFor(() -> v.findViewById(R.id.phone_editor).isShown()));
        ((EditText) v.findViewById(R.id.edit_phone)).setText("13800000020");
        ((EditText) v.findViewById(R.id.edit_vcode)).setText(LoginTest.sent("13800000020", v.findViewById(R.id.tv_get_vcode)));
        click(v.findViewById(R.id.tv_confirm));
        assertTrue(waitFor(v::isFinishing));
        synchronized (StubServer.state()) {
            assertEquals("13800000020", u.phone);
        }
    }

    /** Account settings, write off: 10 s countdown, two confirmations; the stand-in closes the account. */
    @Test
    public void closeAccount() throws Exception {
        ForumTest.assumeDraftBox();
        User u = TestLogin.login("13800000012");
        Activity a = LoginTest.accounts();
        click(a.findViewById(R.id.btn_setting));
        click(latestDialog().findViewById(R.id.tv_write_off));
        Dialog d = latestDialog();
        ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
        click(d.findViewById(R.id.btn_ok));
        click(d.findViewById(R.id.btn_ok));
        assertTrue(waitFor(() -> !LoginManager.getInstance().isLogined()));
        synchronized (StubServer.state()) {
            assertTrue(u.isClosed());
        }
    }

    /** The nickname edited on the user-info screen is stored by the stand-in and shown. */
    @Test
    public void editNickname() throws Exception {
        User u = TestLogin.login("13800000013");
        assertTrue(waitFor(() -> PhoneVerifyManager.getInstance().getPhoneBindInfo() != null
                && PhoneVerifyManager.getInstance().getPhoneBindInfo().isBindPhone()));
        Activity a = LoginTest.tapOpen(LoginTest.accounts(), "账号设置");
        click(a.findViewById(R.id.layout_user_name));
        Dialog d = latestDialog();
        ((EditText) d.findViewById(R.id.edit)).setText("新名字");
        click(d.findViewById(R.id.btn_ok));
        TextView name = a.findViewById(R.id.tv_name);
        assertTrue(waitFor(() -> "新名字".contentEquals(name.getText())));
        synchronized (StubServer.state()) {
            assertEquals("新名字", u.nickname);
        }
    }

    /** A picture picked for the avatar is cropped square, uploaded to the stand-in's object store, and set as the avatar. */
    @Test
    public void uploadAvatar() throws Exception {
        // an account of an hour ago: one made in the same second as the pick is still new (DialogCheckBanNewUserImg)
        User u = TestLogin.login("13800000018", x -> x.createTime = StubServer.time(System.currentTimeMillis() - 3600_000));
        AppModeManager.getInstance().setAgreePolicy();
        AliStsManager.getInstance().check2Update();   // as MainActivity does on resume
        assertTrue(waitFor(() -> PhoneVerifyManager.getInstance().getPhoneBindInfo() != null
                && AliStsManager.getInstance().getCredentials(AliStsManager.OSS) != null));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = LoginTest.tapOpen(LoginTest.accounts(), "账号设置");
        click(a.findViewById(R.id.layout_portrait));
        click(findText(latestDialog().getWindow().getDecorView(), "设置头像"));
        pick(a, 40, 30);
        assertTrue(waitFor(() -> {
            synchronized (StubServer.state()) {
                return u.avatar != null && StubServer.state().objects.containsKey(u.avatar.replaceFirst("^https?://[^/]+", ""));
            }
        }));
        assertTrue(u.avatar, u.avatar.startsWith("http://forum-content.example/avatar/") && u.avatar.contains("_w30_h30_"));   // 1:1 crop
    }

    /** Answers the system picker the activity opened with a w x h PNG file. */
    public static void pick(Activity a, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        File f = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(f)));
    }

    /** Log out on account management clears the login; the stand-in is not asked again. */
    @Test
    public void logout() throws Exception {
        ForumTest.assumeDraftBox();
        TestLogin.login("13800000015");
        Activity a = LoginTest.accounts();
        click(a.findViewById(R.id.tv_logout));
        assertTrue(apartAndReadable(latestDialog(), R.id.tv_msg, R.id.btn_cancel, R.id.btn_ok));
        click(latestDialog().findViewById(R.id.btn_ok));
        assertFalse(LoginManager.getInstance().isLogined());
        assertTrue(a.isFinishing());
    }

    /** The envelope's error path: a failed status shows its info (wrong password). */
    @Test
    public void failedStatusShowsInfo() throws Exception {
        ActivityLoginNew a = LoginTest.loginScreen();
        ((EditText) a.findViewById(R.id.edit_phone)).setText("13800000017");
        ((EditText) a.findViewById(R.id.edit_password)).setText("wrong");
        click(a.findViewById(R.id.tv_login));
        assertTrue(waitFor(() -> ShadowToast.showedToast("手机号或密码错误")));
    }
}
