package com.meldetro.precepts.login;

import static com.meldetro.precepts.login.LoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.TestLogin;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.widget.ViewForumMenuItem;
import com.meldetro.precepts.vip.ActivityVIP;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;
import stubs.server.User;

/** The user's own pages and another user's home page, against the stand-in. */
public class UserTest extends AppTest {
    private static final String VIP = "2099-01-01 00:00:00";

    /** A user without a gender picks one (after the 3 s countdown); as an unverified woman the sex check
     * goes to Alipay's authorisation, which can't succeed here, so it reports failure. */
    @Test
    public void pickGenderThenVerifyFails() throws Exception {
        User u = TestLogin.login("13800000026");
        Activity a = LoginTest.tapOpen(LoginTest.accounts(), "账号设置");
        click(a.findViewById(R.id.layout_user_gender));
        Dialog d = latestDialog();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ((RadioButton) d.findViewById(R.id.radio_woman)).setChecked(true);
        click(d.findViewById(R.id.btn_ok));
        TextView gender = a.findViewById(R.id.tv_gender);
        assertTrue(waitFor(() -> "女".contentEquals(gender.getText())));
        synchronized (StubServer.state()) {
            assertEquals("woman", u.gender);
        }
        click(a.findViewById(R.id.layout_user_gender));
        click(latestDialog().findViewById(R.id.btn_ok));
        assertTrue(waitFor(() -> ShadowToast.showedToast("授权失败")));
    }

