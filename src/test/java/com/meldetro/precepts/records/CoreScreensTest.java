package com.meldetro.precepts.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.CheckGusturePwdManager;
import com.meldetro.precepts.moderation.ModLogin;
import com.meldetro.precepts.nightMode.ActivityNightMode;
import com.meldetro.precepts.nightMode.NightModeHelper;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.activity.AboutActivity;
import com.meldetro.precepts.ui.activity.ActivityBugFeedBack;
import com.meldetro.precepts.ui.activity.ActivitySetting;
import com.meldetro.precepts.ui.activity.GestureLockActivity;
import com.meldetro.precepts.ui.activity.NoticeActivity;
import com.meldetro.precepts.commons.Md5Util;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.ImagePagerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The My tab's rows and the settings screen. */
@Config(shadows = {CoreScreensTest.NumericHosts.class})
public class CoreScreensTest extends RecordsTest {
    @Test
    public void aboutOpensAgreementAndPolicy() throws Exception {
        row(tab(4, false), "设置");
        Activity s = next(ActivitySetting.class);
        for (String name : new String[]{"屏蔽的话题", "关于"}) assertTrue(name, com.meldetro.precepts.forum.ForumTest.shows(s, name));   // the last rows, below the screen: scrolled to, seen
        row(s, "关于");
        AboutActivity about = next(AboutActivity.class);
        for (String name : new String[]{"隐私政策", "用户协议"}) {   // each row opens the page it names
            findText(about.getWindow().getDecorView(), name).performClick();
            NoticeActivity n = next(NoticeActivity.class);
            assertEquals(name, ((TextView) n.findViewById(R.id.tv_title)).getText().toString());
            assertTrue(name, waitFor(() -> ((TextView) n.findViewById(R.id.tv_content)).getText().toString().startsWith(name + "：")));
        }
    }

    @Test
    public void settingsSwitchesWritePrefs() throws Exception {
        row(tab(4, false), "设置");
        Activity s = next(ActivitySetting.class);
        boolean before = CommonPreferences.getInstance().isNonePictureMode();
        row(s, "无图模式").findViewById(R.id.check_box).performClick();
        assertEquals(!before, CommonPreferences.getInstance().isNonePictureMode());
    }

