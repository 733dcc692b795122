package com.meldetro.precepts.moderation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.AppTest;
import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.SelectedImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import stubs.server.User;

import static com.meldetro.precepts.forum.ForumTest.shown;

/** An admin looks into a user: case records, devices and the accounts on a device (banning its uuid2), IPs,
 * phone; the case page's header lists the same-device accounts; a report of the user shows on its page. */
public class UserLookupTest extends AppTest {
    private User bad, alt;

    /** An admin logged in, and the user bad with a same-device account alt, an IP and a finished case. */
    private void adminAndAccounts() {
        ModLogin.as(true, false);
        synchronized (StubServer.state()) {
            bad = StubServer.state().newUser();
            alt = StubServer.state().newUser();
            bad.nickname = "zq刷帖号";
            alt.nickname = "zq小号";
            for (User u : new User[]{bad, alt}) {
                JSONObject d = new JSONObject();
                d.put("unid", u.id); d.put("device", "Xiaomi 13"); d.put("device_uuid", "uuid-" + u.id); d.put("device_uuid2", "d2-77");
                d.put("create_time", "2026-12-01 08:00:00"); d.put("update_time", "2026-12-10 08:00:00");
                StubServer.state().table("user_devices").add(d);
            }
            JSONObject ip = new JSONObject();
            ip.put("unid", bad.id); ip.put("ip", "10.1.2.3"); ip.put("ip_location", "北京"); ip.put("created_at", "2026-12-10 08:00:00");
            StubServer.state().table("user_ips").add(ip);
            JSONObject v = new JSONObject();
            v.put("id", StubServer.state().nextId("violations")); v.put("unid", bad.id); v.put("finish", 1); v.put("reason", "多号刷帖");
            v.put("punish", "禁言3天"); v.put("ctime", StubServer.now());
            StubServer.state().table("violations").add(v);
        }
    }