    /** A decoration picked from the list is put on; a VIP-only one offers VIP instead. */
    @Test
    public void avatarDecoration() throws Exception {
        User u = TestLogin.login("13800000022");
        ServCfg.update();   // as an earlier start of the app did: the account screen offers decorations when the config does
        assertTrue(waitFor(ServCfg::isSupportAvatarDecoration));
        Activity info = LoginTest.tapOpen(LoginTest.accounts(), "账号设置");
        click(info.findViewById(R.id.layout_portrait));
        Activity a = LoginTest.tapOpen(info, findText(latestDialog().getWindow().getDecorView(), "设置挂件"));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 5));
        click(item(list, "新春"));
        click(a.findViewById(R.id.tv_set));
        assertTrue(waitFor(() -> "卸下挂件".contentEquals(((TextView) a.findViewById(R.id.tv_set)).getText())));
        synchronized (StubServer.state()) {
            assertEquals(1, u.decorationId);
        }
        click(item(list, "金冠"));
        click(a.findViewById(R.id.tv_set));
        Dialog d = latestDialog();
        assertEquals("未满足使用条件", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        click(d.findViewById(R.id.btn_ok));
        assertEquals(ActivityVIP.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** On one's own home page a VIP turns the zhengqi flower display on; the stand-in keeps it. */
    @Test
    public void zqFlowerDisplay() throws Exception {
        User u = TestLogin.login("13800000023", x -> { x.gender = "man"; x.vipExpiredAt = VIP; });
        Activity a = LoginTest.myPage();
        Dialog d = zqFlowerDialog(a);
        // its panel reads on the dimmed page, seen above it, and a tap there closes it
        assertTrue(apartAndReadable(d, R.id.check_show, R.id.btn_ok) && keepsPanel(d, false));
        // a ticked choice shows the flower preview at its own size, not over the whole window
        click((d = zqFlowerDialog(a)).findViewById(R.id.check_show_days));
        assertTrue(keepsPanel(d, true));
        d = zqFlowerDialog(a);
        ((CheckBox) d.findViewById(R.id.check_show)).setChecked(true);
        ((CheckBox) d.findViewById(R.id.check_show_value)).setChecked(true);
        click(d.findViewById(R.id.btn_ok));
        assertTrue(waitFor(() -> ShadowToast.showedToast("设置成功")));
        synchronized (StubServer.state()) {
            assertEquals("on", u.zqFlower.get("show"));
            assertEquals("on", u.zqFlower.get("zq_value"));
            assertEquals("off", u.zqFlower.get("quit_zw_days"));
        }
        // the page has the saved setting back: reopened, the dialog shows the flower the same way
        assertTrue(waitFor(() -> CommonPreferences.getInstance().getCustomSettingInfo().zq_flower.isShow()));
        assertTrue(keepsPanel(zqFlowerDialog(a), true));
    }

    private static Dialog zqFlowerDialog(Activity a) {
        click(a.findViewById(R.id.img_head_bg));
        click(latestDialog().findViewById(R.id.tv_edit_zq_value));
        return latestDialog();
    }

    /** Whether the 正气值显示 dialog shows its flower preview (or not) with the vase at the code's 60x79 dp, its choices,
     * 取消 and 确定 are seen, and a tap on the dimmed page above its panel closes it. */
    private static boolean keepsPanel(Dialog d, boolean flower) {
        View vase = d.findViewById(R.id.img_flower_vase);
        if (flower != (seen(vase) && vase.getWidth() == UIutil.dip2px(60) && vase.getHeight() == UIutil.dip2px(79))) return false;
        for (int id : new int[] {R.id.check_show, R.id.check_show_value, R.id.check_show_days, R.id.btn_cancel, R.id.btn_ok})
            if (!seen(d.findViewById(id))) return false;
        int[] at = new int[2];
        ((View) d.findViewById(R.id.check_show).getParent()).getLocationInWindow(at);
        return at[1] > 0 && closesOnTapAt(d, at[1] / 2);
    }

    /** Another user's home page shows them and their threads; following them is kept by the stand-in. */
    @Test
    public void userHomePageAndFollow() {
        User other;
        synchronized (StubServer.state()) {
            other = StubServer.state().newUser();
            other.gender = "man";
        }
        ForumTest.thread(other, 1, "他的帖子", "他的帖子");
        User me = TestLogin.login("13800000024", x -> x.gender = "man");
        Activity a = com.meldetro.precepts.forum.ForumTest.userPage(other);
        assertTrue(ForumTest.shows(a, "他的帖子"));
        TextView follow = a.findViewById(R.id.btn_follow);   // the header's; the title bar's shows once the page scrolls
        assertTrue(seen(follow) && "+ 关注".contentEquals(follow.getText()));
        click(follow);
        assertTrue(waitFor(() -> "√ 已关注".contentEquals(follow.getText())));
        synchronized (StubServer.state()) {
            assertTrue(StubServer.state().following(me.id).contains(other.id));
        }
    }

    /** Pinning one's own thread from its row's menu (a long press) on one's home page: a non-VIP is offered VIP;
     * a VIP pins it. */
    @Test
    public void pinThreadIsVipOnly() throws Exception {
        User me = TestLogin.login("13800000025", x -> x.gender = "man");
        int tid = ForumTest.thread(me, 1, "我的帖子", "我的帖子");
        Activity a = LoginTest.myPage();
        View[] row = new View[1];
        assertTrue(waitFor(() -> (row[0] = findText(a.getWindow().getDecorView(), "我的帖子")) != null && seen(row[0])));
        while (!row[0].isLongClickable()) row[0] = (View) row[0].getParent();
        pinFromMenu(row[0]);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("开通会员设置主页置顶"));
        synchronized (StubServer.state()) {
            assertTrue(me.topTids.isEmpty());
            me.vipExpiredAt = VIP;
        }
        LoginManager.getInstance().updateMyUserInfo(false);
        assertTrue(waitFor(() -> LoginManager.getInstance().isVIP()));
        pinFromMenu(row[0]);
        assertTrue(waitFor(() -> ShadowToast.showedToast("置顶成功")));
        synchronized (StubServer.state()) {
            assertEquals(tid, (int) me.topTids.get(0));
        }
    }

    /** Long-presses the thread's row, then taps the menu's 置顶. */
    private static void pinFromMenu(View row) {
        row.performLongClick();
        idle();
        ViewForumMenuItem item = find(latestDialog().getWindow().getDecorView(), ViewForumMenuItem.class,
                v -> texts(v).toString().contains("置顶"));
        click(item);
    }

    /** The laid-out row of the list showing name (frames pass while waiting, so the list lays out). */
    private static View item(RecyclerView list, String name) {
        View[] row = new View[1];
        waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(name)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        if (row[0] == null) throw new AssertionError(name + " not listed");
        return row[0];
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> cls, java.util.function.Predicate<View> p) {
        if (cls.isInstance(v) && p.test(v)) return (T) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), cls, p);
            if (t != null) return t;
        }
        return null;
    }
}