    private static void draw(View v, int... points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = 50 + 100 * (points[i] % 3), y = 50 + 100 * (points[i] / 3);
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    @Test
    public void gestureLockSetThenUnlock() throws Exception {
        Activity main = tab(4, false);
        row(main, "设置");
        Activity s = next(ActivitySetting.class);
        row(s, "手势密码").findViewById(R.id.check_box).performClick();
        GestureLockActivity g = next(GestureLockActivity.class);
        View pad = g.findViewById(R.id.mLocusPassWordView);
        // the pad's white points stand on a dark background (the screen drawn, read between the points)
        android.graphics.Bitmap shot = drawn(g.getWindow().getDecorView());
        int[] at = new int[2];
        pad.getLocationInWindow(at);
        assertTrue(android.graphics.Color.luminance(shot.getPixel(at[0] + 2, at[1] + 2)) < 0.2f);
        draw(pad, 0, 1, 2, 5);
        draw(pad, 0, 1, 2, 5);
        assertEquals(Md5Util.md5("0125"), CommonPreferences.getInstance().getGesturePwd());
        assertTrue(g.isFinishing());
        // back from more than 5 s in the background, the app asks for the pattern: a wrong one keeps it locked,
        // the right one unlocks
        android.app.Instrumentation lifecycle = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (Activity a : new Activity[]{main, s}) {
            lifecycle.callActivityOnPause(a);
            lifecycle.callActivityOnStop(a);
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        lifecycle.callActivityOnRestart(s);
        lifecycle.callActivityOnStart(s);
        lifecycle.callActivityOnResume(s);
        g = next(GestureLockActivity.class);
        draw(g.findViewById(R.id.mLocusPassWordView), 0, 3, 6);
        assertFalse(CheckGusturePwdManager.getInstance().isUnlocked());
        draw(g.findViewById(R.id.mLocusPassWordView), 0, 1, 2, 5);
        assertTrue(CheckGusturePwdManager.getInstance().isUnlocked());
    }

    @Test
    public void nightModeSetByHand() throws Exception {
        forgetActivities();
        row(tab(4, false), "夜间模式");
        ActivityNightMode n = next(ActivityNightMode.class);
        CheckBox follow = n.findViewById(R.id.check_follow);
        if (follow.isChecked()) follow.performClick();
        assertFalse(NightModeHelper.isFollowSystemNightMode());
        ((CheckBox) n.findViewById(R.id.check_night_mode)).setChecked(true);
        assertTrue(NightModeHelper.isOpenNightMode());
        // at night the My tab's rows, the logout confirm, the support dialog, the calendar's selected day, an empty list, the mall's categories, a thread's body text, a comment, a reply and its 查看更多 line, the home tab's ten-day card's loss and its circle stand out from their backgrounds
        Activity my = tab(4, true);
        frames(my);
        assertTrue(readableOnScreen(findText(my.getWindow().getDecorView(), "账号管理")));
        com.meldetro.precepts.login.LoginTest.tapOpen(my, "账号管理").findViewById(R.id.tv_logout).performClick();
        idle();
        assertTrue(apartAndReadable(latestDialog(), R.id.tv_msg, R.id.btn_cancel, R.id.btn_ok));   // the logout confirm
        latestDialog().dismiss();
        RecordJobsTest.datePick(my);   // the date pick of 上次自慰, its picked row
        latestDialog().dismiss();
        android.app.Dialog pick = com.meldetro.precepts.login.GenderPickTest.genderPick(tab(4, false));   // its 确定 after the countdown
        pick.findViewById(R.id.radio_man).performClick();   // a gender picked: the Community tab opens for threadPage below
        pick.findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> !pick.isShowing()));
        row(tab(4, false), "支持正气");   // the support dialog's texts on its panel
        assertTrue(apartAndReadable(latestDialog(), R.id.tv_desc, R.id.tv_pay_1, R.id.tv_pay_other, R.id.alipay, R.id.wxpay, R.id.btn_pay));
        assertTrue(amountsWhole(latestDialog().getWindow().getDecorView(), R.id.tv_pay_1, R.id.tv_pay_2, R.id.tv_pay_3, R.id.tv_pay_4, R.id.tv_pay_5));
        latestDialog().dismiss();
        Activity rec = tab(1, false);
        RecordJobsTest.selectedDayReads(rec);
        java.util.Calendar day = com.meldetro.precepts.ui.helper.CalendarHelper.getCalendar(com.meldetro.precepts.ui.helper.CalendarHelper.getTodayCalendarNum());
        day.add(java.util.Calendar.DATE, -3);   // a ziwei day: a loss in the last ten days
        assertTrue(com.meldetro.precepts.manager.recorddata.RecordDataManager.getInstance().updateChijieRecord(0, 1, com.meldetro.precepts.ui.helper.CalendarHelper.getCalendarNum(day)));
        rec.findViewById(R.id.tabButton0).performClick();
        for (int i = 0; i < 5; i++) frames(rec);   // the header's start animation ends; a tap on it then shows the ten-day list
        first(rec.getWindow().getDecorView(), com.meldetro.precepts.main.LayoutMainTopNew.class).findViewById(R.id.root).performClick();
        frames(rec);
        ((android.widget.ListView) rec.findViewById(R.id.list_view)).setSelection(1);
        frames(rec);
        View card = first(rec.getWindow().getDecorView(), com.meldetro.precepts.ui.widget.ZhengqiFlowItemView.class), circle = card.findViewById(R.id.layout_value);
        TextView loss = card.findViewById(R.id.tv_value);
        int[] at = new int[2];
        circle.getLocationInWindow(at);
        android.graphics.Bitmap home = drawn(rec.getWindow().getDecorView());
        assertTrue(seen(loss) && loss.getText().toString().startsWith("-") && readableOnScreen(loss));
        assertTrue(apart(home.getPixel(at[0] + 2, at[1] + 2), home.getPixel(at[0] + circle.getWidth() + 2, at[1] + 2)));   // the circle on the card
        row(my, "设置");
        Activity set = next(ActivitySetting.class);
        View back = set.findViewById(R.id.btn_back);   // its 返回, dimmed at night: the text as drawn on the button as drawn
        assertTrue(readableOnScreen(back, new android.graphics.Rect(0, 0, back.getWidth(), back.getHeight()), null));
        row(set, "屏蔽的账号");
        Activity shielded = next(com.meldetro.precepts.ban.ActivityBanedUserList.class);
        assertTrue(waitFor(() -> findText(shielded.getWindow().getDecorView(), "暂无内容") != null));
        frames(shielded);
        assertTrue(readableOnScreen(findText(shielded.getWindow().getDecorView(), "暂无内容")));
        Activity shop = com.meldetro.precepts.store.StoreTestBase.mall();
        assertTrue(waitFor(() -> findText(shop.findViewById(R.id.magic_indicator), "推荐") != null));
        frames(shop);
        assertTrue(readableOnScreen(findText(shop.findViewById(R.id.magic_indicator), "推荐")));
        Activity t = threadPage(tid -> {
            int cid = com.meldetro.precepts.forum.ForumTest.comment(tid, 101, "楼下的评论");
            com.meldetro.precepts.forum.ForumTest.ccomment(cid, 101, "楼中的回复");
            com.meldetro.precepts.forum.ForumTest.row("comments", "id", cid).put("ccomment_num", 11);   // one over the ten a comment shows: 查看更多1条回复
        }, "[txt]夜读的正文");
        View root = t.getWindow().getDecorView();
        android.widget.ListView list = t.findViewById(R.id.list_comment);
        TextView[] v = new TextView[2];
        assertTrue(waitFor(() -> (v[0] = findText(root, "夜读的正文")) != null && seen(v[0])));
        assertTrue(readableOnScreen(v[0]));
        assertTrue(waitFor(() -> {
            list.setSelection(list.getCount() - 1);   // the comments, down the page
            return (v[1] = findText(root, "楼下的评论")) != null && seen(v[1]);
        }));
        assertTrue(readableOnScreen(v[1]));
        java.util.List<TextView> all = new java.util.ArrayList<>();
        all(root, TextView.class, all);
        assertTrue(readableOnScreen(all.stream().filter(x -> x.getText().toString().contains("楼中的回复") && seen(x)).findFirst().get()));
        assertTrue(readableOnScreen(com.meldetro.precepts.forum.ForumTest.seenText(root, "查看更多1条回复")));
        forgetActivities();
    }