    @Test
    public void devicesAndAccounts() {
        adminAndAccounts();
        Activity page = ModMenu.userMenu(bad);
        assertTrue(ModMenu.tapInDialog("查看设备"));
        Activity devices = ModMenu.next(page);
        String info = "Xiaomi 13\n创建时间：2026-12-01 08:00:00\n更新时间：2026-12-10 08:00:00\nuuid1：uuid-" + bad.id + "\nuuid2：d2-77";
        assertTrue(waitFor(() -> ModLogin.item(devices.getWindow().getDecorView(), info) != null));
        View row = (View) ModLogin.item(devices.getWindow().getDecorView(), info).getParent();
        row.findViewById(R.id.tv_view_device_uuid2).performClick();
        Activity accounts = ModMenu.next(devices);
        assertTrue(waitFor(() -> shown(accounts).contains("zq小号") && shown(accounts).contains("zq刷帖号")));

        row.findViewById(R.id.tv_unable_device_uuid2).performClick();
        Dialog d = latestDialog();
        ((EditText) d.findViewById(R.id.edit_reason)).setText("多号刷帖");
        d.findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> shown(devices).contains("多号刷帖") && shown(devices).contains("封禁中")));

        Activity cases = ModMenu.casePage(fromMyTab("义工管理"), "理由：多号刷帖", true);
        assertTrue(waitFor(() -> ModLogin.item(cases.getWindow().getDecorView(), "zq刷帖号") != null));
        View head = ModLogin.item(cases.getWindow().getDecorView(), "zq刷帖号");
        while (!(head instanceof com.meldetro.precepts.fjwy.view.ViolationUserInfoHeadView)) head = (View) head.getParent();
        head.findViewById(R.id.tv_violation_account).performClick();
        Activity same = ModMenu.next(cases);
        assertTrue(waitFor(() -> shown(same).contains("zq小号") && !shown(same).contains("zq刷帖号")));
    }

    @Test
    public void recordsIpAndPhone() {
        adminAndAccounts();
        Activity page = ModMenu.userMenu(bad);
        assertTrue(ModMenu.tapInDialog("案件记录"));
        Activity records = ModMenu.next(page);
        assertTrue(waitFor(() -> shown(records).contains("禁言3天") && shown(records).contains("多号刷帖")));

        ModMenu.more(page);
        assertTrue(ModMenu.tapInDialog("查看IP"));
        Activity ips = ModMenu.next(page);
        assertTrue(waitFor(() -> shown(ips).contains("北京  10.1.2.3  2026-12-10 08:00:00")));

        ModMenu.more(page);
        assertTrue(ModMenu.tapInDialog("phone"));
        Dialog d = latestDialog();
        assertTrue(waitFor(() -> ShadowToast.showedToast("未绑定手机号")));
        ((EditText) d.findViewById(R.id.et_phone)).setText("13800001111");
        ((EditText) d.findViewById(R.id.et_code)).setText("86");
        d.findViewById(R.id.tv_ok).performClick();
        assertTrue(waitFor(() -> !d.isShowing()));
        ModMenu.more(page);   // opened again, the dialog shows the phone recorded, with no confirm button
        assertTrue(ModMenu.tapInDialog("phone"));
        Dialog again = latestDialog();
        assertTrue(waitFor(() -> "13800001111".contentEquals(((EditText) again.findViewById(R.id.et_phone)).getText())
                && "86".contentEquals(((EditText) again.findViewById(R.id.et_code)).getText()) && seen(again.findViewById(R.id.et_phone))));
        assertFalse(seen(again.findViewById(R.id.tv_ok)));
    }

    /** Staff report a user from its page's menu, with a picture; the report is filed against that user: its page
     * shows staff 未处理举报:1, which opens the user's reports with the reason and the picture. */
    @Test
    @org.robolectric.annotation.Config(shadows = com.meldetro.precepts.records.CoreScreensTest.NumericHosts.class)   // the picture's upload
    public void reportedUserShowsOpenReports() throws Exception {
        adminAndAccounts();
        Activity page = ModMenu.userMenu(bad);
        assertFalse(shown(page).contains("未处理举报"));
        assertTrue(ModMenu.tapInDialog("举报"));
        Activity form = ModMenu.next(page);
        com.meldetro.precepts.forum.ForumTest.tapShown(form, "其他原因");
        // the reason box, the pictures and 提交举报 lie below the preset reasons: scrolled to as a user does
        assertTrue(com.meldetro.precepts.forum.ForumTest.shows(form, "提交举报"));
        assertTrue(seen(form.findViewById(R.id.edit_reason)) && seen(form.findViewById(R.id.btn_add_pic)));
        // a picked picture shows as a thumbnail, the add control beside it for two more
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.btn_add_pic).performClick();
        com.meldetro.precepts.login.AccountTest.pick(form, 40, 30);
        java.util.List<SelectedImageView> pics = new java.util.ArrayList<>();
        assertTrue(waitFor(() -> {
            pics.clear();
            all(form.findViewById(R.id.ll_img_selection_list), SelectedImageView.class, pics);
            return pics.size() == 1 && seen(pics.get(0)) && seen(form.findViewById(R.id.btn_add_pic));
        }));
        ((EditText) form.findViewById(R.id.edit_reason)).setText("冒充官方账号");
        com.meldetro.precepts.forum.ForumTest.tapShown(form, "提交举报");
        assertTrue(waitFor(form::isFinishing));
        Activity again = com.meldetro.precepts.forum.ForumTest.userPage(bad);
        assertTrue(waitFor(() -> shown(again).contains("未处理举报:1")));
        assertTrue(ModMenu.tap(again.getWindow().getDecorView(), "未处理举报:1"));
        Activity reports = ModMenu.next(again);
        assertTrue(waitFor(() -> shown(reports).contains("冒充官方账号")));
        // the picture sent with it shows under the reason, fetched from where the report keeps it (not the error icon)
        java.util.List<com.meldetro.precepts.ui.widget.ZqDraweeView> shot = new java.util.ArrayList<>();
        assertTrue(waitFor(() -> {
            shot.clear();
            all(reports.findViewById(R.id.three_pic), com.meldetro.precepts.ui.widget.ZqDraweeView.class, shot);
            return shot.size() == 1 && seen(shot.get(0)) && shot.get(0).getHierarchy().hasImage() && !shot.get(0).checkErr();
        }));
    }
}
