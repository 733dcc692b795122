package com.meldetro.precepts.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.ActivityAdvert;
import com.meldetro.precepts.advert.AdvertManager;
import com.meldetro.precepts.advert.ZqAdConfig;
import com.meldetro.precepts.manager.ServCfg;

import org.junit.Test;

import stubs.server.StubServer;
import stubs.server.User;

/** A1 the ad tree (score, level, hide the tree); A2 the home interstitial rule (VIP, ad-free, shown-time record) */
public class AdsTest extends Base9 {
    @Test
    public void adTreeShowsScoreAndHidesTheTree() throws Exception {
        User me = login(u -> {});
        Activity main = tab(R.id.tabButton4);   // the My tab's ad-tree row
        View row = findText(main.getWindow().getDecorView(), ServCfg.getString(R.string.adtree_title));
        while (row.getId() != R.id.root) row = (View) row.getParent();
        row.performClick();
        Activity a = next(ActivityAdvert.class);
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

    @Test
    public void interstitialIsSkippedForVipAndAdFreeAndNoFillKeepsTheQuota() throws Exception {
        String cfg = "{\"show_main_ad\":true,\"show_ad_after_install_days\":0,\"main_ad_interval\":3600000,"
                + "\"main_ad_max_times_per_day\":2,\"main_show_ad_page_mask\":1}";
        com.alibaba.fastjson.JSONObject row = serverConfig("zq_ad_config3", "text", cfg);
        try {
            assertTrue(waitFor(() -> cfg.equals(ServCfg.getText("zq_ad_config3", null))));
            AdvertManager ads = AdvertManager.getInstance();
            ads.updateServCfg();
            ads.resetShowRecord();
            String later = StubServer.time(System.currentTimeMillis() + 86400000L);
            login(u -> u.vipExpiredAt = later);
            assertFalse(ads.canShowMainAd(4));
            login(u -> u.adblockExpiredAt = later);
            assertFalse(ads.canShowMainAd(4));
            login(u -> u.vipExpiredAt = StubServer.time(System.currentTimeMillis() - 1000));
            assertTrue(ads.canShowMainAd(4));
            assertFalse(ads.canShowMainAd(3));   // not a page of the mask
            tab(R.id.tabButton4);                // MainActivity asks for the interstitial on the My tab (page 4)
            assertTrue(ads.canShowMainAd(4));    // the ad SDK fills no ad: not counted
            // the frequency rule on the record a shown ad leaves (no ad is ever filled here): last shown, shown today
            ZqAdConfig rule = ZqAdConfig.getFromServCfg();
            assertFalse(rule.canShowMainAd(System.currentTimeMillis(), 1, 4));   // within main_ad_interval
            assertTrue(rule.canShowMainAd(System.currentTimeMillis() - 3600001, 1, 4));
            assertFalse(rule.canShowMainAd(System.currentTimeMillis() - 3600001, 2, 4));   // main_ad_max_times_per_day reached
        } finally {
            synchronized (StubServer.state()) {
                StubServer.state().table("config").remove(row);
            }
            ServCfg.update();
        }
    }
}
