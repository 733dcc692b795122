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
import com.meldetro.precepts.ui.widget.UrlTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** C2, C5–C9, C11, C12: the My tab's rows and the settings screen. */
@Config(shadows = {CoreScreensTest.NumericHosts.class})
public class CoreScreensTest extends RecordsTest {
    @Test
    public void aboutOpensAgreementAndPolicy() throws Exception {
        row(tab(4, false), "设置");
        row(next(ActivitySetting.class), "关于");
        next(AboutActivity.class).findViewById(R.id.tv_ugcpolicy).performClick();
        NoticeActivity n = next(NoticeActivity.class);
        assertEquals("隐私政策", ((TextView) n.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(waitFor(() -> ((TextView) n.findViewById(R.id.tv_content)).getText().toString().startsWith("隐私政策：")));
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
        row(tab(4, false), "设置");
        Activity s = next(ActivitySetting.class);
        row(s, "手势密码").findViewById(R.id.check_box).performClick();
        GestureLockActivity g = next(GestureLockActivity.class);
        View pad = g.findViewById(R.id.mLocusPassWordView);
        draw(pad, 0, 1, 2, 5);
        draw(pad, 0, 1, 2, 5);
        assertEquals(Md5Util.md5("0125"), CommonPreferences.getInstance().getGesturePwd());
        assertTrue(g.isFinishing());
        // a lock screen in input mode: a wrong pattern keeps it locked, the right one unlocks
        GestureLockActivity.startActivity(s, 2);
        g = next(GestureLockActivity.class);
        draw(g.findViewById(R.id.mLocusPassWordView), 0, 3, 6);
        assertFalse(CheckGusturePwdManager.getInstance().isUnlocked());
        draw(g.findViewById(R.id.mLocusPassWordView), 0, 1, 2, 5);
        assertTrue(CheckGusturePwdManager.getInstance().isUnlocked());
    }

    @Test
    public void nightModeSetByHand() throws Exception {
        row(tab(4, false), "夜间模式");
        ActivityNightMode n = next(ActivityNightMode.class);
        CheckBox follow = n.findViewById(R.id.check_follow);
        if (follow.isChecked()) follow.performClick();
        assertFalse(NightModeHelper.isFollowSystemNightMode());
        ((CheckBox) n.findViewById(R.id.check_night_mode)).setChecked(true);
        assertTrue(NightModeHelper.isOpenNightMode());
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

    /** C8: rating opens the app's store page and marks it rated; sharing copies the download link. */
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

    /** C11: images of the stand-in's object store open full screen at the tapped one and page on; the shown one is
     * saved to the gallery (DCIM). */
    @Test
    public void fullScreenImagesPage() throws Exception {
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        synchronized (StubServer.state()) {
            StubServer.state().objects.put("/pic/1.png", png.toByteArray());
        }
        CommonPreferences.getInstance().setUserAgreePolicy();
        ImagePagerActivity.startActivity(org.robolectric.Robolectric.buildActivity(Activity.class).setup().get(), 1,
                new String[]{"https://forum-oss.example/pic/1.png", "https://forum-oss.example/pic/2.png"});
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

    /** C12: a thread share link in text opens the thread; another URL asks first, then goes to the browser. */
    @Test
    public void linksInText() throws Exception {
        UrlTextView v = new UrlTextView(org.robolectric.Robolectric.buildActivity(Activity.class).setup().get());
        v.setUrlText("看 https://www.share-site.example/share.html?tid=9&a=1 和 https://example.org/x");
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) v.getText()).getSpans(0, v.length(), android.text.style.ClickableSpan.class);
        links[0].onClick(v);
        assertEquals(9, started().getIntExtra(ActivityThemeDetail.EXTRA_TID, -1));
        links[1].onClick(v);
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("https://example.org/x", started().getDataString());
    }
}