    /** AppCompat keeps the activities of earlier tests (never destroyed here) and recreates them when night mode switches. */
    private static void forgetActivities() {
        ((java.util.Collection<?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.appcompat.app.AppCompatDelegate.class, "sActivityDelegates")).clear();
    }

    @Test
    public void supportWechatIdIsCopied() throws Exception {
        row(tab(4, false), "正气客服");
        latestDialog().findViewById(R.id.btn_ok).performClick();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support_wx01", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Robolectric's check resolves the name (the stand-in's hosts file); the OSS SDK refuses https to an address. */
    @Implements(android.net.InetAddresses.class)
    public static class NumericHosts {
        @Implementation
        protected static boolean isNumericAddress(String a) {
            return a.matches("[0-9.]+|.*:.*");
        }
    }

    @Test
    public void bugReportIsSent() throws Exception {
        row(tab(4, true), "问题反馈");
        ActivityBugFeedBack b = next(ActivityBugFeedBack.class);
        ((EditText) b.findViewById(R.id.edit_bug)).setText("记录页闪退");
        ((EditText) b.findViewById(R.id.edit_contact)).setText("qq 123");
        b.findViewById(R.id.btn_commit).performClick();
        assertTrue(waitFor(() -> {
            synchronized (StubServer.state()) {
                for (JSONObject r : StubServer.state().table("bug_reports"))
                    if ("记录页闪退".equals(r.getString("bug_desc"))) return "qq 123".equals(r.getString("contact_way"));
            }
            return false;
        }));
    }

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static android.content.Intent started() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Rating opens the app's store page and marks it rated; sharing copies the download link. */
    @Test
    public void rateAndShareTheApp() throws Exception {
        Activity a = tab(4, false);
        row(a, "好评正气");
        assertEquals("market://details?id=" + a.getPackageName(), started().getDataString());
        assertTrue(CommonPreferences.getInstance().isHaveHaoping());
        row(a, "分享正气给朋友");
        latestDialog().findViewById(R.id.btn_copy_link).performClick();
        assertTrue(clip().endsWith("pkgname=com.meldetro.precepts"));
    }

    /** Pictures of a thread open full screen at the tapped one and page on; the shown one is saved to the
     * gallery (DCIM). */
    @Test
    public void fullScreenImagesPage() throws Exception {
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        synchronized (StubServer.state()) {
            StubServer.state().objects.put("/pic/1.png", png.toByteArray());
            StubServer.state().objects.put("/pic/2.png", png.toByteArray());
        }
        Activity t = threadPage(null, "[img]https://forum-oss.example/pic/1.png", "[img]https://forum-oss.example/pic/2.png");
        View[] second = new View[1];
        assertTrue(waitFor(() -> {
            java.util.List<com.meldetro.precepts.ui.widget.ThemeContentImageView> pics = new java.util.ArrayList<>();
            all(t.getWindow().getDecorView(), com.meldetro.precepts.ui.widget.ThemeContentImageView.class, pics);
            return pics.size() == 2 && seen(second[0] = pics.get(1));
        }));
        second[0].performClick();
        ImagePagerActivity p = next(ImagePagerActivity.class);
        TextView indicator = p.findViewById(R.id.indicator);
        assertEquals(p.getString(R.string.viewpager_indicator, 2, 2), indicator.getText().toString());
        ((androidx.viewpager.widget.ViewPager) p.findViewById(R.id.pager)).setCurrentItem(0);
        assertEquals(p.getString(R.string.viewpager_indicator, 1, 2), indicator.getText().toString());
        p.findViewById(R.id.btn_load_pic).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("图片已保存到相册")));
        android.content.ContentValues saved = org.robolectric.Shadows.shadowOf(p.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(android.os.Environment.DIRECTORY_DCIM, saved.getAsString(android.provider.MediaStore.MediaColumns.RELATIVE_PATH));
    }

