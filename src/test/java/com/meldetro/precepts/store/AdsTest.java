package com.meldetro.precepts.store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.ActivityAdvert;
import com.meldetro.precepts.advert.ActivityAdvertisingManagement;
import com.meldetro.precepts.advert.AdShowTimeRecord;
import com.meldetro.precepts.advert.AdvertManager;
import com.meldetro.precepts.forum.ForumTest;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.ServCfg;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;
import stubs.server.User;

/** The ad tree (score, level, hide the tree); the home interstitial (VIP, ad-free, interval, daily limit, its report
 * line), and the admin's list of reported ads */
public class AdsTest extends StoreTestBase {
    /** Today's interstitial shows are counted by the AdvertManager singleton, which outlives a test. */
    @Before
    public void noAdShownYet() {
        ReflectionHelpers.setField(AdvertManager.getInstance(), "mAdShowTimeRecord", new AdShowTimeRecord());
    }

    @Test
    public void adTreeShowsScoreAndHidesTheTree() throws Exception {
        User me = login(u -> {});
        Activity a = fromMyTab(ServCfg.getString(R.string.adtree_title));   // the My tab's ad-tree row
        assertTrue(a instanceof ActivityAdvert);
        TextView score = a.findViewById(R.id.tv_total_score);
        assertTrue(waitFor(() -> score.getText().toString().equals("当前积分：" + score(me) + "分")));
        assertTrue(((TextView) a.findViewById(R.id.tv_score_to_next_level)).getText().toString().startsWith("升级剩余：" + (100 - score(me)) + "分"));
        a.findViewById(R.id.btn_switch).performClick();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> {
            synchronized (StubServer.state()) {
                return "off".equals(me.ext.getJSONObject("adtree").getString("show"));
            }
        }));
    }

    static int score(User u) {
        synchronized (StubServer.state()) {
            return u.ext.getJSONObject("adtree").getIntValue("score");
        }
    }

    /** The home interstitial (the ad SDK's stand-in fills a seeded ad that the review let through) shows on the My
     * tab to an ordinary user only, not again within main_ad_interval, and main_ad_max_times_per_day times a day. */
    @Test
    public void interstitialOnTheMyTabSkipsVipAndAdFreeAndKeepsIntervalAndDailyLimit() throws Exception {
        com.alibaba.fastjson.JSONObject path = serverConfig("gdt_info_path", "text", "[\"info\"]");   // where the SDK keeps an ad's data
        com.alibaba.fastjson.JSONObject rule = serverConfig("zq_ad_config3", "text", rule(3600000));
        UnifiedInterstitialAD.fill(new org.json.JSONObject().put("txt", "棋牌游戏").put("img", "http://pgdt.ugdtimg.com/ad/2.jpg"));
        try {
            assertTrue(waitFor(() -> rule(3600000).equals(ServCfg.getText("zq_ad_config3", null)) && ServCfg.getText("gdt_info_path", null) != null));
            String later = StubServer.time(System.currentTimeMillis() + 86400000L);
            login(u -> u.vipExpiredAt = later);
            assertFalse(interstitial());
            login(u -> u.adblockExpiredAt = later);
            assertFalse(interstitial());
            login(u -> {});
            assertTrue(interstitial());
            assertFalse(interstitial());   // within main_ad_interval
            rule.put("value", rule(0));
            ServCfg.update();
            assertTrue(waitFor(() -> rule(0).equals(ServCfg.getText("zq_ad_config3", null))));
            assertTrue(interstitial());
            assertFalse(interstitial());   // main_ad_max_times_per_day shown today
        } finally {
            UnifiedInterstitialAD.fill(null);
            synchronized (StubServer.state()) {
                StubServer.state().table("config").removeAll(java.util.List.of(path, rule));
            }
            ServCfg.update();
        }
    }

    /** The interstitial's report line (如发现不适当广告内容…) sends the ad and thanks the user; the report
     * is listed in the admin's 广告管理 beside the seeded one of the same ad. */
    @Test
    public void reportLineOnTheInterstitialThanksAndListsTheReport() throws Exception {
        com.alibaba.fastjson.JSONObject path = serverConfig("gdt_info_path", "text", "[\"info\"]");
        com.alibaba.fastjson.JSONObject rule = serverConfig("zq_ad_config3", "text", rule(0));
        UnifiedInterstitialAD.fill(new org.json.JSONObject().put("txt", "棋牌游戏").put("img", "http://pgdt.ugdtimg.com/ad/2.jpg"));
        try {
            assertTrue(waitFor(() -> rule(0).equals(ServCfg.getText("zq_ad_config3", null)) && ServCfg.getText("gdt_info_path", null) != null));
            login(u -> {});
            assertTrue(interstitial(ad -> {
                ForumTest.seenText(ad.getWindow().getDecorView(), "如发现不适当广告内容，请点此举报").performClick();
                assertTrue(waitFor(() -> latestDialog() != ad && ForumTest.seenText(latestDialog().getWindow().getDecorView(), "已成功提交，感谢举报") != null));
            }));
        } finally {
            UnifiedInterstitialAD.fill(null);
            synchronized (StubServer.state()) {
                StubServer.state().table("config").removeAll(java.util.List.of(path, rule));
            }
            ServCfg.update();
        }
        Activity a = AdAdminTest.fromHub("广告管理", ActivityAdvertisingManagement.class);
        View reported = AdAdminTest.page(a.findViewById(R.id.view_pager), ReflectionHelpers.getField(a, "adsList"), 4, "reason:赌博");
        assertTrue(settle(() -> texts(reported).stream().filter("棋牌游戏"::equals).count() == 2));
    }

    /** The server's interstitial rule: at once after install, twice a day at most, on the My tab (page mask 1). */
    private static String rule(long interval) {
        return "{\"show_main_ad\":true,\"show_ad_after_install_days\":0,\"main_ad_interval\":" + interval
                + ",\"main_ad_max_times_per_day\":2,\"main_show_ad_page_mask\":1}";
    }

    /** Opens the app on the My tab; whether an interstitial shows there (the app's 会员免广告 button on the ad's window)
     * once the app has decided: an ad that it pulls on resume shows when the stand-in's check of it (touch) reaches the
     * app, so every answer that the app's client waits for is in first. A user closes it with the app's close button. */
    private static boolean interstitial() throws Exception {
        return interstitial(ad -> {});
    }

    /** interstitial(), with what the user does on the ad before closing it. */
    private static boolean interstitial(java.util.function.Consumer<Dialog> onAd) throws Exception {
        tab(R.id.tabButton4);
        okhttp3.Dispatcher calls = ReflectionHelpers.<okhttp3.OkHttpClient>getStaticField(Http.class, "okClient").dispatcher();
        assertTrue(waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0));
        idle();
        Dialog ad = latestDialog();
        if (ad == null || !ad.isShowing() || ForumTest.seenText(ad.getWindow().getDecorView(), "会员免广告 >") == null) return false;
        onAd.accept(ad);
        ViewGroup window = (ViewGroup) ad.getWindow().getDecorView();
        for (int i = 0; i < window.getChildCount(); i++) if (window.getChildAt(i) instanceof ImageButton) window.getChildAt(i).performClick();
        idle();
        assertFalse(ad.isShowing());
        return true;
    }
}