    /** In a thread's text, a thread share link opens that thread; another URL asks first, then goes to the browser. */
    @Test
    public void linksInText() throws Exception {
        String share = "https://www.share-site.example/share.html?tid=9&a=1", other = "https://example.org/x";
        Activity t = threadPage(null, "[txt]看 " + share + " 和 " + other);
        TextView[] text = new TextView[1];
        assertTrue(waitFor(() -> (text[0] = findText(t.getWindow().getDecorView(), "看 " + share + " 和 " + other)) != null && seen(text[0])));
        tapLink(text[0], share);
        assertEquals(9, started().getIntExtra(ActivityThemeDetail.EXTRA_TID, -1));
        tapLink(text[0], other);
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(other, started().getDataString());
    }

    /** A thread with this content and the comments that the callback adds (fixture: as if posted earlier), opened as a tap on its row in the Community tab opens it. */
    private static Activity threadPage(java.util.function.IntConsumer comments, String... content) throws Exception {
        int tid = com.meldetro.precepts.forum.ForumTest.thread(ModLogin.user(101), 1, "图文与链接", "图文与链接的摘要");
        synchronized (StubServer.state()) {
            if (comments != null) comments.accept(tid);
            com.meldetro.precepts.forum.ForumTest.row("threads", "id", tid).put("content", java.util.Arrays.asList(content));
        }
        Activity main = tab(R.id.tabButton2);
        frames(main);   // the pager slides to the tab's page
        Activity page = com.meldetro.precepts.forum.ForumTest.rowPage(main, "图文与链接的摘要");
        assertTrue(page instanceof ActivityThemeDetail);
        return page;
    }

    /** Touches the middle of url in the text, as a finger does (down, then up). */
    public static void tapLink(TextView v, String url) {
        int mid = v.getText().toString().indexOf(url) + url.length() / 2;
        android.text.Layout l = v.getLayout();
        int line = l.getLineForOffset(mid);
        float x = l.getPrimaryHorizontal(mid) + v.getTotalPaddingLeft(), y = (l.getLineTop(line) + l.getLineBottom(line)) / 2f + v.getTotalPaddingTop();
        touch(v, x, y);
    }
}
